/*
 * Reads a coin amount from the dialog's text field. If the amount is a positive integer, the
 * user's tweet at activity.tweetIndex is published again as a bid tweet and the resend dialog is
 * dismissed. Empty or invalid input shows a toast and leaves the dialog open.
 */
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

    TweetRobAmountClickListener(MyTweetDetailActivity activity, EditText text)
    {
        this.activity = activity;
        this.text = text;
        return;
    }

    public final void onClick(View view)
    {
        String amountText = text.getText().toString();
        if (TextUtils.isEmpty(amountText))
        {
            ToastUtil.showToast(activity, "抢头条还需要您付出区区币", Toast.LENGTH_SHORT);
        }
        else
        {
            int amount;
            try
            {
                // Non-numeric or out-of-range text such as "abc" or "99999999999" throws here and
                // is reported as a wrong amount.
                amount = Integer.valueOf(amountText).intValue();
            }
            catch (Exception e)
            {
                ToastUtil.showToast(activity, "您输入的金额有误", Toast.LENGTH_SHORT);
                return;
            }
            // Values such as "0" or "-5" parse fine but are refused with the same wrong-amount
            // toast.
            if (amount <= 0)
            {
                ToastUtil.showToast(activity, "您输入的金额有误", Toast.LENGTH_SHORT);
            }
            else
            {
                TweetManager tweetManager = TweetManager.getInstance();
                TweetCache tweetCache = TweetCache.getInstance();
                int loginUserId = ContactCache.getInstance().getLoginUserId();
                // The tweet is looked up in TweetCache by login user id and tweetIndex, and its
                // content and image are reused for the bid.
                IMTweet.TweetInfo tweet = tweetCache.getUserTweet(loginUserId, activity.tweetIndex);
                IntRange bidRange = new IntRange();
                bidRange.start = amount;
                // getTime() is in milliseconds, so dividing by 1000 turns the next-hour time into
                // whole seconds before the cast to int. The bid range runs from the amount to that
                // second.
                bidRange.end = ((int)(DateFormatter.nextHour().getTime() / 1000));
                tweetManager.publishBidTweet(tweet.getTweetContent(), tweet.getTweetImage(), bidRange);
                activity.resendDialog.dismiss();
            }
        }
    }
}
