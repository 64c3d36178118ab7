/*
 * Forwards the share platform the user picked to the fragment's socialService, which posts from
 * the fragment's activity and reports back to snsPostListener.
 */
package com.telvivio.aoeququ.activity.fragment;

import com.telvivio.aoeququ.activity.fragment.tweetview.ShareCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class MyFragmentShareCallback implements ShareCallback
{
	final MyFragment fragment;

	MyFragmentShareCallback(MyFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void shareCallBack(SHARE_MEDIA media)
	{
		this.fragment.socialService.postShare(this.fragment.getActivity(), media, this.fragment.snsPostListener);
	}
}
