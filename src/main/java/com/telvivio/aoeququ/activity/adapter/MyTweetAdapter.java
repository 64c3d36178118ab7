/*
 * Renders the user's own tweets as rows with a date column, an HH:mm time, the tweet image and
 * text, and a status icon. The date column shows "今天" alone for anything after today's midnight;
 * otherwise it shows the day number plus a Chinese month name. Creation times arrive in seconds
 * and are converted to milliseconds before any Calendar work. Rows are recycled through a
 * TweetHolder kept in the view tag. Any binding error is logged and the partly filled row is
 * returned.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.protobuf.IMTweet.TweetInfo;
import com.telvivio.aoeququ.util.DateFormatter;
import com.telvivio.aoeququ.util.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MyTweetAdapter extends BaseAdapter {
    /**
     * Cached child views of one row, built once per inflation.
     */
    public final class TweetHolder {
        public TextView month;
        public TextView day;
        public TextView time;
        public ImageView image;
        public ImageView imageState;
        public TextView content;
    }

    private Context context;
    private LayoutInflater inflater;
    private List<TweetInfo> tweets = new ArrayList<TweetInfo>();

    public MyTweetAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setTweets(List<TweetInfo> tweets) {
        this.tweets = tweets;
    }

    @Override
    public int getCount() {
        // A null list, which setTweets(null) can produce, counts as empty.
        return null == tweets ? 0 : tweets.size();
    }

    @Override
    public Object getItem(int position) {
        return (null == tweets || tweets.size() <= position - 1) ? null : tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TweetHolder holder = null;
        try {
            // A row is inflated only when none is offered for reuse; a reused row gets its holder
            // back from the tag.
            if (null == convertView && null != inflater) {
                convertView = inflater.inflate(R.layout.tt_item_my_tweet, null);

                if (null != convertView) {
                    holder = new TweetHolder();
                    holder.month = (TextView) convertView.findViewById(R.id.tt_item_tweet_month);
                    holder.day = (TextView) convertView.findViewById(R.id.tt_item_tweet_day);
                    holder.time = (TextView) convertView.findViewById(R.id.tt_item_tweet_time);
                    holder.image = (ImageView) convertView.findViewById(R.id.tt_item_tweet_image);
                    holder.imageState = (ImageView) convertView.findViewById(R.id.tt_item_tweet_image_state);
                    holder.content = (TextView) convertView.findViewById(R.id.tt_item_tweet_text_content);
                    convertView.setTag(holder);
                }
            } else {
                holder = (TweetHolder) convertView.getTag();
            }

            TweetInfo tweet = tweets.get(position);
            // A null entry is logged with its position and the list size, and the row is returned
            // without binding.
            if (null == tweet) {
                Logger2.error("my tweet adapter ,get error tweet : position :" + position + ";totol cnt :"
                        + tweets.size());
                return convertView;
            }
            long timeStampSec = tweet.getTweetCreateTime();
            // Uses a 24-hour clock, so a creation time of 9:05 in the evening shows as "21:05".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            // Indexed by Calendar.MONTH, which is zero-based: index 0 is "一月" and index 11 is
            // "十二月".
            final String monthStrArr[] = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月",
                    "十二月" };

            // Converts seconds to milliseconds for the Date constructor; 1500 s becomes 1,500,000
            // ms.
            Date createDate = new Date(timeStampSec * 1000);
            Calendar createTime = Calendar.getInstance();
            createTime.setTime(createDate);

            Calendar today = Calendar.getInstance();
            // Starts from the current time and clears hour, minute and second, so it marks the
            // start of the current day in the default time zone.
            Calendar todayBegin = Calendar.getInstance();
            todayBegin.set(Calendar.YEAR, today.get(Calendar.YEAR));
            todayBegin.set(Calendar.MONTH, today.get(Calendar.MONTH));
            todayBegin.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
            todayBegin.set(Calendar.HOUR_OF_DAY, 0);
            todayBegin.set(Calendar.MINUTE, 0);
            todayBegin.set(Calendar.SECOND, 0);

            createTime.setTime(createDate);
            // Any creation time after that mark, including one later today, counts as today and
            // hides the month label.
            if (createTime.after(todayBegin)) {
                // 今天
                holder.day.setText("今天");
                holder.month.setVisibility(View.GONE);
            } else {
                holder.day.setText(DateFormatter.formatDate(createDate, "d"));

                Calendar toDay = Calendar.getInstance();
                toDay.setTime(createDate);
                // The month label is made visible again because a recycled row may have hidden it
                // for a today tweet.
                holder.month.setVisibility(View.VISIBLE);
                // A tweet created in March has MONTH 2, so the label reads "三月".
                holder.month.setText(monthStrArr[toDay.get(Calendar.MONTH)]);
            }

            String time = simpleDateFormat.format(createDate);
            holder.time.setText(time);
            ImageLoader.getInstance().loadSizedImage(holder.image, tweet.getTweetImage(), 0,
                tweet.getTweetAuthorInfo().getUserId());
            holder.content.setText(tweet.getTweetContent());

            // 动态状态
            int resId = 0;
            // Status 3 selects the sending icon and 1 the success icon; every other value selects
            // the fail icon.
            switch (tweet.getTweetBidToplineStatus()) {
                case 3:
                    resId = R.drawable.tt_tweet_state_sending;
                    break;
                case 1:
                    resId = R.drawable.tt_tweet_state_success;
                    break;
                default:
                    resId = R.drawable.tt_tweet_state_fail;
                    break;
            }
            holder.imageState.setImageResource(resId);
        } catch (Exception e) {
            Logger2.error(e.toString());
        }

        return convertView;
    }
}
