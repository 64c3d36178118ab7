package com.telvivio.aoeququ.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.telvivio.aoeququ.activity.crypto.TweetTitleBinder;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetContentView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetMoreView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetNoneView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetOperationView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetTitleView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetView;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for headline pages. An item can be a TweetInfo, an Integer (empty page), a String
 * at position 0 (comment entry) or any other String (share entry).
 */
public class HeadLineAdapter extends ViewPagerAdapter {
    private Context context;
    private List<Object> items = new ArrayList();
    private boolean enabled = false;
    Handler handler;

    public HeadLineAdapter(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    protected View createView(View paramView, int paramInt) {
        // Each branch reuses the recycled view only when it has the right class, and otherwise
        // builds a new one.
        Object localObject = this.items.get(paramInt);
        try {
            if (localObject instanceof IMTweet.TweetInfo) {
                TweetView localTweetView;
                if (paramView == null) {
                    localTweetView = new TweetView(this.context);
                } else if (paramView instanceof TweetView) {
                    localTweetView = (TweetView) paramView;
                } else {
                    localTweetView = new TweetView(this.context);
                }
                // The tag holds the page position, so click handlers can tell which page was hit.
                localTweetView.setTag(Integer.valueOf(paramInt));
                IMTweet.TweetInfo localTweetInfo = (IMTweet.TweetInfo) localObject;
                if (localTweetInfo != null) {
                    // One listener instance serves the title, content and operation rows of this
                    // page.
                    HeadLinePostClickListener localHeadLinePostClickListener = new HeadLinePostClickListener(this);
                    TweetTitleView localTweetTitleView = localTweetView.getTweetTitleView();
                    Users localUsers = ProtoBuf2Entity.getUsersFromSimpleUserInfo(localTweetInfo.getTweetAuthorInfo());
                    if (localUsers == null) {
                        Logger2.error("send user is null");
                    } else {
                        // The topline time is 0 when the tweet has no topline description.
                        TweetTitleBinder.bindTitle(localTweetTitleView, localUsers,
                                localTweetInfo.getToplineDescript() != null ? localTweetInfo.getToplineDescript().getToplineTime() : 0,
                                localHeadLinePostClickListener);
                        TweetContentView localTweetContentView = localTweetView.getTweetContentView();
                        String str1 = localTweetInfo.getTweetContent();
                        String str2 = localTweetInfo.getTweetImage();
                        // Null text and image are turned into "", so the empty check and the
                        // setters below never receive null.
                        if (str1 == null)
                            str1 = "";
                        if (str2 == null)
                            str2 = "";
                        // A tweet with neither text nor image is logged. Its content and operation
                        // rows are not bound.
                        if ((TextUtils.isEmpty(str2)) && (TextUtils.isEmpty(str1))) {
                            Logger2.error("picture content and text content both null");
                        } else {
                            int i = localUsers.getUserId();
                            localTweetContentView.setTextContent(str1);
                            localTweetContentView.setPictureContent(str2);
                            localTweetContentView.setOnElementClickListener(localHeadLinePostClickListener);
                            localTweetContentView.setSendUserId(i);
                            localTweetContentView.update();
                            TweetOperationView localTweetOperationView = localTweetView.getTweetOperationView();
                            int praiseCnt = localTweetInfo.getPraiseTotalNum();
                            int j = localTweetInfo.getCommentTotalNum();
                            // The server sends 1 when the current user has already praised the
                            // tweet.
                            boolean bool = localTweetInfo.getIsSelfPraise() == 1;
                            IMTweet.topLineDescriptInfo top = localTweetInfo.getToplineDescript();
                            localTweetOperationView.setPraiseCnt(praiseCnt);
                            localTweetOperationView.setCommentCnt(j);
                            localTweetOperationView.setIsPraise(bool);
                            // The coin price is set only when a topline description exists.
                            if (top != null) {
                                localTweetOperationView.setCoin(top.getToplinePrice());
                            }
                            localTweetOperationView.setOnElementClickListener(localHeadLinePostClickListener);
                            localTweetOperationView.update();
                        }
                    }
                }
                // Message 1011 goes out for every tweet page except the last two. With 10 items,
                // positions 0 to 7 send it. setHandler must be called before pages are built.
                if (paramInt < this.items.size() - 2) {
                    this.handler.sendEmptyMessage(1011);
                }
                paramView = localTweetView;
            } else if (localObject instanceof Integer) {
                TweetNoneView localTweetNoneView;
                if (paramView == null) {
                    localTweetNoneView = new TweetNoneView(this.context);
                } else if ((paramView instanceof TweetNoneView)) {
                    localTweetNoneView = (TweetNoneView) paramView;
                } else {
                    localTweetNoneView = new TweetNoneView(this.context);
                }
                localTweetNoneView.onUpdata();
                paramView = localTweetNoneView;
            } else if (((localObject instanceof String)) && (paramInt == 0)) {
                TweetMoreView localTweetMoreView;
                if (paramView == null) {
                    localTweetMoreView = new TweetMoreView(this.context);
                } else if ((paramView instanceof TweetMoreView)) {
                    localTweetMoreView = (TweetMoreView) paramView;
                } else {
                    localTweetMoreView = new TweetMoreView(this.context);
                }
                localTweetMoreView.setContent((String) localObject);
                localTweetMoreView.setOnElementClickListener(new HeadLineCommentClickListener(this));
                localTweetMoreView.onUpdata();
                paramView = localTweetMoreView;
            } else {
                TweetMoreView localTweetMoreView;
                if (paramView == null) {
                    localTweetMoreView = new TweetMoreView(this.context);
                } else if ((paramView instanceof TweetMoreView)) {
                    localTweetMoreView = (TweetMoreView) paramView;
                } else {
                    localTweetMoreView = new TweetMoreView(this.context);
                }
                localTweetMoreView.setContent((String) localObject);
                localTweetMoreView.setOnElementClickListener(new HeadLineShareClickListener(this));
                localTweetMoreView.onUpdata();
                paramView = localTweetMoreView;
            }
        } catch (Exception e) {
            Logger2.error("createView failed at position " + paramInt + ": " + e);
        }
        return paramView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so setItems
        // refreshes all pages.
        return POSITION_NONE;
    }

    public int getCount() {
        return this.items.size();
    }

    public void setHandler(Handler paramHandler) {
        this.handler = paramHandler;
    }

    public void setItems(List<Object> paramList) {
        // The given list is kept, not copied, so later changes to it show up on the next rebuild.
        this.items = paramList;
        notifyDataSetChanged();
    }
}
