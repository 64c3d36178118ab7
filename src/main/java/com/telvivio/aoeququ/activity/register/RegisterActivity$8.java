/*
 * Opens the street picker. Without a city it shows a toast and stops. With no streets yet, it
 * requests the city's sub-areas by areaCode, shows a progress dialog and sets needShowStreet so
 * the reply opens the picker. Otherwise it shows the wheel over streetNames.
 */
package com.telvivio.aoeququ.activity.register;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

class RegisterActivity$8
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterActivity$8(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    if (TextUtils.isEmpty(activity.mCityText.getText().toString()))
    {
      ToastUtil.showToast(activity, "请先选择城市", Toast.LENGTH_SHORT);
      return;
    }
    if (activity.streets == null)
    {
      activity.mTTServiceHelper.getService().getAreaManager().requestSubAreas(activity.areaCode, activity.mAreaCallback);
      activity.mDialog = ProgressDialog.show(activity, "加载地区信息中", "请稍后");
      // Non-cancelable blocks the default back dismissal, so back handling falls to onKeyListener,
      // which also clears the pending flag.
      activity.mDialog.setCancelable(false);
      activity.mDialog.setOnKeyListener(activity.onKeyListener);
      activity.needShowStreet = true;
      return;
    }
    activity.showOneSelectPicker("请选择街道", activity.streetNames, activity.mScrollListener, activity.mStreetListener);
  }
}
