package com.telvivio.aoeququ.activity.fragment;

/**
 * Dialog callback that NetworkRetryClickListener passes to its no-network confirm dialog. Both its
 * confirm and cancel methods are empty.
 */
final class NetworkRetryCallback
    implements com.telvivio.aoeququ.imlib.dialog.ToastUtil.DialogCallback
{
    final NetworkRetryClickListener parent;

    NetworkRetryCallback(NetworkRetryClickListener networkretryclicklistener)
    {
        parent = networkretryclicklistener;
    }

    @Override
    public final void cancelCallback(Object obj)
    {
    }

    @Override
    public final void confirmCallback(Object obj)
    {
    }
}
