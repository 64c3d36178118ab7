// Stand-in for the Umeng feedback sync listener (com.umeng.fb.SyncListener).
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener
{
    /** Replies from the developer that the sync brought. */
    void onReceiveDevReply(List<Reply> replies);

    /** The user's replies that the sync sent, newest last. */
    void onSendUserReply(List<Reply> replies);
}
