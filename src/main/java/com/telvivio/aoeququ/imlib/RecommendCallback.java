package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;

import java.io.IOException;
import java.util.List;

/**
 * Handles three kinds of recommendation, chosen by the reply's recommend type. Type 3 fills
 * contactUsers, type 1 fills users and type 2 fills groups. Each list is cleared and rebuilt in
 * full, so it holds only the latest reply.
 */
final class RecommendCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;
    final boolean needUpdate;
    final int operationType;

    RecommendCallback(UserManager userManager, boolean needUpdate, int operationType) {
        this.userManager = userManager;
        this.needUpdate = needUpdate;
        this.operationType = operationType;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        byte[] body = new ProtobufPacket().decodeBody(data);

        try {
            IMLogin.IMGetRecommendUserAns ans = IMLogin.IMGetRecommendUserAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            int recommendType = ans.getRecommendType();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.recomment");
            if (resultCode != 0) {
                intent.putExtra("result_string", ans.getResultString());
            } else {
                int i;
                // Any other type leaves all three lists untouched, but the broadcast still goes
                // out with the reply's result code.
                if (recommendType == 3) {
                    userManager.contactUsers.clear();
                    List userRecommendInfoList = ans.getUserRecommendInfoList();

                    for (i = 0; i < userRecommendInfoList.size(); ++i) {
                        userManager.contactUsers.add(ProtoBuf2Entity.getUsersFromRecomment((IMCommonDefine.RecommendUserInfo) userRecommendInfoList.get(i)));
                    }
                } else if (recommendType == 1) {
                    userManager.users.clear();
                    List userRecommendInfoList = ans.getUserRecommendInfoList();

                    for (i = 0; i < userRecommendInfoList.size(); ++i) {
                        userManager.users.add(ProtoBuf2Entity.getUsersFromRecomment((IMCommonDefine.RecommendUserInfo) userRecommendInfoList.get(i)));
                    }
                } else if (recommendType == 2) {
                    userManager.groups.clear();
                    List groupSimpleInfoList = ans.getGroupSimpleInfoList();

                    for (i = 0; i < groupSimpleInfoList.size(); ++i) {
                        GroupInfo groupInfo = ProtoBuf2Entity.getGroupFromSimpleGroupInfo((IMCommonDefine.GroupSimpleInfo) groupSimpleInfoList.get(i));
                        groupInfo.deactivate();
                        userManager.groups.add(groupInfo);
                    }
                }
            }

            // need_update is passed through as the caller gave it. The timeout broadcast omits it,
            // so receivers get the default value then.
            intent.putExtra("need_update", needUpdate);
            intent.putExtra("result_code", resultCode);
            // Here operation_type is the type in the reply. On a timeout it is the type given to
            // the constructor.
            intent.putExtra("operation_type", recommendType);
            userManager.ctx.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.recomment");
        intent.putExtra("result_code", -1);
        intent.putExtra("operation_type", operationType);
        userManager.ctx.sendBroadcast(intent);
    }
}
