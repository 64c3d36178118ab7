/*
 * Runnable that scrolls a ListView through ToastUtil.invokeMethod. Both int arguments get the
 * negated offset, so an offset of 40 passes (-40, -40).
 */
package com.telvivio.aoeququ.imlib.dialog;

import android.widget.ListView;

final class ListViewScrollRunnable implements Runnable {
	final ListView listView;
	final int offset;

	ListViewScrollRunnable(ListView view, int i) {
		super();
		this.listView = view;
		this.offset = i;
	}

	@Override
	public final void run() {
		// ListView#trackMotionScroll is hidden, so it is invoked by reflection
		ToastUtil.invokeMethod(listView, "trackMotionScroll", new Object[] {-offset, -offset},
				new Class[] { int.class, int.class });
	}
}
