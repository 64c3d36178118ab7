/*
 * Backs an image grid in which the class of each element chooses the tile. A String is loaded with
 * loadAvatar at imageSize, an Integer becomes the add-picture tile with a fixed drawable, and a
 * Users is loaded from getRemark through loadResizedImage. All three tiles share one layout and
 * holder class, so only the binding differs. The list passed in is kept by reference, and changes
 * to it show after notifyDataSetChanged.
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
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.imlib.ImageLoader;

import java.util.ArrayList;

/**
 * 上传图片grid适配器
 *
 */
public final class PicGridAdapter2 extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 数据集合
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * 布局加载器
     */
    private LayoutInflater inflater = null;

    /**
     * Size passed to loadAvatar for picture tiles. It stays 0 until setImageSize is called, so it
     * must be set before the grid first binds rows for a nonzero size to take effect.
     */
    private int imageSize;
    /**
     * The tile type constants are 0 to 2. TYPE_UNKNOWN, which is 3, is one past the last and
     * doubles as the view type count.
     */
    public final int TYPE_ADD = 0;
    public final int TYPE_PIC = TYPE_ADD + 1;
    public final int TYPE_USER = TYPE_PIC + 1;
    public final int TYPE_UNKNOWN = TYPE_USER + 1;

    /**
     * 适配器初始化
     *
     * @param context 上下文对象
     * @param picList 数据集合
     */
    public PicGridAdapter2(Context context, ArrayList<Object> picList) {
        super();
        // The field's initial empty list is replaced by the caller's list.
        this.items = picList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setImageSize(int size) {
        imageSize = size;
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
        // Every item reports id 0, so ids carry no position or identity.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 3, so the list view keeps separate recycle pools for types 0, 1 and 2.
        return TYPE_UNKNOWN;
    }

    @Override
    public int getItemViewType(int position) {
        // Items of any other class return IGNORE_ITEM_VIEW_TYPE, so their views are never
        // recycled. getView binds nothing for them.
        int type = IGNORE_ITEM_VIEW_TYPE;
        Object item = items.get(position);
        // For example, a list of "a.jpg" followed by the Integer 0 gives TYPE_PIC and then
        // TYPE_ADD.
        if (item instanceof String) {
            type = TYPE_PIC;
        } else if (item instanceof Integer) {
            type = TYPE_ADD;
        } else if (item instanceof Users) {
            type = TYPE_USER;
        }
        return type;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // An exception while binding is caught and dropped, and convertView is returned as it
        // stands.
        try {
            // Each branch inflates the same layout and builds the same holder, so a recycled view
            // always carries an ImageHolder tag whatever its type.
            if (type == TYPE_PIC) {
                ImageHolder holder;
                if (convertView == null) {
                    holder = new ImageHolder();
                    convertView = inflater.inflate(R.layout.griditem_addpic, null);
                    holder.image = (ImageView) convertView.findViewById(R.id.tt_person_info_avator_image);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageHolder) convertView.getTag();
                }
                String item = (String) items.get(position);
                ImageLoader.getInstance().loadAvatar(holder.image, item, imageSize);
            } else if (type == TYPE_ADD) {
                ImageHolder holder;
                if (convertView == null) {
                    holder = new ImageHolder();
                    convertView = inflater.inflate(R.layout.griditem_addpic, null);
                    holder.image = (ImageView) convertView.findViewById(R.id.tt_person_info_avator_image);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageHolder) convertView.getTag();
                }
                // The Integer's value is never read, so every add tile shows the same drawable.
                holder.image.setImageResource(R.drawable.tt_head_add_pic);
            } else if (type == TYPE_USER) {
                ImageHolder holder;
                if (convertView == null) {
                    holder = new ImageHolder();
                    convertView = inflater.inflate(R.layout.griditem_addpic, null);
                    holder.image = (ImageView) convertView.findViewById(R.id.tt_person_info_avator_image);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageHolder) convertView.getTag();
                }
                Users item = (Users) items.get(position);
                // Users tiles are loaded from getRemark with two drawable resources and do not use
                // imageSize.
                ImageLoader.getInstance().loadResizedImage(holder.image, item.getRemark(), R.drawable.tt_head_default,
                        R.drawable.tt_grid_default);
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * grid holder
     *
     */
    final class ImageHolder {
        ImageView image;
    }

}
