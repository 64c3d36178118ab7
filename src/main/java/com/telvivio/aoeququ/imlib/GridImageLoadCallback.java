/*
 * Volley listener for grid thumbnails. A decoded image is cached in memory under the key, written
 * to <headDir><key>.jpg, and shown composed with the portrait corner drawable. An undecodable
 * response shows the grid default drawable instead. Both view updates happen only while the view's
 * tag equals the key.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

final class GridImageLoadCallback implements Response.Listener<byte[]>
{

	final ImageLoader loader;
	final String key;
	final ImageView view;
	final int placeholderRes;
	final MGProgressbar progress;

	GridImageLoadCallback(ImageLoader imageLoader, String imageKey, ImageView imageView)
	{
		loader = imageLoader;
		key = imageKey;
		view = imageView;
		placeholderRes = R.drawable.tt_grid_default;
		// Progress is always null in this class, so the final hide step never runs.
		progress = null;
	}

	@Override
	public final void onResponse(byte[] bytes)
	{
		Bitmap bitmap = ImageUtil.decodeBitmap(bytes);
		if (bitmap != null)
		{
			loader.memoryCache.put(key, bitmap);
			FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getHeadDir(loader.ctx)).append(key).append(".jpg").toString(), bytes);
			if (view.getTag() != null && view.getTag().equals(key))
				view.setImageBitmap(BitmapHelper.getInstance(loader.ctx).composeWithResource(bitmap, R.drawable.tt_default_user_portrait_corner));
		} else if (view.getTag() != null && view.getTag().equals(key))
			view.setImageResource(placeholderRes);
		if (progress != null)
			progress.hideProgress();
	}
}
