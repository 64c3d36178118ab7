/*
 * Confirms the street and block picker. When both are chosen, it shows the street name followed by
 * the block name in mAreaText and replaces cityCode with the chosen block's label. It then closes
 * the dialog and calls canChangeButton.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

class RegisterActivity$19 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$19(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Either wheel on its placeholder entry 0 aborts with a toast and leaves the dialog open.
        if ((this.this$0.mBlock.getCurrentItem() == 0) || (this.this$0.mStreet.getCurrentItem() == 0))
        {
            ToastUtil.showToast(this.this$0, "请选择地区", Toast.LENGTH_SHORT);
            return;
        }
        this.this$0.blockName = this.this$0.blockNames[this.this$0.mBlock.getCurrentItem()];
        // streetName was set by RegisterActivity$17 when the street wheel last stopped.
        this.this$0.mAreaText.setText(this.this$0.streetName + this.this$0.blockName);
        // the wheel's first entry is a placeholder, so the list index is one less
        this.this$0.cityCode = ((MessagePacket.MessageResponses.MessageItem)this.this$0.blocks.get(this.this$0.mBlock.getCurrentItem() - 1)).label;
        this.this$0.dialog.dismiss();
        this.this$0.canChangeButton();
    }
}
