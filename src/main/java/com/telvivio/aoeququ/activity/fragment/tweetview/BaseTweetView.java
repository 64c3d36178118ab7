/*
 * Abstract base for feed item views: subclasses fill their content in update() and clear it in
 * reset(). This class stores a used flag, a headline sequence number and the listeners that
 * subclasses call on clicks and long clicks.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseTweetView extends LinearLayout {
	/**
	 * Only stored and returned here; callers decide when to set or clear it.
	 */
	protected boolean                  isUsed;
	protected int                      headLineSeq           = 0;

	protected OnViewFreshCallBack      onViewFreshCallBack;

	protected OnElementClickListener   onElementClickListener;

	public BaseTweetView(Context context) {
		super(context);
	}

	public BaseTweetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getHeadLineSeq() {
		return headLineSeq;
	}

	public boolean getIsUsed() {
		return isUsed;
	}

	public abstract void reset();

	public void setHeadLineSeq(int headLineSeq) {
		this.headLineSeq = headLineSeq;
	}

	public void setIsUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
		this.onElementClickListener = onElementClickListener;
	}

	public abstract void update();

	/**
	 * Identifies what was long-clicked when onElementLongClickListener is called.
	 */
	public enum ClickItem {
		CLICK_COMMENT_LIST,

	}

	public interface OnViewFreshCallBack {
		void onViewFresh(Object object);
	}

	/**
	 * Short clicks are reported by view id and long clicks by ClickItem, each with an item and an
	 * extra parameter.
	 */
	public interface OnElementClickListener {

		public void onElementClickListener(int clickViewId, Object v, Object param);
		void onElementLongClickListener(ClickItem clickItem, Object itemInfo, Object param);
	}

}
