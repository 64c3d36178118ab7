/*
 * Shows a received gift and plays the tt_gift_recieve animation on it once. The gift id comes from
 * the "gift_id" intent extra, with 1 as the default. Its icon is loaded through ImageLoader using
 * GiftCache's entry, or the bundled flower drawable is shown when the cache has none. An
 * AnimationEndListener is attached to the animation.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.protobuf.IMPrize;

public class AnimationActivity extends BaseActivity {
	
	ImageView imageView ;
	private int giftId ;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tt_activity_gift_animation);
		initHandler();
		imageView = (ImageView) findViewById(R.id.tt_animation_image);
		giftId = getIntent().getIntExtra("gift_id", 1);
		IMPrize.GiftsInfo giftsInfo = GiftCache.getInstance().getGiftInfo(giftId);
		// No cached info for this id, so the flower drawable is set directly instead of loading an
		// icon.
		if (giftsInfo == null) {
			imageView.setImageResource(R.drawable.tt_gift_flower);
		}else {
			ImageLoader.getInstance().loadFullImage(imageView, giftsInfo.getGiftIcon(),
					R.drawable.tt_gift_flower);
		}
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.tt_gift_recieve);
		imageView.startAnimation(animation);
		// Setting the listener right after startAnimation still catches the end, because the
		// animation runs on later frame draws.
		animation.setAnimationListener(new AnimationEndListener(this));
		
	}

	@Override
	protected void initHandler() {
		
	}

	@Override
	public void onIMServiceConnected() {
		
	}

}
