/*
 * Supplies ViewPager pages for a mixed item list. A TweetInfo becomes a TweetView with title,
 * content and operation sections, and an Integer becomes an empty-state TweetNoneView. A String
 * becomes a TweetMoreView, whose click listener is the comment listener at position 0 and the
 * share listener elsewhere. ViewPagerAdapter hands createView a recycled page, which is reused
 * only when it has the right class. setItems swaps the list and reports a change, and since
 * getItemPosition returns POSITION_NONE, the pager rebuilds its pages each time. Tweet pages send
 * message 1011 to the handler given by setHandler.
 */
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

public class HeadLineAdapter extends ViewPagerAdapter {
    private Context context;
    /**
     * After setItems this is the caller's own list, held without a copy.
     */
    private List<Object> items = new ArrayList();
    private boolean enabled = false;
    Handler handler;

    public HeadLineAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View createView(View convertView, int position) {
        // This read is outside the try, so a position past the end of the list throws to the pager
        // instead of being logged.
        Object item = this.items.get(position);
        try {
            if (item instanceof IMTweet.TweetInfo) {
                TweetView tweetView;
                // A recycled page of another type can't be reused, so a fresh TweetView is built
                // instead.
                if (convertView == null) {
                    tweetView = new TweetView(this.context);
                } else if (convertView instanceof TweetView) {
                    tweetView = (TweetView) convertView;
                } else {
                    tweetView = new TweetView(this.context);
                }
                tweetView.setTag(Integer.valueOf(position));
                IMTweet.TweetInfo tweetInfo = (IMTweet.TweetInfo) item;
                if (tweetInfo != null) {
                    // One listener serves the title, content and operation views of this page.
                    HeadLinePostClickListener postClickListener = new HeadLinePostClickListener(this);
                    TweetTitleView titleView = tweetView.getTweetTitleView();
                    Users author = ProtoBuf2Entity.getUsersFromSimpleUserInfo(tweetInfo.getTweetAuthorInfo());
                    if (author == null) {
                        Logger2.error("send user is null");
                    } else {
                        TweetTitleBinder.bindTitle(titleView, author,
                                tweetInfo.getToplineDescript() != null ? tweetInfo.getToplineDescript().getToplineTime() : 0,
                                postClickListener);
                        TweetContentView contentView = tweetView.getTweetContentView();
                        String content = tweetInfo.getTweetContent();
                        String image = tweetInfo.getTweetImage();
                        // Null text or image is turned into an empty string, so the check below
                        // and the content view see only one form.
                        if (content == null)
                            content = "";
                        if (image == null)
                            image = "";
                        // A tweet with neither image nor text is logged, and its content and
                        // operation sections are left unbound.
                        if ((TextUtils.isEmpty(image)) && (TextUtils.isEmpty(content))) {
                            Logger2.error("picture content and text content both null");
                        } else {
                            int authorId = author.getUserId();
                            contentView.setTextContent(content);
                            contentView.setPictureContent(image);
                            contentView.setOnElementClickListener(postClickListener);
                            contentView.setSendUserId(authorId);
                            contentView.update();
                            TweetOperationView operationView = tweetView.getTweetOperationView();
                            int praiseCnt = tweetInfo.getPraiseTotalNum();
                            int commentCnt = tweetInfo.getCommentTotalNum();
                            // Counts as praised only when the self-praise flag equals exactly 1.
                            boolean praised = tweetInfo.getIsSelfPraise() == 1;
                            IMTweet.topLineDescriptInfo top = tweetInfo.getToplineDescript();
                            operationView.setPraiseCnt(praiseCnt);
                            operationView.setCommentCnt(commentCnt);
                            operationView.setIsPraise(praised);
                            // The coin price comes from the topline descriptor and is set only
                            // when one exists.
                            if (top != null) {
                                operationView.setCoin(top.getToplinePrice());
                            }
                            operationView.setOnElementClickListener(postClickListener);
                            operationView.update();
                        }
                    }
                }
                // Sent for each position more than two from the end. With 10 items, positions 0 to
                // 7 send 1011 and positions 8 and 9 don't.
                if (position < this.items.size() - 2) {
                    this.handler.sendEmptyMessage(1011);
                }
                convertView = tweetView;
            } else if (item instanceof Integer) {
                TweetNoneView noneView;
                if (convertView == null) {
                    noneView = new TweetNoneView(this.context);
                } else if ((convertView instanceof TweetNoneView)) {
                    noneView = (TweetNoneView) convertView;
                } else {
                    noneView = new TweetNoneView(this.context);
                }
                noneView.onUpdata();
                convertView = noneView;
            } else if (((item instanceof String)) && (position == 0)) {
                TweetMoreView moreView;
                if (convertView == null) {
                    moreView = new TweetMoreView(this.context);
                } else if ((convertView instanceof TweetMoreView)) {
                    moreView = (TweetMoreView) convertView;
                } else {
                    moreView = new TweetMoreView(this.context);
                }
                moreView.setContent((String) item);
                moreView.setOnElementClickListener(new HeadLineCommentClickListener(this));
                moreView.onUpdata();
                convertView = moreView;
            } else {
                TweetMoreView moreView;
                if (convertView == null) {
                    moreView = new TweetMoreView(this.context);
                } else if ((convertView instanceof TweetMoreView)) {
                    moreView = (TweetMoreView) convertView;
                } else {
                    moreView = new TweetMoreView(this.context);
                }
                moreView.setContent((String) item);
                moreView.setOnElementClickListener(new HeadLineShareClickListener(this));
                moreView.onUpdata();
                convertView = moreView;
            }
        } catch (Exception e) {
            Logger2.error("createView failed at position " + position + ": " + e);
        }
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
        // it destroys and re-instantiates each page through ViewPagerAdapter.
        return POSITION_NONE;
    }

    public int getCount() {
        return this.items.size();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Replaces the list by reference and tells the pager to rebuild its pages.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
