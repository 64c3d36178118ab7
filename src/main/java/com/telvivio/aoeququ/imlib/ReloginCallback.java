/*
 * Handles the reply to a relogin sent by TTPacketManager, updates the shared login state and
 * reports the outcome on the relogin.result action. On code 0 the state becomes 1003, the user is
 * reloaded from preferences, the push sound and shake settings are saved, and the balance and
 * server time go to the remote service. Any other code clears the ticket and session and sets
 * state 1001. Either way the broadcast carries the code, server time and balance, and then at most
 * one queued packet is sent. A timeout acts only while the state is 1002.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.imlib.service.TTRemoteService;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;

final class ReloginCallback extends ITTDataCallback.TTDataCallbackStub {
    final TTPacketManager manager;

    ReloginCallback(TTPacketManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void DataCallBack(byte[] data)
        throws RemoteException
    {
        new ProtobufPacket();
        byte[] body = ProtobufPacket.decodeBody(data);

        try
        {
            IMLogin.IMReLoginAns ans = IMLogin.IMReLoginAns.parseFrom(body);
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.relogin.result");
            final int result_code = ans.getResultCode();
            if (result_code == 0)
            {
                StateManager.getInstance().changeState(1003);
                // The user is read back from saved preferences, not from the relogin answer.
                manager.user = PrefsHelper.loadUser(manager.ctx);
                manager.loggedIn = true;
                IMLogin.PushSettingInfo pushSettingInfo = ans.getPushSetting();
                if (pushSettingInfo != null)
                {
                    int sound = pushSettingInfo.getSound();
                    // Value 1 maps to true; any other value, including 0, turns the ring or
                    // vibator setting off.
                    PrefsHelper.putSettingBoolean("ring", manager.ctx, sound == 1);
                    int shake = pushSettingInfo.getShake();
                    PrefsHelper.putSettingBoolean("vibator", manager.ctx, shake == 1);
                }
                ((TTRemoteService)(manager.mRemoteService)).sendCodes(ans.getAvailableBalance(),ans.getServerTime());
            }
            else
            {
                // For code 19 only, login_state false is also written into the sp_data
                // preferences. The file is opened in multi-process mode so other processes of the
                // app read the same file, and commit writes synchronously.
                if (result_code == 19)
                {
                    SharedPreferences sp = manager.ctx.getSharedPreferences("sp_data",
                            Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("login_state", false);
                    editor.commit();
                }

                // Clearing tgt and session discards the credentials LoginCallback stored on the
                // manager.
                manager.tgt = null;
                manager.session = null;
                Logger2.info("TTPacketManager#reLogin#relogin fail#error code ="+result_code);
                StateManager.getInstance().changeState(1001);
                intent.putExtra("result_string", ans.getResultString());
            }
            // These extras are added on both paths; result_string is present only on failure.
            intent.putExtra("result_code", result_code);
            intent.putExtra("server_time", ans.getServerTime());
            intent.putExtra("totol_coin", ans.getAvailableBalance());
            manager.ctx.sendBroadcast(intent);

            // send the packet that was queued while the relogin was running
            if (!manager.sendQueue.isEmpty())
            {
                byte[] bytes = manager.sendQueue.poll();
                ConnectionManager.getInstance().sendData(bytes, 3);
            }
        }
        catch (Exception ex)
        {
            // a malformed answer counts as a failed relogin
            StateManager.getInstance().changeState(1001);
        }
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Logger2.error("TTPacketManager#reLogin#relogin fail#relogin tiemout");
        // The timeout is ignored unless the state is still 1002, so a state that a reply or
        // another change has already moved is not undone. Otherwise the state drops to 1001,
        // ConnectionManager is told of a disconnect and -1 is broadcast.
        if (StateManager.getInstance().getState() == 1002)
        {
            StateManager.getInstance().changeState(1001);
            ConnectionManager.getInstance().onDisconnected(3);
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.relogin.result");
            intent.putExtra("result_code", -1);
            manager.ctx.sendBroadcast(intent);
        }
    }
}
