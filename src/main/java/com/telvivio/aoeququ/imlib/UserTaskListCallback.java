package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TaskCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.io.IOException;
import java.util.List;

/**
 * Fetches the user's task list. On success the tasks are stored in TaskCache before the broadcast,
 * so receivers can read them from the cache.
 */
final class UserTaskListCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;

    UserTaskListCallback(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        byte[] body = new ProtobufPacket().decodeBody(data);
        try {
            IMPrize.IMGetUserTaskInfoStatusAns ans = IMPrize.IMGetUserTaskInfoStatusAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            // Receivers must register this exact action string, whose prefix differs from the
            // auth-code action.
            Intent intent = new Intent("com.telvivio.telvivio.imlib.get.user.task.list");
            if (resultCode != 0) {
                intent.putExtra("result_string", ans.getResultString());
            } else {
                List<IMPrize.TaskInfo> taskInfosList = ans.getTaskInfosList();
                TaskCache.getInstance().setTasks(taskInfosList, this.userManager.ctx);
            }
            intent.putExtra("result_code", resultCode);
            this.userManager.ctx.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        // A timeout sends only result_code -1 and leaves TaskCache unchanged.
        Intent intent = new Intent("com.telvivio.telvivio.imlib.get.user.task.list");
        intent.putExtra("result_code", -1);
        this.userManager.ctx.sendBroadcast(intent);
    }
}
