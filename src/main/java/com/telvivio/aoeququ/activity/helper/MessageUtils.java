/*
 * Static helpers around chat messages. They build and dispatch an outgoing text message, post the
 * login user to a handler, and set an ack state before adding a message to the message screen.
 * Another helper reads a message's file into a buffer behind a 4-byte position prefix.
 */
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
   * Builds and dispatches an outgoing text message to userId. Returns null for empty
   * content or a zero id.
   */
  public static Messages createMessage(int userId, String content)
  {
    Messages message = null;
    if ((!TextUtils.isEmpty(content)) && (userId != 0))
    {
      message = new Messages();
      message.setDetail(content);
      // The same temp id also becomes the sequence number.
      message.tempId = MessageCache.getInstance().nextTempId();
      message.setSeqNo(message.tempId);
      if (userId != 0)
      {
        message.setSenderId(ContactCache.getInstance().getLoginUserId());
        message.isSent = true;
        // Time is stored in whole seconds, so 1,700,000,123,456 ms becomes 1700000123.
        message.setTime((int)(System.currentTimeMillis() / 1000L));
        message.setTargetId(userId);
        message.setChatType(0);
        message.setAckState(102);
      }
      // The session id is set to the target user id.
      message.setSessionId(userId);
      // Dispatch happens before the return, so the caller gets a message already handed to the
      // dispatcher.
      MessageDispatcher.getInstance().dispatch(message);
    }
    return message;
  }

  public static void openMessageFromIntent(Intent intent)
  {
    if (intent != null)
    {
      // A missing extra gives -1, which is passed on unchanged.
      int msgId = intent.getIntExtra("msg_id", -1);
      MessageActivity.updateVoiceVolume(msgId, 101);
    }
  }

  /**
   * Posts the login user to the handler with what 29. Nothing is sent when no user is logged in.
   */
  public static void sendCurrentUser(Handler handler)
  {
    Users user = ContactCache.getInstance().getLoginUser();
    if (user != null)
    {
      // obtainMessage takes a pooled Message already bound to this handler.
      Message message = handler.obtainMessage();
      message.what = 29;
      message.obj = user;
      handler.sendMessage(message);
      int j = ((!TextUtils.isEmpty(user.getName())) && (!"null".equals(user.getName()))) ? 0 : 1;
      int k = ((TextUtils.isEmpty(user.getName())) || ("null".equals(user.getName()))) ? 1 : 0;
      if ((j != 0) && (k != 0))
      {
        // The id is collected into a list that is not used further
        int m = user.getUserId();
        new LinkedList<>().add(m);
      }
    }
  }

  public static void sendMessage(Messages mes)
  {
	  Messages msg = mes;
    if (msg != null)
    {
      // A message of any type other than 2 gets ack state 100. Type 2 gets 7 only when storage is
      // unavailable and otherwise keeps its state.
      if (msg.getMsgType() != 2)
        msg.setAckState(100);
      else if (!FileUtil.isStorageAvailable())
        msg.setAckState(7);
      MessageActivity.addMessage(msg);
    }
  }

  public static void encodeMessage(Messages msg)
  {
	  if (msg == null)
		  return;

	  int pos = msg.selectState;

	  // A negative selectState ends the method before any file is read.
	  if (pos < 0)
		  return;

	  byte[] posBuf = CommonUtils.intToBytes(pos);

	  // 准备数据
	  String path = msg.getDetail();
	  if (path != null)
	  {
		  byte[] data = FileUtil.readFileBytes(path);
		  if (data != null)
		  {
			  // The first four bytes of posBuf form the prefix. For example, 10,240 bytes of file
			  // data give a 10,244-byte buffer.
			  byte[] result = new byte[data.length + 4];
			  System.arraycopy(posBuf, 0, result, 0, 4);
			  System.arraycopy(data, 0, result, 4, data.length);
		  }
	  }
  }
}
