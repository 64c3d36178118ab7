/*
 * Lets the back key cancel a pending area load. On a back key-down while mDialog exists, it
 * dismisses and nulls the dialog and clears both show-picker flags. A late reply then still fills
 * the lists but opens no picker.
 */
package com.telvivio.aoeququ.activity.register;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RegisterActivity$38
  implements DialogInterface.OnKeyListener
{
  final RegisterActivity activity;

  RegisterActivity$38(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
  {
    // back key pressed while the loading dialog is shown
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (activity.mDialog != null))
    {
      activity.mDialog.dismiss();
      activity.mDialog = null;
      activity.needShowBlock = false;
      activity.needShowStreet = false;
    }
    // Returning false leaves the key event unconsumed.
    return false;
  }
}
