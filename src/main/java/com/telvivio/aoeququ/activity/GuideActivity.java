/*
 * Shows a three-page intro in a ViewPager with one indicator dot per page. onCreate inflates a
 * page for each image and makes the button visible only on the last page. It then sets the adapter
 * and page-change listener and builds the dots. selectIndicator marks the dot at the given index
 * as pressed and all other dots as normal.
 */
package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
	/**
	 * The length of this array sets the number of pages, and so the number of dots.
	 */
	private int[] guideImages = new int[] { R.drawable.tt_guide_view_01, R.drawable.tt_guide_view_02, R.drawable.tt_guide_view_03 };
	private List<View> pages;
	private LinearLayout indicatorLayout;
	private ViewPager pager = null;
	private List<ImageView> indicators;

	private void initIndicators() {
		indicators = new ArrayList<ImageView>();
		// One dot per page, so pages must already be built; onCreate calls this last for that
		// reason.
		for (int i = 0; i < pages.size(); i++) {
			ImageView indicator = new ImageView(this);
			indicator.setBackgroundResource(R.drawable.tt_guide_index_nor);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			// LayoutParams margins are in pixels, so this gap does not scale with screen density.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			indicatorLayout.addView(indicator, layoutParams);
			// The first dot starts pressed to match setCurrentItem(0).
			if (i == 0) {
				indicator.setBackgroundResource(R.drawable.tt_guide_index_press);
			}
			indicators.add(indicator);
		}
	}

	/**
	 * 选中指示器
	 * 
	 */
	protected final void selectIndicator(final int index) {
		// An index outside 0 to size-1 leaves every dot normal.
		for (int i = 0; i < indicators.size(); i++) {
			if (index == i) {
				indicators.get(i).setBackgroundResource(R.drawable.tt_guide_index_press);
			} else {
				indicators.get(i).setBackgroundResource(R.drawable.tt_guide_index_nor);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tt_activity_guide);
		pager = (ViewPager) findViewById(R.id.tt_activity_guide_content);
		indicatorLayout = (LinearLayout) findViewById(R.id.tt_activity_guide_index);
		pages = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			View pageView = LayoutInflater.from(this).inflate(R.layout.tt_item_guide, null);
			ImageView pageImageView = (ImageView) pageView.findViewById(R.id.tt_item_guide_image);
			Button pageButton = (Button) pageView.findViewById(R.id.tt_item_guide_button);
			pageImageView.setImageResource(guideImages[i]);
			// With three images only page index 2 shows its button.
			if (i == guideImages.length - 1) {
				pageButton.setVisibility(View.VISIBLE);
			} else {
				pageButton.setVisibility(View.GONE);
			}
			// Every page's button gets a listener, including the ones that stay hidden.
			pageButton.setOnClickListener(new GuideNextClickListener(this));
			pages.add(pageView);
		}
		pager.setAdapter(new ViewPagerAdapter(pages));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		// Must come after the pages loop, because the number of dots is read from pages.size().
		initIndicators();
	}
}
