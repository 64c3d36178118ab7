/*
 * Handles the reply to a sub-area request for a street and fills the activity's blocks list and
 * blockNames. Any open loading dialog is dismissed and nulled first. A type 0 reply with items
 * builds the labels and posts 3002 when needShowBlock was set. An empty list or any other type
 * posts 3001 carrying the type, and a timeout posts 3000.
 */
package com.telvivio.aoeququ.activity.register;

import android.os.Message;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

class RegisterActivity$34
  extends ITTDataCallback.TTDataCallbackStub
{
  final RegisterActivity activity;

  RegisterActivity$34(RegisterActivity activity)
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
      activity.mDialog = null;
    }
    MessagePacket.MessageResponses.MessageResult result = new MessagePacket().parseMessageResult(data);
    if (result.type == 0)
    {
      activity.blocks = result.items;
      if (activity.blocks.isEmpty())
      {
        Message emptyMessage = activity.uiHandler.obtainMessage();
        emptyMessage.what = 3001;
        emptyMessage.obj = result.type;
        activity.uiHandler.sendMessage(emptyMessage);
      }
      else
      {
        // There is one slot more than there are blocks because slot 0 is the "none" placeholder; 2
        // blocks give 3 labels.
        activity.blockNames = new String[1 + activity.blocks.size()];
        activity.blockNames[0] = activity.getString(R.string.city_none);
        for (int j = 1; j < activity.blockNames.length; j++) {
          // The label at j is the url text of block j-1, so labels stay aligned with wheel
          // positions.
          activity.blockNames[j] = ((MessagePacket.MessageResponses.MessageItem)activity.blocks.get(j - 1)).url;
        }
        if (activity.needShowBlock)
        {
          activity.uiHandler.sendEmptyMessage(3002);
          // Resetting the flag means only the load that asked for it opens the picker.
          activity.needShowBlock = false;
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
