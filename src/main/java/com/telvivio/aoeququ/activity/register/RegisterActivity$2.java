/*
 * Avatar download callback: it acts only if the user has not picked an avatar (isSelectAvator). In
 * that case it keeps the downloaded bitmap as the avatar and starts an upload task for it, with
 * uploadTime set to 5.
 */
package com.telvivio.aoeququ.activity.register;

import android.graphics.Bitmap;

class RegisterActivity$2 implements RegisterActivity.DownloadAvatorCompleteCallback
{
    final RegisterActivity this$0;

    RegisterActivity$2(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onAvatorDownloadComplete(Bitmap bitmap)
    {
        if (!this.this$0.isSelectAvator)
        {
            this.this$0.avator = bitmap;
            this.this$0.uploadTime = 5;
            this.this$0.uploadTask = this.this$0.new AsysUploadTask();
            this.this$0.uploadTask.execute(new Bitmap[] { bitmap });
        }
    }
}
