/*
 * Handles the two entries of the photo-source list. Position 0 starts the camera, writing into a
 * cache file named by the current millisecond time. Position 1 opens PhotoSelectorActivity asking
 * for one photo. Any other position does nothing.
 */
package com.telvivio.aoeququ.activity.register;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

import java.io.File;

class RegisterActivity$4$1
  implements AdapterView.OnItemClickListener
{
  final RegisterActivity$4 parent;

  RegisterActivity$4$1(RegisterActivity$4 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    if (position == 0)
    {
      Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      // The path is stored on the activity so it outlives this listener. It is the cache path
      // string with the millisecond count and ".jpg" appended directly.
      parent.activity.takePhotoSavePath = FileUtil.getCacheDir(parent.activity.getApplicationContext()) + String.valueOf(System.currentTimeMillis()) + ".jpg";
      // The "output" extra gives the camera app a file URI to write the full image to.
      captureIntent.putExtra("output", Uri.fromFile(new File(parent.activity.takePhotoSavePath)));
      parent.activity.startActivityForResult(captureIntent, 3023);
    }
    else if (position == 1)
    {
      Intent selectIntent = new Intent(parent.activity, PhotoSelectorActivity.class);
      // "phone_cnt" is set to 1 so the selector is asked for a single picture.
      selectIntent.putExtra("phone_cnt", 1);
      parent.activity.startActivityForResult(selectIntent, 5);
    }
  }
}
