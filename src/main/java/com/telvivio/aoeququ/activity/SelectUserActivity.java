/*
 * Sets a match filter for gender and age range. onCreate loads the saved gender code and age index
 * from PrefsHelper, wires the header and the three gender tabs, and highlights the stored choice.
 * Gender codes are 1 for male, 2 for female and 3 for all, and any other stored value falls back
 * to all. The age label is read from ageLabels by the stored index.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.util.PrefsHelper;

public class SelectUserActivity extends BaseActivity {

	private View header = null;
	private View backButton = null;
	private ImageView backImage = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;

	private View allView = null;
	private View maleView = null;
	private View femaleView = null;

	private TextView allText = null;
	private ImageView maleImage = null;
	private TextView maleText = null;
	private ImageView femaleImage = null;
	private TextView femaleText = null;
	private View ageView = null;
	TextView ageText = null;

	/**
	 * Gender code kept in step with the highlighted tab; each select method sets it.
	 */
	int gender = 3;
	/**
	 * Index into ageLabels; onCreate reads ageLabels[ageIndex], so the stored value must be
	 * between 0 and 3.
	 */
	int ageIndex = 0;
	/**
	 * Four labels, one for each allowed age index.
	 */
	String[] ageLabels = new String[] { "不限", "18~26岁", "27~35岁", "35岁以上" };

	@Override
	protected void initHandler() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_selectuser);
		header = findViewById(R.id.tt_about_header);
		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backImage = (ImageView) header
				.findViewById(R.id.tt_register_header_back_image);
		backImage.setVisibility(View.GONE);
		backText.setText(R.string.cancel);
		backButton = header.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new SelectUserCancelClickListener(this));
		titleText = (TextView) header
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.select);
		nextText = (TextView) header
				.findViewById(R.id.tt_register_header_next);
		nextText.setText(R.string.register_next);
		nextText.setOnClickListener(new SelectUserConfirmClickListener(this));

		gender = PrefsHelper.getSelectUserSex(this);
		ageIndex = PrefsHelper.getSelectUserAge(this);

		allView = findViewById(R.id.tt_activity_select_all);
		allView.setOnClickListener(new SelectUserTabOneClickListener(this));
		allText = (TextView) findViewById(R.id.tt_activity_select_all_text);

		maleView = findViewById(R.id.tt_activity_select_male);
		maleView.setOnClickListener(new SelectUserTabTwoClickListener(this));
		maleImage = (ImageView) findViewById(R.id.tt_activity_select_male_image);
		maleText = (TextView) findViewById(R.id.tt_activity_select_male_text);

		femaleView = findViewById(R.id.tt_activity_select_female);
		femaleView.setOnClickListener(new SelectUserTabThreeClickListener(this));
		femaleImage = (ImageView) findViewById(R.id.tt_activity_select_female_image);
		femaleText = (TextView) findViewById(R.id.tt_activity_select_female_text);

		// Every tab is cleared to its unselected look first, because each select method only
		// paints its own tab.
		resetGenderViews();
		switch (gender) {
		case 1:
			selectMale();
			break;
		case 2:
			selectFemale();
			break;
		case 3:
			selectAll();
			break;
		// Unknown stored codes show and store the all option (code 3).
		default:
			selectAll();
		}

		ageView = findViewById(R.id.tt_activity_select_age);
		ageView.setOnClickListener(new SelectUserAgePickerListener(this));

		ageText = (TextView) findViewById(R.id.tt_activity_select_age_text);
		// With the stored index 2, this shows the third label; an index outside 0..3 would throw
		// here.
		ageText.setText(ageLabels[ageIndex]);

	}

	/**
	 * Highlights the female tab and sets gender to 2. It leaves other tabs alone, so a switch
	 * needs resetGenderViews first.
	 */
	final void selectFemale() {
		femaleView
				.setBackgroundColor(getResources().getColor(R.color.green_c1));
		femaleText.setTextColor(getResources().getColor(R.color.white));
		femaleImage.setImageResource(R.drawable.tt_select_female_press);
		gender = 2;
	}
	
	final void selectMale() {
		maleView.setBackgroundColor(getResources().getColor(R.color.green_c1));
		maleText.setTextColor(getResources().getColor(R.color.white));
		maleImage.setImageResource(R.drawable.tt_select_male_press);
		gender = 1;
	}
	
	/**
	 * The all tab has no icon, so only its background and text colour change.
	 */
	final void selectAll() {
		allView.setBackgroundColor(getResources().getColor(R.color.green_c1));
		allText.setTextColor(getResources().getColor(R.color.white));
		gender = 3;
	}

	/**
	 * Puts all three tabs back to white backgrounds, grey text and unselected icons, so a
	 * following select call shows a single highlight.
	 */
	final void resetGenderViews() {
		allView.setBackgroundColor(getResources().getColor(R.color.white));
		femaleView.setBackgroundColor(getResources().getColor(R.color.white));
		maleView.setBackgroundColor(getResources().getColor(R.color.white));
		allText.setTextColor(getResources().getColor(R.color.gray_c5));
		femaleText.setTextColor(getResources().getColor(R.color.gray_c5));
		maleText.setTextColor(getResources().getColor(R.color.gray_c5));
		femaleImage.setImageResource(R.drawable.tt_select_female_mor);
		maleImage.setImageResource(R.drawable.tt_select_male_mor);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {

	}

}
