/*
 * Confirms a street choice from the wheel picker. Position 0 is the placeholder and only shows a
 * toast. Any other position requests that street's sub-areas, shows the street name in the area
 * text, closes the dialog and clears the block text.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

class RegisterActivity$36
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterActivity$36(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.streetName = activity.streetNames[activity.mStreet.getCurrentItem()];
    if (activity.mStreet.getCurrentItem() == 0)
    {
      ToastUtil.showToast(activity, "请选择街道", Toast.LENGTH_SHORT);
      return;
    }
    // Wheel position p maps to streets item p-1, so position 2 requests the sub-areas of the
    // second street by its label.
    activity.mTTServiceHelper.getService().getAreaManager().requestSubAreas(((MessagePacket.MessageResponses.MessageItem)activity.streets.get(-1 + activity.mStreet.getCurrentItem())).label, activity.mStreetCallback);
    activity.mAreaText.setText(activity.streetName);
    activity.dialog.dismiss();
    // The block text is cleared because a new street makes any block shown earlier stale.
    activity.mStreetText.setText("");
  }
}
