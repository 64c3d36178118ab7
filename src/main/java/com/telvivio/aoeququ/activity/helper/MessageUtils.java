package com.telvivio.aoeququ.activity.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telvivio.aoeququ.activity.MessageActivity;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.wire.MessageDispatcher;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.FileUtil;

import java.util.LinkedList;

public final class MessageUtils
{
  private static int defaultMessageType = 23;

  /**
   * Builds and dispatches an outgoing text message to user paramInt. Returns null for empty
   * content or a zero id.
   */
  public static Messages createMessage(int paramInt, String paramString)
  {
    Messages localMessages = null;
    if ((!TextUtils.isEmpty(paramString)) && (paramInt != 0))
    {
      localMessages = new Messages();
      localMessages.setDetail(paramString);
      localMessages.tempId = MessageCache.getInstance().nextTempId();
      // The same temporary id is used as both the local id and the message id.
      localMessages.setSeqNo(localMessages.tempId);
      if (paramInt != 0)
      {
        localMessages.setSenderId(ContactCache.getInstance().getLoginUserId());
        localMessages.isSent = true;
        // Creation time is in seconds since the epoch, as an int.
        localMessages.setTime((int)(System.currentTimeMillis() / 1000L));
        localMessages.setTargetId(paramInt);
        localMessages.setChatType(0);
        localMessages.setAckState(102);
      }
      localMessages.setSessionId(paramInt);
      MessageDispatcher.getInstance().dispatch(localMessages);
    }
    return localMessages;
  }

  public static void openMessageFromIntent(Intent paramIntent)
  {
    if (paramIntent != null)
    {
      // Without the extra, -1 is passed on as the id.
      int i = paramIntent.getIntExtra("msg_id", -1);
      MessageActivity.updateVoiceVolume(i, 101);
    }
  }

  /**
   * Posts the login user to paramHandler with what 29. Nothing is sent when no user is logged in.
   */
  public static void sendCurrentUser(Handler paramHandler)
  {
    Users localUsers0 = ContactCache.getInstance().getLoginUser();
    if (localUsers0 != null)
    {
      Message localMessage = paramHandler.obtainMessage();
      localMessage.what = 29;
      localMessage.obj = localUsers0;
      paramHandler.sendMessage(localMessage);
      // j and k are both set when the nickname is empty or the literal "null".
      int j = ((!TextUtils.isEmpty(localUsers0.getName())) && (!"null".equals(localUsers0.getName()))) ? 0 : 1;
      int k = ((TextUtils.isEmpty(localUsers0.getName())) || ("null".equals(localUsers0.getName()))) ? 1 : 0;
      if ((j != 0) && (k != 0))
      {
        // The id is collected into a list that is not used further
        int m = localUsers0.getUserId();
        new LinkedList<>().add(m);
      }
    }
  }

  public static void sendMessage(Messages mes)
  {
	  Messages msg = mes;
    if (msg != null)
    {
      // Type 2 keeps its status unless storage is unavailable. Every other type gets status 100.
      if (msg.getMsgType() != 2)
        msg.setAckState(100);
      else if (!FileUtil.isStorageAvailable())
        msg.setAckState(7);
      MessageActivity.addMessage(msg);
    }
  }

  /**
   * Ignores a null message and a negative selectState.
   */
  public static void encodeMessage(Messages msg)
  {
	  if (msg == null)
		  return;

	  int pos = msg.selectState;

	  if (pos < 0)
		  return;

	  byte[] posBuf = CommonUtils.intToBytes(pos);

	  // 准备数据
	  String name = msg.getDetail();
	  if (name != null)
	  {
		  byte[] data = FileUtil.readFileBytes(name);
		  if (data != null)
		  {
			  // Layout is 4 bytes from intToBytes(pos), then the file bytes, so a 10-byte file
			  // gives 14 bytes. posBuf must hold at least 4 bytes.
			  byte[] result = new byte[data.length + 4];
			  System.arraycopy(posBuf, 0, result, 0, 4);
			  System.arraycopy(data, 0, result, 4, data.length);
		  }
	  }
  }
}
