/*
 * On a long press of a picture, builds the local file path for it from the viewer's
 * detailImageType. It then shows the save popup at the bottom centre of the screen, anchored to
 * the image, with that path.
 */
package com.telvivio.aoeququ.activity;

import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.activity.view.TouchImageView;
import com.telvivio.aoeququ.util.FileUtil;

final class PicDetailLongClickListener implements View.OnLongClickListener {

    final PicListPagerAdapter adapter;
    final String picUrl;
    final int position;
    final TouchImageView imageView;

    PicDetailLongClickListener(PicListPagerAdapter adapter, String picUrl, int position, TouchImageView imageView) {
        this.adapter = adapter;
        this.picUrl = picUrl;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public boolean onLongClick(View v){
        String filePath = "";
        if (this.adapter.activity.detailImageType == 4) {
            filePath = FileUtil.getTweetDir(this.adapter.activity) + this.picUrl;
        } else if (this.adapter.activity.detailImageType == 1) {
            // For type 1, page 0 uses picUrl as the file name in the head directory, while later
            // pages add .jpg; for example, page 2 with name x gives the head directory followed by
            // x.jpg.
            if (this.position == 0) {
                filePath = FileUtil.getHeadDir(this.adapter.activity) + this.picUrl;
            } else {
                filePath = FileUtil.getHeadDir(this.adapter.activity) + this.picUrl + ".jpg";
            }
        } else if (this.adapter.activity.detailImageType == 3) {
            filePath = FileUtil.getBigPicDir(this.adapter.activity) + this.picUrl + ".jpg";
        }
        this.adapter.activity.savePopupWindow.setFilePath(filePath);
        this.adapter.activity.savePopupWindow.showAtLocation(this.imageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
