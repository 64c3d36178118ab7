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

/**
 * Lists a user's received gifts, one row per entry with the gift count and icon. The list passed
 * in is kept as given, and a null list shows no rows.
 */
public final class UserGiftAdapter extends BaseAdapter
{
  private List<IMCommonDefine.UserGiftCountInfo> giftCounts;
  private Context context;

  public UserGiftAdapter(Context paramContext, List<IMCommonDefine.UserGiftCountInfo> paramList)
  {
    this.context = paramContext;
    this.giftCounts = paramList;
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
  public final Object getItem(int paramInt)
  {
    // A null list or an out-of-range position gives null instead of throwing.
    Object localObject = null;
    if ((this.giftCounts != null) && (paramInt >= 0) && (paramInt < this.giftCounts.size()))
      localObject = this.giftCounts.get(paramInt);
    return localObject;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The row id is the position, so ids follow positions when the list changes.
    return paramInt;
  }

  @Override
  @SuppressLint({"InflateParams"})
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    try
    {
      UserGiftViewHolder localUserGiftViewHolder;
      if (localView != null)
      {
        localUserGiftViewHolder = (UserGiftViewHolder)localView.getTag();
      }
      else
      {
        // With a null root the item layout's own root layout params are not applied.
        localView = LayoutInflater.from(this.context).inflate(R.layout.tt_item_user_get_gift, null);
        localUserGiftViewHolder = new UserGiftViewHolder();
        localUserGiftViewHolder.count = (TextView)localView.findViewById(R.id.tt_item_user_get_gift_cnt);
        localUserGiftViewHolder.icon = (ImageView)localView.findViewById(R.id.tt_item_user_get_gift_icon);
        localView.setTag(localUserGiftViewHolder);
      }
      // A recycled view without a holder gets a fresh layout
      if (localUserGiftViewHolder == null)
      {
        localView = LayoutInflater.from(this.context).inflate(R.layout.tt_item_user_get_gift, null);
        localUserGiftViewHolder = new UserGiftViewHolder();
        localUserGiftViewHolder.count = (TextView)localView.findViewById(R.id.tt_item_user_get_gift_cnt);
        localUserGiftViewHolder.icon = (ImageView)localView.findViewById(R.id.tt_item_user_get_gift_icon);
        localView.setTag(localUserGiftViewHolder);
      }
      // A position past the end throws here; the catch below returns the row without new content.
      IMCommonDefine.UserGiftCountInfo localUserGiftCountInfo = this.giftCounts.get(paramInt);
      localUserGiftViewHolder.count.setText(String.valueOf(localUserGiftCountInfo.getGiftNum()));
      IMPrize.GiftsInfo localGiftsInfo = GiftCache.getInstance().getGiftInfo(localUserGiftCountInfo.getGiftId());
      // A gift missing from GiftCache shows the flower drawable, which also serves as the
      // placeholder while the icon loads.
      if (localGiftsInfo == null)
      {
        localUserGiftViewHolder.icon.setImageResource(R.drawable.tt_gift_flower);
        return localView;
      }
      ImageLoader.getInstance().loadFullImage(localUserGiftViewHolder.icon, localGiftsInfo.getGiftIcon(), R.drawable.tt_gift_flower);
      return localView;
    }
    catch (Exception localException)
    {
      // The view is returned as it stands, which is null if inflation failed and no recycled view
      // was given.
      Logger2.error("GiftGetAdapter getview error :" + localException.toString());
    }
    return localView;
  }

  private final class UserGiftViewHolder
  {
    public ImageView icon;
    public TextView count;
  }
}
