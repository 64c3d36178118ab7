/*
 * Base fragment that builds its top bar view tree in onCreate and returns that same tree from
 * onCreateView. Because the views exist before the fragment's view is requested, subclasses can
 * call the set* helpers right after super.onCreate. Four widgets start hidden and appear only when
 * a helper gives them content. keyListener lets dialogs dismiss progressDialog on Back.
 */
package com.telvivio.aoeququ;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivio.aoeququ.activity.view.MyPopupWindow;

public abstract class BaseFragment extends Fragment {

	public Context context;

	protected ImageView leftButton;
	public ImageView rightButton;
	public TextView titleText;
	protected TextView leftText;
	protected TextView rightText;
	protected LinearLayout topLeftContainer;
	protected LinearLayout rightLayout;

	protected ImageView titleOperationButton;
	public LinearLayout titleView;

	protected ViewGroup topBar;
	protected ViewGroup topContentView;
	protected float scrollOffset = 0;
	/**
	 * Dismissed by FragmentBackKeyListener when Back is pressed in a dialog that uses keyListener.
	 */
	public ProgressDialog progressDialog;

	public PopupWindow popupWindow;
	public MyPopupWindow customPopupWindow;

	public abstract void initData();

	@Override
	public void onStart() {
		super.onStart();
	}

    /**
     * Shows the left button with the fixed back drawable. No click handler is set here.
     */
    protected final void setBackButton() {
		leftButton.setImageResource(R.drawable.tt_register_back);
		leftButton.setVisibility(View.VISIBLE);
	}

    /**
     * Ids of zero or less are ignored, so the button stays hidden.
     */
    protected final void setRightButton(int resId) {
		if (resId > 0) {
			rightButton.setImageResource(resId);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Titles over 12 characters keep their first 11 plus an ellipsis, so a 20-character title
     * shows as 14 characters. Null leaves the title as it was.
     */
    protected final void setTitleText(String text) {
		if (text != null) {
			if (text.length() > 12) {
				text = text.substring(0, 11) + "...";
			}
			titleText.setText(text);
			titleText.setVisibility(View.VISIBLE);
		}
	}

    protected final void setLeftText(String text) {
		if (text != null) {
			leftText.setText(text);
			leftText.setVisibility(View.VISIBLE);
		}
	}

    protected final void setRightText(String text) {
		if (text != null) {
			rightText.setText(text);
			rightText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressLint("InflateParams")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent because the container is only known in onCreateView, which
		// returns this same tree.
		topContentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.tt_fragment_base, null);
		topBar = (ViewGroup) topContentView.findViewById(R.id.topbar);

		titleText = (TextView) topContentView.findViewById(R.id.base_fragment_title);
		leftText = (TextView) topContentView.findViewById(R.id.left_txt);
		rightText = (TextView) topContentView.findViewById(R.id.right_txt);
		leftButton = (ImageView) topContentView.findViewById(R.id.left_btn);
		rightButton = (ImageView) topContentView.findViewById(R.id.right_btn);
		titleOperationButton = (ImageView) topContentView.findViewById(R.id.base_fragment_title_operation);
		topLeftContainer = (LinearLayout) topContentView.findViewById(R.id.top_left_container);
		rightLayout = (LinearLayout) topContentView.findViewById(R.id.right_layout);
		titleView = (LinearLayout) topContentView.findViewById(R.id.base_fragment_title_view);

		// Only these four are hidden. The title view, operation button and containers keep the
		// visibility set in the layout.
		rightButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		leftText.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the tree built in onCreate instead of inflating again, so every view field
		// points into what is displayed.
		return topContentView;
	}

	public DialogInterface.OnKeyListener keyListener = new FragmentBackKeyListener(this);
}
