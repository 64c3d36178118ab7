/*
 * Processes a login answer on behalf of TTPacketManager, then forwards the untouched reply to the
 * caller's callback. On result code 0 it decrypts the session key, stores the session, the user
 * ticket and a freshly built Users record on the manager, and moves StateManager to 1003. Any
 * other code, or a parse error, moves the state to 1001. A timeout only broadcasts the
 * login.timeout action and does not call the wrapped callback.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.activity.crypto.XxteaCipher;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;

final class LoginCallback extends ITTDataCallback.TTDataCallbackStub {
    final TTPacketManager manager;

    /**
     * The wrapped callback gets every reply only after this class has updated the manager, so it
     * can already read the new session and user.
     */
    LoginCallback(TTPacketManager manager, ITTDataCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    final ITTDataCallback callback;
    @Override
    public final void DataCallBack(byte[] data)
        throws RemoteException
    {
        new ProtobufPacket();
        byte[] body = ProtobufPacket.decodeBody(data);

        try
        {
            final IMLogin.IMLoginAns ans = IMLogin.IMLoginAns.parseFrom(body);
            if (ans.getResultCode() == 0)
            {
                byte[] temp = ans.getSessionKey().toByteArray();
                // The session key arrives encrypted; XxteaCipher.decrypt with the key held by the
                // manager yields the value kept in manager.session.
                manager.session = XxteaCipher.decrypt(temp, manager.sessionKey);

                manager.tgt = ans.getUserTgt().toByteArray();

                // A new Users replaces any earlier one, and its fields are filled from the
                // answer's user info as mapped below. userId is copied out so the manager has it
                // without going through user.
                manager.user = new Users();
                manager.user.setUserId(ans.getUserInfo().getUserSimpleInfo().getUserId());
                manager.user.setName(ans.getUserInfo().getUserSimpleInfo().getNickName());
                manager.user.setRemark(ans.getUserInfo().getUserSimpleInfo().getIcon());
                manager.user.setLocation(ans.getUserInfo().getUserSimpleInfo().getCityCode());
                manager.user.setDistrict(ans.getUserInfo().getCityName());
                manager.user.setAge(ans.getUserInfo().getAge());
                manager.user.setAccountType(ans.getUserInfo().getSex());
                manager.userId = manager.user.getUserId();
                manager.user.setIdString(ans.getUserInfo().getPhoto());

                // The state changes only after the manager fields are set, so anything notified by
                // it sees the new session and user.
                StateManager.getInstance().changeState(1003);

            }
            else
            {
                StateManager.getInstance().changeState(1001);
            }
        }
        catch (Exception ex)
        {
            // a malformed answer counts as a failed login; the raw data is still passed on
            StateManager.getInstance().changeState(1001);
        }
        callback.DataCallBack(data);
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.login.timeout");
        manager.ctx.sendBroadcast(intent);
    }
}
