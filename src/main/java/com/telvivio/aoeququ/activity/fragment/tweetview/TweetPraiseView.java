/*
 * Shows the users who praised a tweet as one comma-separated line of clickable nicknames. Callers
 * pass the user list and the visibility flag, then call update. For each entry, update builds a
 * Users object, wraps its name in a UserNickNameClickableSpan tied to the name-click listener and
 * writes the joined result into the text view.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;

import java.util.ArrayList;
import java.util.List;

public class TweetPraiseView extends BaseTweetView {
    private List<IMCommonDefine.UserSimpleInfo> praiseUsers = new ArrayList<IMCommonDefine.UserSimpleInfo>();
    private UserNickNameClickableSpan.OnUserNameClickListener listener;
    private EmojiconTextView praiseTextView = null;
    private Context mContext = null;
    private boolean isShow = true;

    public TweetPraiseView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_detail_praise_content, this);

        praiseTextView = (EmojiconTextView) findViewById(R.id.tt_tweet_detail_praise);
    }

    public void setOnUserNameClickListener(UserNickNameClickableSpan.OnUserNameClickListener listener) {
        this.listener = listener;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public TweetPraiseView(Context context, AttributeSet attrs) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_detail_praise_content, this);

        praiseTextView = (EmojiconTextView) findViewById(R.id.tt_tweet_detail_praise);
    }

    /**
     * The list is kept by reference, so the clear in reset also empties the caller's list.
     */
    public void setPraiseUser(List<IMCommonDefine.UserSimpleInfo> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    /**
     * Empties the list and redraws at once, leaving a blank line; visibility still follows isShow.
     */
    @Override
    public void reset() {
        praiseUsers.clear();
        update();
    }

    @Override
    public void update() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (praiseUsers == null || praiseUsers.isEmpty()) {
            praiseTextView.setText("");
        }

        for (int i = 0; praiseUsers != null && i < praiseUsers.size(); i++) {
            Users user = ProtoBuf2Entity.getUsersFromSimpleUserInfo(praiseUsers.get(i));
            if (user == null) {
                continue;
            }
            String nickName = "";
            // Line breaks are stripped so each name stays on one line, and a user with no name is
            // shown by user id; names "Ann\n" and empty with id 42 give "Ann,42".
            if (!TextUtils.isEmpty(user.getName())) {
                nickName = user.getName().replace("\r", "").replace("\n", "");
            } else {
                nickName += user.getUserId();
            }
            SpannableString ss1 = new SpannableString(nickName);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span to the name itself, so the comma appended
            // after it is not clickable.
            ss1.setSpan(new UserNickNameClickableSpan(user, mContext.getResources().getColor(R.color.green_c1), listener), 0, nickName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置文字的单击事件

            sb.append(ss1);
            if (i < praiseUsers.size() - 1) {
                sb.append(",");
            }
        }
        praiseTextView.setText(sb);
        // LinkMovementMethod routes taps on the text to the clickable spans; without it the names
        // would not respond.
        praiseTextView.setMovementMethod(LinkMovementMethod.getInstance());
        if (isShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

}
