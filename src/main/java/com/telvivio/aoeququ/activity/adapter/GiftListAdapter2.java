/*
 * Supplies rows for an Android list backed by a list of gift records, each row showing an icon, a
 * description and a price. getCount and getGift accept a null list and out-of-range positions,
 * returning 0 and null. getView inflates the row layout once and keeps its three views in a holder
 * stored as the view's tag, so recycled rows skip the lookups.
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
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.util.List;

public final class GiftListAdapter2 extends BaseAdapter
{
  private Context context;
  private List<IMPrize.GiftsInfo> gifts;
  
  public GiftListAdapter2(Context context, List<IMPrize.GiftsInfo> gifts)
  {
    this.context = context;
    this.gifts = gifts;
  }
  
  /**
   * Returns null instead of throwing when the list is null or the position is outside 0..size-1.
   * getItem delegates here.
   */
  public final IMPrize.GiftsInfo getGift(int position)
  {
    IMPrize.GiftsInfo gift = null;
    if ((this.gifts != null) && (position >= 0) && (position < this.gifts.size())) {
      gift = this.gifts.get(position);
    }
    return gift;
  }
  
  @Override
  public final int getCount()
  {
    int i = 0;
    if (this.gifts != null) {
      i = this.gifts.size();
    }
    return i;
  }
  
  @Override
  public final Object getItem(int position)
  {
    return getGift(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The id is the row position itself, so row 3 has id 3.
    return position;
  }
  
  @Override
  @SuppressLint({"InflateParams"})
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    GiftViewHolder holder;
    if (convertView != null)
    {
      try
      {
        // A null tag casts to a null holder. The bind step below then throws inside its own try,
        // and the row comes back unbound.
        holder = (GiftViewHolder)convertView.getTag();
      }
      catch (Exception e)
      {
        return convertView;
      }
      view = convertView;
    }
    else
    {
      try
      {
        view = LayoutInflater.from(this.context).inflate(R.layout.tt_item_gift_info, null);
      }
      catch (Exception e)
      {
        // convertView is null on this path, so a failed inflation returns null.
        return convertView;
      }
      try
      {
        holder = new GiftViewHolder();
        // If a lookup throws, the view is returned with no tag set.
        holder.icon = ((ImageView)view.findViewById(R.id.tt_item_gift_icon));
        holder.info = ((TextView)view.findViewById(R.id.tt_item_gift_info));
        holder.prize = ((TextView)view.findViewById(R.id.tt_item_gift_prize));
        view.setTag(holder);
      }
      catch (Exception e)
      {
        return view;
      }
    }
    try
    {
      // Reads the list directly rather than through getGift, so a null list or bad position throws
      // here. The empty catch swallows the exception and leaves the row as it was.
      IMPrize.GiftsInfo gift = this.gifts.get(position);
      ImageLoader.getInstance().loadFullImage(holder.icon, gift.getGiftIcon(), R.drawable.tt_gift_flower);
      holder.info.setText(gift.getGiftDesc());
      // The price is shown in its plain String.valueOf form, with no formatting.
      holder.prize.setText(String.valueOf(gift.getGiftPirce()));
    }
    catch (Exception e)
    {
    }
    return view;
  }
  
  /**
   * A non-static inner class, so each holder keeps a reference to its adapter.
   */
  final class GiftViewHolder
  {
    public ImageView icon;
    public TextView info;
    public TextView prize;
  }
}
