/*
 * Handles a server push that carries one bid-topline status. The status and the server time are
 * passed to the manager's handleBidToplineStatus. Nothing is broadcast here, any exception returns
 * silently, and a timeout does nothing.
 */
package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

final class ToplineStatusNotifyCallback extends ITTDataCallback.TTDataCallbackStub {
    final TweetManager manager;

    ToplineStatusNotifyCallback(TweetManager manager)
    {
        this.manager = manager;
    }

    public final void DataCallBack(byte data[])
        throws RemoteException
    {
        new ProtobufPacket();
        data = ProtobufPacket.decodeBody(data);
        try
        {
            IMTweet.IMBidToplineStatusNotify notify = IMTweet.IMBidToplineStatusNotify.parseFrom(data);
            IMTweet.BidToplineStatus bidtoplinestatus = notify.getToplineStatus();
            int serverTime = notify.getServerTime();
            // Unlike MyBidToplineCallback, which hands over a whole list, this passes a single
            // status with its server time.
            manager.handleBidToplineStatus(bidtoplinestatus, serverTime);
        }
        catch (Exception e)
        {
            return;
        }
    }

    public final void TimeOutCallback()
        throws RemoteException
    {
    }



}
