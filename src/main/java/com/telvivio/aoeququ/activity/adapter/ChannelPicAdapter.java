/*
 * Backs a grid or list of pictures from a list of mixed items: a String item is treated as an
 * image content id and loaded into the row's ImageView, and an Integer item shows a fixed add
 * drawable instead. Both kinds share one layout and a PicHolder kept in the view's tag, so a
 * recycled row of either kind only needs its image swapped. The item list is supplied from outside
 * through setItems.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.ImageLoader;

import java.util.ArrayList;
import java.util.List;

	public final class ChannelPicAdapter extends BaseAdapter {

		/**
		 * Starts empty so getCount returns 0 until setItems is called.
		 */
		private List<Object> items = new ArrayList<Object>();
		
		private LayoutInflater inflater = null;
		/**
		 * Only typeText and typeImage are ever returned by getItemViewType, which keeps them
		 * inside the range 0 to getViewTypeCount() - 1 that the list view requires.
		 */
		public final int typeText = 0 ;
		public final int typeImage = 1 ;
		public final int typeExtra = 2 ;
		
		public ChannelPicAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Stores the caller's list itself, so later changes to that list show up here once the
		 * list view redraws.
		 */
		public final void setItems(List<Object> items){
			this.items = items ;
		}

		
		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			// Out-of-range positions give null rather than throwing.
			return position >= 0 && position<items.size() ? items.get(position) : null;
		}

		@Override
		public final long getItemId(int position) {
			// The position doubles as the id, so ids shift whenever items are inserted or removed
			// before a row.
			return position;
		}

		@Override
		public final int getItemViewType(int position) {
			// An Integer item maps to typeImage and every other item, a String included, maps to
			// typeText; for example "abc" gives 0 and 5 gives 1.
			Object obj = items.get(position);
			return !(obj instanceof String) && obj instanceof Integer ?  typeImage : typeText  ;
		}
		
		public final class PicHolder{
			public ImageView image ;
		}

		@SuppressLint("InflateParams")
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			PicHolder holder ;
			try{
				// Computed first so that a bad position throws inside the try and the catch
				// returns convertView.
				int type = getItemViewType(position);
				if(convertView == null){
					holder = new PicHolder() ;
					
					// The same layout serves both view types, so a recycled view of either type
					// can be reused here.
					convertView = inflater.inflate(R.layout.tt_item_channel_pic_message, null);
					holder.image = (ImageView) convertView.findViewById(R.id.tt_item_channel_message_image) ;
					convertView.setTag(holder);
				}else{
					holder = (PicHolder) convertView.getTag();
				}
				
				if(type == typeText){
					String contentId = (String) items.get(position) ;
					// The String item is passed as the content id together with the logged-in
					// user's id from ContactCache.
					ImageLoader.getInstance().loadSizedImage(holder.image, contentId, 0, ContactCache.getInstance().getLoginUserId());
				}
				else if(type == typeImage){
					holder.image.setImageResource(R.drawable.tt_create_ground_add);
				}
			}catch(Exception e){
				return convertView ;
			}
			return convertView ;
		}

		@Override
		public final int getViewTypeCount() {
			return 2;
		}
}
