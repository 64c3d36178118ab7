/*
 * Supplies rows for an Android list of per-user gift counts, each showing a count and the gift's
 * icon. The count record holds only a gift id. getView looks that id up in the gift cache and uses
 * the flower drawable when the cache has no entry. Row views are recycled through a holder in the
 * view tag. Any exception while binding is logged, and the view is returned as far as it got.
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
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.util.Logger2;

import java.util.List;

public final class UserGiftAdapter extends BaseAdapter
{
  private List<IMCommonDefine.UserGiftCountInfo> giftCounts;
  private Context context;

  public UserGiftAdapter(Context context, List<IMCommonDefine.UserGiftCountInfo> giftCounts)
  {
    this.context = context;
    this.giftCounts = giftCounts;
  }

  @Override
  public final int getCount()
  {
    int i = 0;
    if (this.giftCounts != null)
      i = this.giftCounts.size();
    return i;
  }

  @Override
  public final Object getItem(int position)
  {
    Object item = null;
    // Returns null for a null list or a position outside 0..size-1.
    if ((this.giftCounts != null) && (position >= 0) && (position < this.giftCounts.size()))
      item = this.giftCounts.get(position);
    return item;
  }

  @Override
  public final long getItemId(int position)
  {
    // The id is the row position, so row 3 has id 3.
    return position;
  }

  @Override
  @SuppressLint({"InflateParams"})
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    try
    {
      UserGiftViewHolder holder;
      if (view != null)
      {
        // A tag of another type throws ClassCastException, which the outer catch logs. A null tag
        // falls through to the re-inflation below.
        holder = (UserGiftViewHolder)view.getTag();
      }
      else
      {
        view = LayoutInflater.from(this.context).inflate(R.layout.tt_item_user_get_gift, null);
        holder = new UserGiftViewHolder();
        holder.count = (TextView)view.findViewById(R.id.tt_item_user_get_gift_cnt);
        holder.icon = (ImageView)view.findViewById(R.id.tt_item_user_get_gift_icon);
        view.setTag(holder);
      }
      // A recycled view without a holder gets a fresh layout
      if (holder == null)
      {
        view = LayoutInflater.from(this.context).inflate(R.layout.tt_item_user_get_gift, null);
        holder = new UserGiftViewHolder();
        holder.count = (TextView)view.findViewById(R.id.tt_item_user_get_gift_cnt);
        holder.icon = (ImageView)view.findViewById(R.id.tt_item_user_get_gift_icon);
        view.setTag(holder);
      }
      // Unlike getItem, this get is unguarded. A bad position throws and is logged below.
      IMCommonDefine.UserGiftCountInfo giftCount = this.giftCounts.get(position);
      // The count is shown as a plain number, so 12 becomes "12".
      holder.count.setText(String.valueOf(giftCount.getGiftNum()));
      IMPrize.GiftsInfo gift = GiftCache.getInstance().getGiftInfo(giftCount.getGiftId());
      if (gift == null)
      {
        // Setting the drawable here replaces any icon left from the row's earlier use.
        holder.icon.setImageResource(R.drawable.tt_gift_flower);
        return view;
      }
      ImageLoader.getInstance().loadFullImage(holder.icon, gift.getGiftIcon(), R.drawable.tt_gift_flower);
      return view;
    }
    catch (Exception e)
    {
      // If inflation threw while view was still null, the method returns null. Otherwise it
      // returns the partly bound view.
      Logger2.error("GiftGetAdapter getview error :" + e.toString());
    }
    return view;
  }

  private final class UserGiftViewHolder
  {
    public ImageView icon;
    public TextView count;
  }
}
