/*
 * Starts the camera for an avatar photo. It builds a file path in the app cache directory, passes
 * it as the capture output URI, starts the camera with request code 3023 and closes the popup.
 */
package com.telvivio.aoeququ.activity.register;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telvivio.aoeququ.util.FileUtil;

import java.io.File;

class RegisterActivity$24 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$24(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The path is stored on the activity so it outlives this click. The millisecond timestamp
        // gives each capture a new file name, such as 1700000000000.jpg.
        this.this$0.takePhotoSavePath = (FileUtil.getCacheDir(this.this$0.getApplicationContext()) + String.valueOf(System.currentTimeMillis()) + ".jpg");
        intent.putExtra("output", Uri.fromFile(new File(this.this$0.takePhotoSavePath)));
        this.this$0.startActivityForResult(intent, 3023);
        this.this$0.mSexPopupWindow.dismiss();
    }
}
