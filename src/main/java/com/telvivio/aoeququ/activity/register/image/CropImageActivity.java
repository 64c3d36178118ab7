/*
 * Decodes the picture named by the intent into a sampled-down bitmap and hands it to the
 * CropWindow in the layout. On the ok button it cuts the window's square out of that same bitmap
 * and streams it as JPEG to the output uri. decode reads the stream twice through read: once for
 * the bounds only, then for the pixels at the chosen sample size. The bitmap field is shared by
 * onCreate, saveCrop and onDestroy; it is set before any button can be tapped, or the screen
 * finishes at once.
 */
package com.telvivio.aoeququ.activity.register.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.telvivio.aoeququ.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture to a square. The intent's data is the picture (a content:// or file:// uri) and
 * the extra MediaStore.EXTRA_OUTPUT ("output") the uri the JPEG crop is written to. The ok button
 * writes it and returns RESULT_OK with the same uri under "output"; cancel or back returns
 * RESULT_CANCELED and writes nothing. A picture that cannot be read ends the screen at once with
 * RESULT_CANCELED.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
    /** Pictures are decoded sampled down so that their longer side is at most about this. */
    private static final int MAX_SIDE = 1280;

    private Bitmap bitmap;
    private Uri outputUri;
    private CropWindow cropWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cropimage);
        cropWindow = (CropWindow) findViewById(R.id.CropWindow);
        findViewById(R.id.imagefactory_btn_left).setOnClickListener(this);
        findViewById(R.id.imagefactory_btn_right).setOnClickListener(this);

        // Read before decoding; saveCrop opens this uri for writing and echoes it back in the
        // result.
        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        bitmap = decode(getIntent().getData());
        // decode returns null for a missing uri, an unreadable stream, non-positive bounds, or a
        // decode that runs out of memory.
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_read_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            // Returning here skips setBitmap, so the CropWindow is never given a null picture.
            return;
        }
        cropWindow.setBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Any other view with this listener, that is the left button, cancels.
        if (v.getId() == R.id.imagefactory_btn_right) {
            saveCrop();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void saveCrop() {
        Rect rect = cropWindow.getCropRect();
        // The rect is in pixels of the sampled bitmap and already clipped to it, so no conversion
        // is needed; a rect covering the whole bitmap can make createBitmap hand back the source
        // itself.
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(outputUri);
            // JPEG at quality 90 of 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.crop_save_failed, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The check keeps the shared picture alive when createBitmap returned the source; a
            // separate crop is freed whether or not saving succeeded, and the finally also runs on
            // the early return above.
            if (cropped != bitmap) {
                cropped.recycle();
            }
        }
        Intent data = new Intent();
        data.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        setResult(RESULT_OK, data);
        finish();
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            read(uri, bounds);
            // With inJustDecodeBounds the first read fills only outWidth and outHeight; a stream
            // that is no picture leaves them not positive.
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            if (longer <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while halving once more still leaves at least MAX_SIDE: a
            // 5000-pixel side gives 5000/2 = 2500, then 5000/4 = 1250 < 1280, so inSampleSize
            // stays 2 and decodes to about 2500; any side under 2560 decodes at full size.
            while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            return read(uri, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap read(Uri uri, BitmapFactory.Options options) throws IOException {
        // The stream is closed in finally on both reads, whether or not decoding succeeds.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
