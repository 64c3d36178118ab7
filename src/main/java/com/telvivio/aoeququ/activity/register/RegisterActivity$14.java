/*
 * Confirms the province, city and district picker. It rejects the choice if any wheel still sits
 * on its first entry. Otherwise it writes the combined name into mCityText and takes the
 * district's label as both areaCode and cityCode. It clears earlier street and block state,
 * requests the district's child regions with mAreaCallback, shows the city info layout and closes
 * the dialog.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

class RegisterActivity$14 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$14(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.provinceCurrent = this.this$0.mProvince.getCurrentItem();
        this.this$0.cityCurrent = this.this$0.mCity.getCurrentItem();
        this.this$0.areaCurrent = this.this$0.mArea.getCurrentItem();
        // Index 0 on each wheel is the placeholder entry, so 0 on any of the three means that
        // level has not been chosen.
        if ((this.this$0.provinceCurrent == 0) || (this.this$0.cityCurrent == 0) || (this.this$0.areaCurrent == 0))
        {
            ToastUtil.showToast(this.this$0, "请选择地区", Toast.LENGTH_SHORT);
            return;
        }
        this.this$0.provinceName = this.this$0.provinceNames[this.this$0.mProvince.getCurrentItem()];
        this.this$0.areaName = this.this$0.areaNames[this.this$0.mArea.getCurrentItem()];
        this.this$0.cityName = this.this$0.cityNames[this.this$0.mCity.getCurrentItem()];
        this.this$0.mCityText.setText(this.this$0.provinceName + this.this$0.cityName + this.this$0.areaName);
        // the wheel's first entry is a placeholder, so the list index is one less
        this.this$0.areaCode = ((MessagePacket.MessageResponses.MessageItem)this.this$0.areas.get(this.this$0.mArea.getCurrentItem() - 1)).label;
        // A new district makes any earlier street list and street or block text stale; these must
        // be picked again from the child regions requested below.
        this.this$0.streetNames = null;
        this.this$0.streets = null;
        this.this$0.mAreaText.setText("");
        this.this$0.mStreetText.setText("");
        // cityCode holds the district label until a block is confirmed in RegisterActivity$19,
        // which overwrites it.
        this.this$0.cityCode = this.this$0.areaCode;
        this.this$0.mTTServiceHelper.getService().getRegisterManager().requestChildRegions(this.this$0.areaCode, this.this$0.mAreaCallback);
        this.this$0.mLayoutCityInfo.setVisibility(View.VISIBLE);
        this.this$0.dialog.dismiss();
    }
}
