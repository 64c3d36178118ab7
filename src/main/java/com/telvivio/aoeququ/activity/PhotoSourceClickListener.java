/*
 * Acts on the choice in the photo-source dialog opened by MessageCreateItemClickListener. Row 0
 * launches the camera, writing to a new file whose path is kept on the activity. Row 1 opens
 * PhotoSelectorActivity with the number of picture slots still free. Results return to the
 * activity under request codes 3023 and 5.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;
import com.telvivio.aoeququ.util.FileUtil;

import java.io.File;

final class PhotoSourceClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageCreateItemClickListener parent;

    PhotoSourceClickListener(MessageCreateItemClickListener messagecreateitemclicklistener) {
        super();
        parent = messagecreateitemclicklistener;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        if (position == 0) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The file is named with the current time in milliseconds plus ".jpg", inside the app
            // cache directory. With the output extra, the camera writes to that file, so the path
            // is kept on the activity.
            parent.activity.photoPath = (new StringBuilder()).append(FileUtil.getCacheDir(parent.activity)).append(String.valueOf(System.currentTimeMillis())).append(".jpg").toString();
            intent.putExtra("output", Uri.fromFile(new File(parent.activity.photoPath)));
            parent.activity.startActivityForResult(intent, 3023);
        } else if (position == 1) {
            Intent pickerIntent = new Intent(parent.activity, PhotoSelectorActivity.class);
            // The picker gets nine minus the pictures already chosen. With 3 md5s held, phone_cnt
            // is 6.
            pickerIntent.putExtra("phone_cnt", 9 - parent.activity.picMd5s.size());
            parent.activity.startActivityForResult(pickerIntent, 5);
        }
    }
}
