/*
 * On click, shows a confirm dialog asking whether to discard editing the post ("提示" is the title,
 * "确定" and "取消" are the buttons). A ConfirmFinishCallback built around this listener is passed as
 * the dialog's callback.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class DiscardEditClickListener implements android.view.View.OnClickListener {
    final ChannelMessageCreateActivity activity;

    DiscardEditClickListener(ChannelMessageCreateActivity channelmessagecreateactivity) {
        super();
        activity = channelmessagecreateactivity;
    }

    public final void onClick(View view) {
        ToastUtil.showConfirmDialog(activity, "提示", "确定放弃编辑动态吗？", "确定", "取消", new ConfirmFinishCallback(this));
    }
}
