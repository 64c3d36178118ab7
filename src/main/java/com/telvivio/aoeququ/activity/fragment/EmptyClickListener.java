/*
 * Click listener that keeps its fragment but does nothing, so clicks are absorbed.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final GroupInfoFragment fragment;
    EmptyClickListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    public void onClick(View v) {
    }
}
