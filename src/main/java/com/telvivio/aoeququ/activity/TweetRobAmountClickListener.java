package com.telvivio.aoeququ.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.entity.IntRange;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.DateFormatter;

final class TweetRobAmountClickListener implements View.OnClickListener
{
    final MyTweetDetailActivity activity;
    final EditText text;

    TweetRobAmountClickListener(MyTweetDetailActivity pA, EditText pEditText)
    {
        activity = pA;
        text = pEditText;
        return;
    }

    public final void onClick(View pV)
    {
        // Empty input prompts for coins; text that is not a whole number or does not fit in an int
        // shows an error, as do zero and negatives.
        String v1_3 = text.getText().toString();
        if (TextUtils.isEmpty(v1_3))
        {
            ToastUtil.showToast(activity, "抢头条还需要您付出区区币", Toast.LENGTH_SHORT);
        }
        else
        {
            int v0;
            try
            {
                v0 = Integer.valueOf(v1_3).intValue();
            }
            catch (Exception v3)
            {
                ToastUtil.showToast(activity, "您输入的金额有误", Toast.LENGTH_SHORT);
                return;
            }
            if (v0 <= 0)
            {
                ToastUtil.showToast(activity, "您输入的金额有误", Toast.LENGTH_SHORT);
            }
            else
            {
                TweetManager v4_1 = TweetManager.getInstance();
                TweetCache v5 = TweetCache.getInstance();
                int v6 = ContactCache.getInstance().getLoginUserId();
                IMTweet.TweetInfo v7 = v5.getUserTweet(v6, activity.tweetIndex);
                // start carries the bid amount and end the next hour in epoch seconds; e.g.
                // 1,700,000,000,000 ms becomes 1,700,000,000, which fits an int.
                IntRange v2_1 = new IntRange();
                v2_1.start = v0;
                v2_1.end = ((int)(DateFormatter.nextHour().getTime() / 1000));
                v4_1.publishBidTweet(v7.getTweetContent(), v7.getTweetImage(), v2_1);
                // The dialog closes only after a valid bid is published; on any error it stays
                // open for correction.
                activity.resendDialog.dismiss();
            }
        }
    }
}
