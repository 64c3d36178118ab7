/*
 * Drives a mixed contact list in which the class of each element picks the row kind. GroupInfo
 * elements get rows with an add or chat button, and Users elements get rows with sex styling, age,
 * distance and last-seen text. String elements become headings, TitleItem elements become section
 * headers, Integer elements become dividers and ChatSession elements become create-group rows.
 * getItemViewType maps each element to one of six type constants, and getView builds or recycles
 * the matching layout with its holder. The group row button hands off to AddFriendClickListener,
 * which reads the package-visible context and handler fields and then calls notifyDataSetChanged.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.TTLocationManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.UserPacket2.UserRequest;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.DistanceCalculator;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ContactListAdapter extends BaseAdapter {
    /**
     * Set to TYPE_CREATE_GROUP + 1, which is 6, so every type constant from 0 to 5 lies below the
     * count that the list view requires.
     */
    private final int typeCount;
    private List<Object> items;
    private LayoutInflater inflater = null;
    Context context;
    /**
     * The row type constants run from 0 to 5 in declaration order. Each value that getItemViewType
     * returns must stay below getViewTypeCount.
     */
    public final int TYPE_TITLE = 0;
    public final int TYPE_CONTACT = TYPE_TITLE + 1;
    public final int TYPE_FRIEND_TITLE = TYPE_CONTACT + 1;
    public final int TYPE_USER = TYPE_FRIEND_TITLE + 1;
    public final int TYPE_DIVIDER = TYPE_USER + 1;
    public final int TYPE_CREATE_GROUP = TYPE_DIVIDER + 1;

    /**
     * When false, every group row hides its button. The flag is fixed at construction, so rows
     * never need it set back to visible.
     */
    private boolean showAddButton = true;

    /**
     * Shared with AddFriendClickListener and AddFriendCallback, which post message 42 to it after
     * an upload.
     */
    Handler handler;

    @SuppressLint("UseSparseArrays")
    public ContactListAdapter(List<Object> items, Context context, boolean showButton, Handler handler) {
        this.context = context;
        typeCount = TYPE_CREATE_GROUP + 1;
        this.items = items;
        inflater = LayoutInflater.from(context);
        showAddButton = showButton;
        this.handler = handler;
    }

    /**
     * Replaces the backing list by reference and redraws. Later addUsers calls append into this
     * new list.
     */
    public void setItems(List<Object> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Appends each user in order to the current list object, which is the one the caller handed
     * in. The list is redrawn once after the loop rather than once per user.
     */
    public void addUsers(List<Users> users) {
        for(int i = 0; i < users.size(); ++i) {
            items.add(users.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Elements of any class not listed below keep BaseAdapter's default of 0, the same value
        // as TYPE_TITLE.
        int type = super.getItemViewType(position);
        Object obj = items.get(position);
        if (obj instanceof GroupInfo) {
            type = TYPE_CONTACT;
        } else if (obj instanceof Users) {
            type = TYPE_USER;
        } else if (obj instanceof String) {
            type = TYPE_FRIEND_TITLE;
        } else if(obj instanceof TitleItem) {
            type = TYPE_TITLE;
        } else if(obj instanceof Integer) {
            type = TYPE_DIVIDER;
        } else if(obj instanceof ChatSession) {
            type = TYPE_CREATE_GROUP;
        }
        return type;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides which layout is inflated and which holder class the recycled view's tag
        // is cast to. The list view recycles views per type, so a recycled view arrives with a tag
        // of the matching holder class.
        int type = getItemViewType(position);
        // Any exception while binding is caught and dropped, and convertView is returned as it
        // stands.
        try {
            if (type == TYPE_CONTACT) {
                GroupItemHolder holder;
                if (convertView == null) {
                    holder = new GroupItemHolder();
                    convertView = inflater.inflate(R.layout.tt_item_member, null);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.tt_group_portrait);
                    holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.tt_groupName);
                    holder.positionView = (TextView) convertView.findViewById(R.id.tt_group_posittion);
                    holder.addButton = (Button) convertView.findViewById(R.id.tt_btn_add);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupItemHolder) convertView.getTag();
                }

                final GroupInfo item = (GroupInfo) items.get(position);
                holder.nameView.setText(item.getName());
                ToastUtil.displayAvatar(holder.imageView, item.getAvatar(), 1);
                String memberCount = "";
                // The member count prefix appears only when the group has members. For example, 3
                // members put "3人 " before the city name looked up from getRemark.
                if (!item.getMembers().isEmpty()) {
                    memberCount = item.getMembers().size() + "人 ";
                }
                if (TextUtils.isEmpty(item.getTag())) {
                    holder.positionView.setText(memberCount + CityCache.getInstance().getCityName(item.getRemark(), " "));
                } else {
                    holder.positionView.setText(memberCount + CityCache.getInstance().getCityName(item.getRemark(), " "));
                }
                // Active groups show a chat label on the button and others show the add string.
                // AddFriendClickListener branches on the same isActive check.
                if (item.isActive()) {
                    holder.addButton.setText("群聊");
                } else {
                    holder.addButton.setText(R.string.add);
                }
                // A new listener is attached on every bind so that a recycled button always acts
                // on the group it now shows.
                holder.addButton.setOnClickListener(new AddFriendClickListener(this, item));
                if (!showAddButton) {
                    holder.addButton.setVisibility(View.INVISIBLE);
                }
            } else if (type == TYPE_TITLE) {
                TitleHolder holder;
                if (convertView == null) {
                    holder = new TitleHolder();
                    convertView = inflater.inflate(R.layout.tt_item_group_title, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tt_tv_title);
                    holder.noticeView = (TextView) convertView.findViewById(R.id.tt_tv_title_notice);
                    holder.moreLayout = convertView.findViewById(R.id.tt_item_group_more_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (TitleHolder) convertView.getTag();
                }

                TitleItem item = (TitleItem) items.get(position);
                holder.titleView.setText(item.title);
                holder.noticeView.setText(item.notice);
                // The notice text is set on the view but always hidden.
                holder.noticeView.setVisibility(View.GONE);
                // showMore is applied in both directions so that a recycled header doesn't keep
                // the previous item's state.
                if (!item.showMore) {
                    holder.moreLayout.setVisibility(View.GONE);
                } else {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                }
            } else if (type == TYPE_USER) {
                UserHolder holder;
                if (convertView == null) {
                    holder = new UserHolder();
                    convertView = inflater.inflate(R.layout.tt_item_user, null);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.tt_user_portrait);
                    holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.tt_userName);
                    holder.positionView = (TextView) convertView.findViewById(R.id.tt_user_posittion);

                    holder.infoLayout = convertView.findViewById(R.id.tt_item_info);
                    holder.sexIcon = (ImageView) convertView.findViewById(R.id.tt_item_sex_iv);
                    holder.ageView = (TextView) convertView.findViewById(R.id.tt_item_age_tv);
                    holder.positionInfoView = (TextView) convertView.findViewById(R.id.tt_item_position_info);
                    holder.universityView = (TextView) convertView.findViewById(R.id.tt_item_user_university);
                    // These defaults are captured once, before any sex styling is applied, so the
                    // else branch below can restore a recycled row to the layout's own look.
                    holder.defaultInfoBg = holder.infoLayout.getBackground();
                    holder.defaultSexBg = holder.sexIcon.getBackground();
                    holder.defaultAgeColors = holder.ageView.getTextColors();
                    convertView.setTag(holder);
                } else {
                    holder = (UserHolder) convertView.getTag();
                }

                Users item = (Users) items.get(position);
                holder.nameView.setText(item.getName());
                ToastUtil.displayAvatar(holder.avatarView, item.getRemark(), 0);
                TextUtils.isEmpty(item.getDistrict());
                holder.positionView.setText(CityCache.getInstance().getCityName(item.getLocation(), " "));
                // Account type 2 gets the female styling and 1 the male. Any other value gets
                // the layout's original styling.
                if (item.getAccountType() == 2) {
                    holder.infoLayout.setBackgroundResource(R.drawable.tt_item_female_bg);
                    holder.sexIcon.setBackgroundResource(R.drawable.tt_item_female);
                    holder.ageView.setTextColor(context.getResources().getColor(R.color.red_c2));
                } else if (item.getAccountType() == 1) {
                    holder.infoLayout.setBackgroundResource(R.drawable.tt_item_male_bg);
                    holder.sexIcon.setBackgroundResource(R.drawable.tt_item_male);
                    holder.ageView.setTextColor(context.getResources().getColor(R.color.blue));
                } else {
                    holder.infoLayout.setBackgroundDrawable(holder.defaultInfoBg);
                    holder.sexIcon.setBackgroundDrawable(holder.defaultSexBg);
                    holder.ageView.setTextColor(holder.defaultAgeColors);
                }
                // An age of 0 hides the age text. Any other age is shown as its number, for
                // example 25 as "25".
                if (item.getAge() == 0) {
                    holder.ageView.setVisibility(View.GONE);
                } else {
                    holder.ageView.setText(String.valueOf(item.getAge()));
                    holder.ageView.setVisibility(View.VISIBLE);
                }
                // Distance stays empty unless there is a current location and all four coordinates
                // are nonzero. Those are the location's start and end and the user's sequence and
                // flags, and only then is formatDistance called with them.
                String distance = "";
                UserRequest.IdRange location = TTLocationManager.getInstance().getLocationPoint();
                if (location == null || item.sequence == 0 || item.flags == 0 || location.end == 0 || location.start == 0) {

                } else {
                    distance = DistanceCalculator.getInstance().formatDistance(location.start, location.end, item.sequence, item.flags);
                }

                // Non-empty getExtra text is shown in the university line. Null or empty text
                // hides the line, which also clears it for recycled rows.
                if (!TextUtils.isEmpty(item.getExtra())) {
                    String result = item.getExtra();
                    holder.universityView.setVisibility(View.VISIBLE);
                    holder.universityView.setText(result);
                } else {
                    holder.universityView.setVisibility(View.GONE);
                }
                String time = "";
                // getLevel is treated as a time in seconds, and 0 means no time is shown. The
                // multiplication by 1000L is done in long, so large values cannot overflow int.
                if (item.getLevel() != 0) {
                    Date date = new Date(item.getLevel() * 1000L);
                    Date now = new Date();//当前时间
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(now);
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(date);
                    String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
                    // indexes week, which starts on Sunday. For example, Wednesday is 4 and gives
                    // index 3.
                    int index = c2.get(Calendar.DAY_OF_WEEK) - 1;
                    if (index < 0) {
                        index = 0;
                    }
                    Calendar today = Calendar.getInstance();      //今天
                    Calendar yesterday = Calendar.getInstance();
                    yesterday.set(Calendar.YEAR, today.get(Calendar.YEAR));
                    yesterday.set(Calendar.MONTH, today.get(Calendar.MONTH));
                    yesterday.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
                    yesterday.set(Calendar.HOUR_OF_DAY, 0); //0点
                    yesterday.set(Calendar.MINUTE, 0);
                    yesterday.set(Calendar.SECOND, 0);

                    Calendar c3 = Calendar.getInstance(); //昨天
                    c3.setTime(now);
                    c3.add(Calendar.DAY_OF_MONTH, -1);
                    c3.set(Calendar.HOUR_OF_DAY, 0); //0点
                    c3.set(Calendar.MINUTE, 0);
                    c3.set(Calendar.SECOND, 0);

                    Calendar c4 = Calendar.getInstance();
                    c4.setTime(now);
                    c4.add(Calendar.DAY_OF_MONTH, -7); //7天前
                    c4.set(Calendar.HOUR_OF_DAY, 0); //0点
                    c4.set(Calendar.MINUTE, 0);
                    c4.set(Calendar.SECOND, 0);


                    // The elapsed milliseconds pick the label. Under 5 minutes, including a
                    // negative value for a future time, gives the just-now text. Under an hour
                    // gives whole minutes, for example 1,800,000 / 60 / 1000 = 30. Under a day
                    // gives whole hours, for example 10,800,000 / 3600 / 1000 = 3. A day or more
                    // gives the weekday name of that time.
                    long distanceTime = now.getTime() - date.getTime();
                    if (distanceTime < 5 * DateUtils.MINUTE_IN_MILLIS) {
                        time = "刚刚";
                    } else if (distanceTime < DateUtils.HOUR_IN_MILLIS) {
                        time = distanceTime / 60 / DateUtils.SECOND_IN_MILLIS + "分钟";
                    } else if (distanceTime < DateUtils.DAY_IN_MILLIS) {
                        time = distanceTime / 3600 / DateUtils.SECOND_IN_MILLIS + "小时";
                    } else {
                        time = week[index];
                    }
                }
                // Distance and time are passed to CommonUtils.join with " | " as the separator.
                holder.positionInfoView.setText(CommonUtils.join(distance, time, " | "));
            } else if (type == TYPE_FRIEND_TITLE) {
                // 好友 分类
                FriendTitleHolder holder;
                if (convertView == null) {
                    holder = new FriendTitleHolder();
                    convertView = inflater.inflate(R.layout.tt_item_friend_title, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tt_tv_title);
                    convertView.setTag(holder);
                } else {
                    holder = (FriendTitleHolder) convertView.getTag();
                }

                // String elements are shown verbatim as friend section headings.
                String item = (String) items.get(position);
                holder.titleView.setText(item);
            } else if (type == TYPE_DIVIDER) {
                // Divider rows have fixed content, so they only inflate their layout and tag an
                // empty holder, and nothing is bound per position.
                if (convertView == null) {
                    DividerHolder holder = new DividerHolder();
                    convertView = inflater.inflate(R.layout.tt_item_group_devide, null);
                    convertView.setTag(holder);
                } else {
                    convertView.getTag();
                }
            } else if (type == TYPE_CREATE_GROUP) {
                // 创建群
                if (convertView == null) {
                    // Like dividers, create-group rows bind nothing per position, so the element's
                    // ChatSession data is not read here.
                    CreateGroupHolder holder = new CreateGroupHolder();
                    convertView = inflater.inflate(R.layout.tt_item_create_group, null);
                    convertView.setTag(holder);
                } else {
                    convertView.getTag();
                }
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    public final class TitleHolder {
        public TextView titleView;
        public View moreLayout;
        public TextView noticeView;
    }

    public final class GroupItemHolder {
        public ImageView imageView;
        public EmojiconTextView nameView;
        public TextView positionView;
        public Button addButton;
    }

    /**
     * Holds the views of a Users row, plus the backgrounds and age colors captured when the row
     * was inflated.
     */
    public final class UserHolder {
        public ImageView avatarView;
        public EmojiconTextView nameView;
        public TextView positionView;

        public View infoLayout;
        public ImageView sexIcon;
        public TextView ageView;
        public TextView positionInfoView;
        public TextView universityView;

        public Drawable defaultInfoBg;
        public Drawable defaultSexBg;
        public ColorStateList defaultAgeColors;
    }

    public final class FriendTitleHolder {
        public TextView titleView;
    }

    public final class CreateGroupHolder {
    }

    public final class DividerHolder {
    }

    /**
     * Element type for section header rows: the title and notice texts and whether the more area
     * is shown. It is static, so callers can create one without an adapter instance.
     */
    public static final class TitleItem {
        public String title;
        public String notice;
        public boolean showMore;
    }
}
