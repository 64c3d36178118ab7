/*
 * Handles the row picked in the group-avatar source list that CreateGroupCancelListener shows, and
 * reaches CreateGroupActivity through that listener. Row 0 starts the camera, which writes into a
 * new cache file, under request code 3023. Row 1 opens PhotoSelectorActivity for a single image
 * under request code 5. Any other row does nothing.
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
final class AvatarSourceClickListener implements AdapterView.OnItemClickListener {

    final CreateGroupCancelListener cancelListener;

    AvatarSourceClickListener(CreateGroupCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {//拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // cameraPath is stored on the activity before launch, so the camera result can later
            // be read from that file; the name is the current time in milliseconds, e.g.
            // 1234567890123.jpg.
            cancelListener.activity.cameraPath = FileUtil.getCacheDir(cancelListener.activity.getApplicationContext())
                    + String.valueOf(System.currentTimeMillis())
                    + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cancelListener.activity.cameraPath)));
            cancelListener.activity.startActivityForResult(intent, 3023);
        } else if (position == 1) {
            Intent intent = new Intent(cancelListener.activity, PhotoSelectorActivity.class);
            // A count of 1 limits the picker to one image.
            intent.putExtra("phone_cnt", 1);
            cancelListener.activity.startActivityForResult(intent, 5);
        }
    }

}
