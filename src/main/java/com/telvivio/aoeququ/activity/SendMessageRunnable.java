package com.telvivio.aoeququ.activity;

/**
 * Calls the activity's publishMessage on the thread started by the click handler.
 */
final class SendMessageRunnable implements Runnable {

  final CreateMessageClickListener listener;

  SendMessageRunnable(CreateMessageClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // 发送信息
    listener.activity.publishMessage();
  }
}
