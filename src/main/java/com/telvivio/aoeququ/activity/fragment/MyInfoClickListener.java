/*
 * Opens PersonInfoActivity when clicked, building the intent from context4 and starting it through
 * the fragment itself.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.PersonInfoActivity;

final class MyInfoClickListener implements View.OnClickListener
{
	final MyFragment fragment;

	MyInfoClickListener(MyFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(this.fragment.context4, PersonInfoActivity.class);
		fragment.startActivity(intent);
	}
}
