/*
 * Opens the block picker once a street is chosen. Empty area text or wheel position 0 gives a
 * toast. With no blocks yet, it requests the street's sub-areas, sets needShowBlock and shows a
 * progress dialog. Otherwise it shows the wheel over blockNames.
 */
package com.telvivio.aoeququ.activity.register;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

class RegisterActivity$9
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterActivity$9(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // Position 0 of the mStreet wheel is the placeholder slot, so it counts as no street chosen.
    if ((TextUtils.isEmpty(activity.mAreaText.getText().toString())) || (activity.mStreet.getCurrentItem() == 0))
    {
      ToastUtil.showToast(activity, "请先选择街道", Toast.LENGTH_SHORT);
      return;
    }
    if (activity.blocks == null)
    {
      // As in the street confirm handler, position p selects streets item p-1, whose label is sent
      // as the parent area.
      activity.mTTServiceHelper.getService().getAreaManager().requestSubAreas(((MessagePacket.MessageResponses.MessageItem)activity.streets.get(-1 + activity.mStreet.getCurrentItem())).label, activity.mStreetCallback);
      activity.needShowBlock = true;
      activity.mDialog = ProgressDialog.show(activity, "加载地区信息中", "请稍后");
      activity.mDialog.setCancelable(false);
      activity.mDialog.setOnKeyListener(activity.onKeyListener);
      return;
    }
    activity.showOneSelectPicker("请选择居委会", activity.blockNames, activity.mScrollListener, activity.mBlockListener);
  }
}
