/*
 * Shows a screen-sized transparent share sheet with five target buttons, a cancel button and a
 * shade area. The constructor gives each target its title and icon. A tap on a target hands the
 * matching SHARE_MEDIA value to the caller's ShareCallback and then dismisses the popup, while
 * cancel and the shade only dismiss. No sharing happens here; the callback decides what each
 * platform value leads to. The callback must not be null, because each target tap calls it
 * directly.
 */
package com.telvivio.aoeququ.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.tweetview.ShareCallback;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetShareButton;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 社交的分享
 */
public class SharePopupWindow extends PopupWindow  {
    private TextView cancelTextView;
    private View shadeView;
    private TweetShareButton sessionButton;
    private TweetShareButton timeLineButton;
    private TweetShareButton weiBoButton;
    private TweetShareButton qqButton;
    private TweetShareButton qzoneButton;
    private View mMenuView;

    @SuppressLint("InflateParams")
    public SharePopupWindow(final Activity context, final ShareCallback callback) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.tt_popup_share, null);

        this.setContentView(mMenuView);
        // Filling the screen leaves room for the shade view, whose tap listener below closes the
        // popup.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A non-null, fully transparent background keeps outside-touch and back-key dismissal
        // working on older platform versions and draws no color of its own.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        // These casts require the matching ids in tt_popup_share to be TweetShareButton views, and
        // any other view type throws ClassCastException here.
        this.sessionButton = (TweetShareButton) mMenuView.findViewById(R.id.tt_share_popup_session);
        this.sessionButton.setTitle("微信");
        this.sessionButton.setImage(context.getResources().getDrawable(R.drawable.tt_share_to_session));
        this.sessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it sees the popup still open, and if it
                // throws, the popup stays open.
                callback.shareCallBack(SHARE_MEDIA.WEIXIN);
                dismiss();
            }
        });

        this.timeLineButton = (TweetShareButton) mMenuView.findViewById(R.id.tt_share_popup_timeline);
        this.timeLineButton.setTitle("朋友圈");
        this.timeLineButton.setImage(context.getResources().getDrawable(R.drawable.tt_share_to_timeline));

        this.timeLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timeline button passes WEIXIN_CIRCLE, while the session button passes
                // WEIXIN.
                callback.shareCallBack(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
            }
        });

        this.weiBoButton = (TweetShareButton) mMenuView.findViewById(R.id.tt_share_popup_weibo);
        this.weiBoButton.setTitle("新浪微博");
        this.weiBoButton.setImage(context.getResources().getDrawable(R.drawable.tt_share_to_weibo));
        this.weiBoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Weibo button passes SINA.
                callback.shareCallBack(SHARE_MEDIA.SINA);
                dismiss();
            }
        });

        this.qqButton = (TweetShareButton) mMenuView.findViewById(R.id.tt_share_popup_qq);
        this.qqButton.setTitle("qq好友");
        this.qqButton.setImage(context.getResources().getDrawable(R.drawable.tt_share_to_qq));
        this.qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ friends and QQ space use separate values, QQ here and QZONE below.
                callback.shareCallBack(SHARE_MEDIA.QQ);
                dismiss();
            }
        });
        this.qzoneButton = (TweetShareButton) mMenuView.findViewById(R.id.tt_share_popup_qzone);
        this.qzoneButton.setTitle("qq空间");
        this.qzoneButton.setImage(context.getResources().getDrawable(R.drawable.tt_share_to_qzone));
        this.qzoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.shareCallBack(SHARE_MEDIA.QZONE);
                dismiss();
            }
        });
        // Cancel and the shade close the sheet without calling the callback.
        this.cancelTextView = (TextView) mMenuView.findViewById(R.id.tt_share_popup_cancel);
        this.cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.shadeView = mMenuView.findViewById(R.id.tt_share_popup_shade);
        this.shadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
