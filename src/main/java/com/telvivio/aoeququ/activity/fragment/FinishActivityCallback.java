/*
 * Dialog callback whose confirm finishes the fragment's hosting activity and whose cancel changes
 * nothing.
 */
package com.telvivio.aoeququ.activity.fragment;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class FinishActivityCallback implements ToastUtil.DialogCallback{
    final GroupInfoFragment fragment;
    FinishActivityCallback(GroupInfoFragment fragment){
        this.fragment = fragment;
    }

    public final void confirmCallback(final Object o) {
        // Ends the whole activity, not only the fragment.
        fragment.getActivity().finish();
    }
    public final void cancelCallback(final Object o) {
        return;
    }
}
