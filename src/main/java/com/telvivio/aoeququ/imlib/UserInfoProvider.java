/*
 * Resolves a chat id to a ChatSession from ContactCache, treating the id as a group when type is 1
 * and as a user otherwise. Each lookup falls back to the backup cache, and if both miss, an empty
 * ChatSession is returned instead of null. Null comes back only when no TTServiceHelper was given.
 * The mode value is only stored and read back.
 */
package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;

public final class UserInfoProvider {
    private int mode;
    private int type;
    private TTServiceHelper helper;

    public UserInfoProvider(TTServiceHelper helper)
    {
        this.mode = 0;
        this.helper = helper;
    }

    public final int getType()
    {
        return type;
    }

    public final void setType(int type)
    {
        this.type = type;
    }

    public final int getMode()
    {
        return mode;
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    public final ChatSession getContact(int id)
    {
        ChatSession chatSession;
        // The helper is checked but not otherwise used here; without one, every id yields null.
        if (helper == null) {
            chatSession = null;
        }
        else if (type == 1)
        {
            GroupInfo group = ContactCache.getInstance().getGroup(id);
            if (group == null) {
                group = ContactCache.getInstance().getBackupGroup(id);
            }
            chatSession = group == null ? new ChatSession() : new ChatSession(group);
        }
        else
        {
            Users user = ContactCache.getInstance().getUser(id);
            if (user == null) {
                user = ContactCache.getInstance().getBackupUser(id);
            }
            chatSession = user == null ? new ChatSession() : new ChatSession(user);
        }
        return chatSession;
    }

}
