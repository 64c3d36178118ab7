/*
 * Pager adapter for PicListShowActivity's picture viewer, with one page per entry in picMd5s. Each
 * page inflates a layout with a progress bar and a zoomable image, and wires a tap to close the
 * viewer and a long press to save. The image is then loaded through ImageLoader in a way chosen by
 * detailImageType. Pages are added to the container only when picMd5s is non-empty, and
 * destroyItem removes them.
 */
package com.telvivio.aoeququ.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.activity.view.TouchImageView;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.ImageLoader;

final class PicListPagerAdapter extends PagerAdapter {

    final PicListShowActivity activity;

    PicListPagerAdapter(PicListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // instantiateItem returns the page view itself, so the object removed here is that view,
        // and isViewFromObject relies on the same identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount(){
        return this.activity.picMd5s.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View layout = LayoutInflater.from(this.activity).inflate(R.layout.tt_item_pic_detail, null);
        MGProgressbar imageProgress = (MGProgressbar) layout.findViewById(R.id.tt_big_image_progress);
        imageProgress.showProgress();
        TouchImageView portrait = (TouchImageView) layout.findViewById(R.id.detail_portrait);
        portrait.setOnClickListener(new PicDetailCloseListener(this));
        // With an empty list, the layout is returned without being added to the container.
        if (this.activity.picMd5s.size() != 0) {
            String picMd5 = (String) this.activity.picMd5s.get(position);
            portrait.setOnLongClickListener(new PicDetailLongClickListener(this, picMd5, position, portrait));
            new SavePicturePopupWindow(this.activity);
            if (this.activity.detailImageType == 4) {
                ImageLoader.getInstance().loadProgressImage(portrait, picMd5, this.activity.userId, imageProgress);
            } else if (this.activity.detailImageType == 1) {
                // For type 1, page 0 loads without a user id while later pages pass userId, the
                // same split as the long-press path, where only page 0 has no .jpg suffix.
                if (position == 0) {
                    ImageLoader.getInstance().loadImage(portrait, picMd5, imageProgress);
                } else {
                    ImageLoader.getInstance().loadImageWithProgress(portrait, picMd5, this.activity.userId, imageProgress);
                }
            } else if (this.activity.detailImageType == 3) {
                // Type 3 reads the message at the same index as the picture. For chat type 1 the
                // peer is the session id, otherwise the owner id; for example, a chat type 2
                // message loads with its owner id.
                Messages message = (Messages) this.activity.picMessages.get(position);
                int peerId = message.getChatType() == 1 ? message.getSessionId() : message.getOwnerId();
                ImageLoader.getInstance().loadMessageImage(portrait, picMd5, message.getChatType(), peerId, imageProgress);
            }
            // FILL_PARENT is the older name of MATCH_PARENT, so the page fills the pager in both
            // directions.
            container.addView(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }
}
