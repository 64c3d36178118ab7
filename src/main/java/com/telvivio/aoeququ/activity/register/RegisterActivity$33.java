/*
 * Handles the reply to a sub-area request and fills the activity's streets list and its picker
 * labels. The loading dialog is dismissed and cleared first on every path. A reply of type 0 with
 * items builds streetNames and posts 3004 if a picker was asked for while loading. An empty list
 * or a non-zero type posts 3001 carrying the type, and a timeout posts 3000.
 */
package com.telvivio.aoeququ.activity.register;

import android.os.Message;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

class RegisterActivity$33
  extends ITTDataCallback.TTDataCallbackStub
{
  final RegisterActivity activity;

  RegisterActivity$33(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void DataCallBack(byte[] data)
    throws RemoteException
  {
    if (activity.mDialog != null)
    {
      activity.mDialog.dismiss();
      // Nulling mDialog also stops the back-key listener from acting on a dialog that is already
      // gone.
      activity.mDialog = null;
    }
    MessagePacket.MessageResponses.MessageResult result = new MessagePacket().parseMessageResult(data);
    if (result.type == 0)
    {
      activity.streets = result.items;
      if (activity.streets.isEmpty())
      {
        Message emptyMessage = activity.uiHandler.obtainMessage();
        emptyMessage.what = 3001;
        emptyMessage.obj = result.type;
        activity.uiHandler.sendMessage(emptyMessage);
      }
      else
      {
        // Slot 0 holds the "none" placeholder, so 3 streets give a 4-slot array.
        activity.streetNames = new String[1 + activity.streets.size()];
        activity.streetNames[0] = activity.getString(R.string.city_none);
        for (int j = 1; j < activity.streetNames.length; j++) {
          // Label j comes from item j-1, with the item's url field used as the shown text.
          activity.streetNames[j] = ((MessagePacket.MessageResponses.MessageItem)activity.streets.get(j - 1)).url;
        }
        if (activity.needShowStreet)
        {
          activity.uiHandler.sendEmptyMessage(3004);
          // The flag is cleared so a later reply does not open the picker again unasked.
          activity.needShowStreet = false;
        }
      }
    }
    else
    {
      Message errorMessage = activity.uiHandler.obtainMessage();
      errorMessage.what = 3001;
      errorMessage.obj = result.type;
      activity.uiHandler.sendMessage(errorMessage);
    }
  }
  
  @Override
  public void TimeOutCallback()
    throws RemoteException
  {
    if (activity.mDialog != null)
    {
      activity.mDialog.dismiss();
      activity.mDialog = null;
    }
    activity.uiHandler.sendEmptyMessage(3000);
  }
}
