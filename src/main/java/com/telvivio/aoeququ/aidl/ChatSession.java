package com.telvivio.aoeququ.aidl;

import com.telvivio.aoeququ.entity.GroupInfo;

/**
 * One chat target: a user (type 0) or a group (type 1), as a row of the recent-chat and contact
 * lists. sessionKey holds the name shown for the row; getTarget() gives the "user"/"group" + id
 * key the message cache files recent sessions under.
 */
public class ChatSession {
    public int targetId = 0;
    public int type = 0;
    public String sessionKey = "";
    public int userId = 0;
    /** drawable id of the portrait shown in the contact list */
    public int flags = 0;
    public String avatar = "";
    /** text of the last message */
    public String title = "";
    /** time of the last message, in seconds; the recent list is sorted by it */
    public int time = 0;
    public int unreadCount = 0;

    public ChatSession() {
    }

    public ChatSession(Users user) {
	this.type = 0;
	this.targetId = user.getUserId();
	this.userId = user.getUserId();
	this.sessionKey = user.getName();
	this.avatar = user.getAvatar();
    }

    public ChatSession(GroupInfo group) {
	this.type = 1;
	// the group id is kept in GroupInfo's memberCount
	this.targetId = group.getMemberCount();
	this.sessionKey = group.getName();
	this.avatar = group.getAvatar();
    }

    public final String getTarget() {
	return (type == 1 ? "group" : "user") + targetId;
    }

    public final String getSessionKey() {
	return sessionKey;
    }

    public final int getTargetId() {
	return targetId;
    }

    public final int getType() {
	return type;
    }

    public final int getEntityId() {
	return targetId;
    }

    public final int getEntityType() {
	return type;
    }

    public final String getTitle() {
	return title;
    }

    public final String getAvatar() {
	return avatar;
    }

    public final int getUnreadCount() {
	return unreadCount;
    }

    public final int getMentionCount() {
	return time;
    }
}
