/*
 * Opens a user's detail page when a tapped row of displayList holds a ListItem. The item's count
 * field is the value passed to ToastUtil.openUserDetail.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class PhoneContactItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneCotactActivity activity;

    PhoneContactItemClickListener(PhoneCotactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Object value = this.activity.displayList.get(position);
        if (value instanceof ListItem) {
            ListItem listItem = (ListItem) value;
            // Rows of any other type, and items whose count is 0, are ignored.
            if (listItem.count != 0) {
                ToastUtil.openUserDetail(this.activity, listItem.count);
            }
        }
    }
}
