/*
 * Handles the row picked in the tweet photo source list that CreateTweetCancelListener shows, and
 * reaches CreateTweetActivity through that listener. Row 0 starts the camera, which writes into a
 * new cache file whose path is kept in photoPath, under request code 3023. Row 1 opens
 * PhotoSelectorActivity for a single image under request code 5. Other rows do nothing.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;
import com.telvivio.aoeququ.util.FileUtil;

import java.io.File;

/**
 * 选择图片来源
 */
final class TweetImageSourceClickListener implements AdapterView.OnItemClickListener {
    final CreateTweetCancelListener cancelListener;

    TweetImageSourceClickListener(CreateTweetCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {//拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // photoPath is set before launch so that the camera result can be read from that file;
            // the name is the time in milliseconds, e.g. 1234567890123.jpg.
            cancelListener.activity.photoPath = FileUtil.getCacheDir(cancelListener.activity.getApplicationContext())
                    + String.valueOf(System.currentTimeMillis())
                    + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cancelListener.activity.photoPath)));
            cancelListener.activity.startActivityForResult(intent, 3023);
        } else if (position == 1) {//从相册选取
            Intent intent = new Intent(cancelListener.activity, PhotoSelectorActivity.class);
            intent.putExtra("phone_cnt", 1);
            cancelListener.activity.startActivityForResult(intent, 5);
        }
    }
}
