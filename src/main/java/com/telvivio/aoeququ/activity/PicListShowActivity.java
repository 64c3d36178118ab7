/*
 * Shows full-screen pictures in a pager, with an "n/total" index and, for pic_type 1, a delete
 * button. onCreate reads the picture identifiers and start position from the intent; when
 * detail_image_type is 3 it rebuilds the identifiers from field 0 of each message's detail. Each
 * page change stores the position and refreshes the index text. On back press the current picMd5s
 * list is returned as the result, so deletions made by the helper callbacks reach the caller.
 */
package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.ExtendedViewPager;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.CommonUtils;

import java.util.ArrayList;

public class PicListShowActivity extends Activity implements
		ViewPager.OnPageChangeListener {
	private ExtendedViewPager viewPager = null;
	private ImageView deleteButton = null;
	private TextView indexText = null;
	private View backButton = null;
	/**
	 * Replaced in onCreate by the intent extra, or by the list rebuilt from picMessages.
	 */
	ArrayList<String> picMd5s = new ArrayList<String>();
	ArrayList<Messages> picMessages = new ArrayList<Messages>();
	int position = 0;
	private int picType = 0;
	int userId;
	int detailImageType;

	SavePicturePopupWindow savePopupWindow = null;

	/**
	 * Sends picMd5s back under "pic_md5s" with RESULT_OK; onBackPressed calls it before super so
	 * the result is set before the activity finishes.
	 */
	final void returnResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pic_md5s", picMd5s);
		intent.putExtras(bundle);
		PicListShowActivity.this.setResult(RESULT_OK, intent);
	}

	private void updateIndexText() {
		if (!picMd5s.isEmpty()) {
			// The modulo maps a position beyond the list onto it; example: position 7 with 5
			// pictures gives 2, shown as "3/5". A negative remainder is shifted up by the list
			// size.
			int idx = position % picMd5s.size();
			if (idx < 0) {
				idx += picMd5s.size();
			}
			idx = idx + 1;
			indexText.setText(idx + "/" + picMd5s.size());
		}
	}

	void showDeleteDialog() {
		ToastUtil.showConfirmDialog(this, "删除图片", "您确定删除该图片？",
				"删除", "取消", new PicListDeleteConfirmCallback(this));
	}

	final void setupViewPager() {
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page built on each side of the current page.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setCurrentItem(position);
		updateIndexText();
	}

	/**
	 * Built in a field initializer, so the adapter exists before onCreate runs.
	 */
	protected PagerAdapter pagerAdapter = new PicListPagerAdapter(this);

	@Override
	public void onBackPressed() {
		returnResult();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tt_activity_pic_list_show);
		savePopupWindow = new SavePicturePopupWindow(PicListShowActivity.this);

		Intent intent = getIntent();
		picMd5s = intent.getStringArrayListExtra("pic_md5s");
		position = intent.getIntExtra("position", 0);
		picType = intent.getIntExtra("pic_type", 0);
		userId = intent.getIntExtra("user_id", 0);
		// Defaults to 4 when the extra is missing; only 3 changes how the identifiers are built.
		detailImageType = intent.getIntExtra("detail_image_type", 4);
		picMessages = intent.getParcelableArrayListExtra("pic_message");

		if (detailImageType == 3) {
			picMd5s = new ArrayList<String>();
			for (int idx = 0; idx < picMessages.size(); idx++) {
				picMd5s.add(CommonUtils.getFieldAt(picMessages.get(idx)
						.getDetail(), 0));
			}
		}

		backButton = findViewById(R.id.tt_pic_list_back);
		backButton.setOnClickListener(new PicListCloseListener(this));
		// The back button is hidden even though its listener is set.
		backButton.setVisibility(View.GONE);
		viewPager = (ExtendedViewPager) findViewById(R.id.tt_pic_list_viewpager);
		viewPager.setOnPageChangeListener(this);
		deleteButton = (ImageView) findViewById(R.id.tt_pic_delete);

		// The delete button shows only when pic_type is 1.
		if (picType == 1) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		deleteButton.setOnClickListener(new PicListRefreshListener(this));
		indexText = (TextView) findViewById(R.id.tt_pic_index);
		setupViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The parameter shadows the field, so this.position is needed.
		this.position = position;
		updateIndexText();
	}
}
