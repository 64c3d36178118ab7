/*
 * Shows received gifts in a list. Each row shows the sender's avatar and nickname, the gift icon
 * and description looked up in GiftCache, the gift count, a relative time and a send button.
 * Clicks on the avatar go to GiftSenderClickListener and clicks on the button go to
 * GiftChooseClickListener, both reaching the context through this adapter. setGifts replaces the
 * list without a redraw, while addGifts appends and redraws.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.util.DateFormatter;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class GiftListAdapter extends BaseAdapter {
    Context context = null;
    /**
     * Fixed at construction; decides whether each row's send button is shown or GONE.
     */
    private boolean showActions;
    /**
     * Starts empty so getCount works before setGifts is called. setGifts keeps the caller's list
     * object itself, so a later addGifts appends into that same list.
     */
    private List<IMPrize.GiftExchangeInfo> gifts = new ArrayList<IMPrize.GiftExchangeInfo>();
    public GiftListAdapter(Context context, boolean showActions) {
        this.context = context;
        this.showActions = showActions;
    }

    /**
     * Does not call notifyDataSetChanged; the caller has to do that for the list to redraw.
     */
    public final void setGifts(List<IMPrize.GiftExchangeInfo> gifts){
    	this.gifts = gifts;
    }

    public final void addGifts(List<IMPrize.GiftExchangeInfo> gifts){
    	this.gifts.addAll(gifts);
    	notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return gifts != null ? gifts.size() : 0;
    }
    
    @Override
    public final Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of an exception.
        if (this.gifts == null || position < 0 || position >= this.gifts.size()) {
            return null;
        } else {
            return this.gifts.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so it changes when items are inserted ahead of a row.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	
    	try {
			GiftViewHolder holder = null;

			// Every row comes from one layout, so a recycled view's tag is always a
			// GiftViewHolder.
			if (convertView != null) {
				holder = (GiftViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.tt_item_user_gift_info,
						null);

				holder = new GiftViewHolder();

				holder.avatar = (ImageView) convertView.findViewById(R.id.tt_item_user_gift_info_user_avator);
				holder.nickname = (TextView) convertView.findViewById(R.id.tt_item_user_gift_info_user_nickname);
				holder.notice = (TextView) convertView.findViewById(R.id.tt_item_user_gift_info_user_notice);
				holder.giftIcon = (ImageView) convertView.findViewById(R.id.tt_item_user_gift_info_gift_icon);
				holder.giftInfo = (TextView) convertView.findViewById(R.id.tt_item_user_gift_info_gift_info);
				holder.giftTime = (TextView) convertView.findViewById(R.id.tt_item_user_gift_info_gift_time);
				holder.sendButton = (Button) convertView.findViewById(R.id.tt_item_user_gift_info_send_gift);

				convertView.setTag(holder);
			}

			// Unlike getItem, this index is not range-checked; any exception is caught and logged
			// below.
			final IMPrize.GiftExchangeInfo info = this.gifts.get(position);
			// The gift is looked up by id in GiftCache. If there is no entry, the default icon
			// and an empty description are shown.
			IMPrize.GiftsInfo gift = GiftCache.getInstance().getGiftInfo(info.getGiftId());

			// The same default portrait is passed for both fallback arguments.
			ImageLoader.getInstance().loadResizedImage(holder.avatar,
					info.getFromUserInfo().getIcon(),
					R.drawable.tt_default_user_portrait_corner,
					R.drawable.tt_default_user_portrait_corner);
            
			holder.nickname.setText(info.getFromUserInfo().getNickName());
			holder.notice.setText(this.context.getString(R.string.sended_gift));
			holder.sendButton.setText(this.context.getString(R.string.send_recieve_gift));
			// New listeners are set on each bind, so a recycled row acts on the gift shown now.
			holder.avatar.setOnClickListener(new GiftSenderClickListener(this,info));
			if (gift != null) {
				ImageLoader.getInstance().loadFullImage(holder.giftIcon, gift.getGiftIcon(), R.drawable.tt_gift_flower);
			} else {
				holder.giftIcon.setImageResource(R.drawable.tt_gift_flower);
			}
			// For example, description Rose with gift number 3 gives "礼物 : RoseX3"; with no cache
			// entry it gives "礼物 : X3".
			String giftInfo = "礼物 : " + (gift != null ? gift.getGiftDesc() : "") + "X" + info.getGiftNum();
			holder.giftInfo.setText(giftInfo);
			String giftTime = "时间 : "+ DateFormatter.formatTodayRelative(info.getTime());
			holder.giftTime.setText(giftTime);
			
			// Both branches set visibility, so a recycled row never keeps the previous setting.
			if (this.showActions ) {
				holder.sendButton.setVisibility(View.VISIBLE);
			} else {
				holder.sendButton.setVisibility(View.GONE);
			}
			
			holder.sendButton.setOnClickListener(new GiftChooseClickListener(this,info));
		} catch (Exception e) {

			// After logging, the view is returned as far as it was bound.
			Logger2.error("Recieve gift getView error :" + e.toString());
		}
        
        return convertView;
    }


    final class GiftViewHolder{
        public ImageView avatar;
        public TextView nickname;
        public TextView notice;
        public ImageView giftIcon;
        public TextView giftInfo;
        public TextView giftTime;
        public Button sendButton;
    }
}
