/*
 * Confirms a block choice from the wheel. Position 0 shows a toast and stops. Otherwise it shows
 * the block name, stores the chosen block's label in cityCode, closes the dialog and calls
 * canChangeButton.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

class RegisterActivity$37
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterActivity$37(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The position is read from mStreet, the same wheel field the street picker uses.
    activity.blockName = activity.blockNames[activity.mStreet.getCurrentItem()];
    if (activity.mStreet.getCurrentItem() == 0)
    {
      ToastUtil.showToast(activity, "请选择居委会", Toast.LENGTH_SHORT);
      return;
    }
    activity.mStreetText.setText(activity.blockName);
    // Position p selects blocks item p-1 because slot 0 of the labels is the placeholder.
    activity.cityCode = ((MessagePacket.MessageResponses.MessageItem)activity.blocks.get(-1 + activity.mStreet.getCurrentItem())).label;
    activity.dialog.dismiss();
    activity.canChangeButton();
  }
}
