/*
 * Base for the main-screen fragments, holding a progress bar looked up by id in a given view;
 * initProgressBar must run before hideProgressBar or hiding throws.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.telvivio.aoeququ.BaseFragment;
import com.telvivio.aoeququ.R;

/**
 * 
 * 主界面 的 Fragment
 */
public abstract class MainFragment extends BaseFragment {
	private ProgressBar progressBar;
	/**
	 * 初始化进度条
	 */
	public final void initProgressBar(View container) {
		progressBar = (ProgressBar) container.findViewById(R.id.progress_bar);
	}


	/**
	 * 隐藏进度条
	 */
	public final void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

}
