/*
 * Backs a list of gift exchange records, one row per GiftExchangeInfo, showing the gift's icon and
 * description, the send time and the recipient's nickname. Each row looks up the gift's display
 * data in the shared GiftCache by gift id. When the cache has no entry, the row falls back to a
 * flower drawable and a bare count. setGifts swaps the list reference without refreshing the view,
 * while addGifts appends and calls notifyDataSetChanged. Rows are recycled through a GiftHolder
 * kept in the view tag.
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
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.protobuf.IMPrize.GiftExchangeInfo;
import com.telvivio.aoeququ.protobuf.IMPrize.GiftsInfo;
import com.telvivio.aoeququ.util.DateFormatter;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得礼物的适配器
 */
public final class GiftAdapter extends BaseAdapter {
    private Context context;
    /**
     * After setGifts this holds the caller's list by reference, so addGifts appends into that same
     * list object.
     */
    private List<GiftExchangeInfo> gifts = new ArrayList<GiftExchangeInfo>();

    public GiftAdapter(Context context) {
        this.context = context;
    }

    public GiftExchangeInfo getGift(int position) {
        // Returns null for a null list or for any index outside 0..size-1, instead of throwing.
        if ((gifts != null) && (position >= 0) && (position < gifts.size())) {
            return gifts.get(position);
        }
        return null;
    }

    public void setGifts(List<GiftExchangeInfo> gifts) {
        this.gifts = gifts;
    }

    public void addGifts(List<GiftExchangeInfo> gifts) {
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, which setGifts(null) can produce, counts as empty.
        if (gifts != null) {
            return gifts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GiftHolder holder = null;
        try {
            // A recycled row already carries its GiftHolder in its tag, so the findViewById
            // lookups run only on a fresh inflation.
            if (view != null) {
                holder = (GiftHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.tt_item_user_send_gift_info, null);
                holder = new GiftHolder();
                holder.icon = (ImageView) view.findViewById(R.id.tt_item_user_gift_info_gift_icon);
                holder.info = (TextView) view.findViewById(R.id.tt_item_user_gift_info_gift_info);
                holder.time = (TextView) view.findViewById(R.id.tt_item_user_gift_info_gift_time);
                holder.nickname = (TextView) view.findViewById(R.id.tt_item_user_gift_info_gift_user_nickname);
                view.setTag(holder);
            }
            GiftExchangeInfo info = gifts.get(position);
            GiftsInfo giftInfo = GiftCache.getInstance().getGiftInfo(info.getGiftId());
            // With no cached GiftsInfo and a gift count of 3, the text reads "礼物 : X3". With a
            // cached entry the description is placed before the count, as "礼物 : " + description +
            // "X3".
            if (giftInfo == null) {
                holder.icon.setImageResource(R.drawable.tt_gift_flower);
                holder.info.setText("礼物" + " : " + "X" + info.getGiftNum());
            } else {
                ImageLoader.getInstance()
                    .loadFullImage(holder.icon, giftInfo.getGiftIcon(), R.drawable.tt_gift_flower);
                holder.info.setText("礼物" + " : " + giftInfo.getGiftDesc() + "X" + info.getGiftNum());
            }

            String time = "时间" + " : " + DateFormatter.formatTodayRelative(info.getTime());
            holder.time.setText(time);
            String nickname = "赠给" + " : " + info.getToUserInfo().getNickName();
            holder.nickname.setText(nickname);
        } catch (Exception e) {
            // Any failure while binding is logged and the row is returned as far as it was filled,
            // so a recycled row can keep values from its previous item.
            Logger2.error("Recieve gift getView error :" + e.toString());
        }
        return view;
    }

    /**
     * Holds the four child views of one row so they are looked up once per inflated view.
     */
    final class GiftHolder {
        public ImageView icon;
        public TextView info;
        public TextView time;
        public TextView nickname;
    }
}
