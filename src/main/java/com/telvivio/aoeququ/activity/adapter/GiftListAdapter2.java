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

/**
 * Lists the gift catalogue, showing icon, description and price per row.
 */
public final class GiftListAdapter2 extends BaseAdapter
{
  private Context context;
  private List<IMPrize.GiftsInfo> gifts;
  
  public GiftListAdapter2(Context paramContext, List<IMPrize.GiftsInfo> paramList)
  {
    this.context = paramContext;
    this.gifts = paramList;
  }
  
  /**
   * A null list or an out-of-range position gives null. getItem goes through this lookup.
   */
  public final IMPrize.GiftsInfo getGift(int paramInt)
  {
    IMPrize.GiftsInfo localObject = null;
    if ((this.gifts != null) && (paramInt >= 0) && (paramInt < this.gifts.size())) {
      localObject = (IMPrize.GiftsInfo)this.gifts.get(paramInt);
    }
    return localObject;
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
  public final Object getItem(int paramInt)
  {
    return getGift(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  @SuppressLint({"InflateParams"})
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    GiftViewHolder localGiftViewHolder;
    if (paramView != null)
    {
      try
      {
        // A tag of another type makes the cast throw, and the recycled view is returned untouched.
        // A null tag gets past here and fails in the fill step below.
        localGiftViewHolder = (GiftViewHolder)paramView.getTag();
      }
      catch (Exception localException)
      {
        return paramView;
      }
      localView = paramView;
    }
    else
    {
      try
      {
        localView = LayoutInflater.from(this.context).inflate(R.layout.tt_item_gift_info, null);
      }
      catch (Exception localException)
      {
        // paramView is null on this path, so a failed inflation returns null.
        return paramView;
      }
      try
      {
        localGiftViewHolder = new GiftViewHolder();
        localGiftViewHolder.icon = ((ImageView)localView.findViewById(R.id.tt_item_gift_icon));
        localGiftViewHolder.info = ((TextView)localView.findViewById(R.id.tt_item_gift_info));
        localGiftViewHolder.prize = ((TextView)localView.findViewById(R.id.tt_item_gift_prize));
        localView.setTag(localGiftViewHolder);
      }
      catch (Exception localException)
      {
        return localView;
      }
    }
    // Fill errors are swallowed, so a bad position or a missing holder leaves whatever the row
    // showed before.
    try
    {
      IMPrize.GiftsInfo localGiftsInfo = (IMPrize.GiftsInfo)this.gifts.get(paramInt);
      ImageLoader.getInstance().loadFullImage(localGiftViewHolder.icon, localGiftsInfo.getGiftIcon(), R.drawable.tt_gift_flower);
      localGiftViewHolder.info.setText(localGiftsInfo.getGiftDesc());
      localGiftViewHolder.prize.setText(String.valueOf(localGiftsInfo.getGiftPirce()));
    }
    catch (Exception localException)
    {
    }
    return localView;
  }
  
  final class GiftViewHolder
  {
    public ImageView icon;
    public TextView info;
    public TextView prize;
  }
}
