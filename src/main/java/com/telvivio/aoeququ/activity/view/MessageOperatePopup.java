package com.telvivio.aoeququ.activity.view;

/**
 * The long-press menu of a chat message. Only its item listener is used: the popups that offer
 * the "get again" action (OtherMessageOperatePopup) report through it.
 */
public class MessageOperatePopup {

    public interface OnItemClickListener {
        void onReGetClick();
    }
}
