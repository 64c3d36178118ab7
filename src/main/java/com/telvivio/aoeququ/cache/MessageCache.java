package com.telvivio.aoeququ.cache;

import android.content.Context;
import android.content.Intent;

import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.UserInfoProvider;
import com.telvivio.aoeququ.imlib.packet.AckPacket.AckRequest.AckDetail;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of the chats opened or received in this run, per session (user chats and group
 * chats apart, each list oldest first), the messages not yet shown (taken by the open chat), the
 * messages parked until their sender's or group's details arrive, the recent-chat list (key
 * "user" + id / "group" + id, kept in the recentcontacts table) and the friend and join requests
 * (the servernotice table).
 */
public final class MessageCache {

    /** One row of the recentcontacts table. */
    public static class RecentItem {
        public int type;
        public int targetId;
        public int time;
        public String content;
        public int unreadCount;
    }

    /** The session the server's bid notices arrive in (TweetManager). */
    static final int SERVER_NOTICE_SESSION = 88888;

    private static MessageCache instance;

    private final Map<Integer, List<Messages>> userMessages = new HashMap<Integer, List<Messages>>();
    private final Map<Integer, List<Messages>> groupMessages = new HashMap<Integer, List<Messages>>();
    private final Map<Integer, List<Messages>> unshownUserMessages = new HashMap<Integer, List<Messages>>();
    private final Map<Integer, List<Messages>> unshownGroupMessages = new HashMap<Integer, List<Messages>>();
    private final Map<Integer, List<Messages>> pendingUserMessages = new HashMap<Integer, List<Messages>>();
    private final Map<Integer, List<Messages>> pendingGroupMessages = new HashMap<Integer, List<Messages>>();
    private final Map<Integer, AckDetail> friendChanges = new HashMap<Integer, AckDetail>();
    private final Map<Integer, AckDetail> groupChanges = new HashMap<Integer, AckDetail>();
    private final Map<String, ChatSession> recentSessions = new LinkedHashMap<String, ChatSession>();
    private final ArrayList<ContactInfo> friendRequests = new ArrayList<ContactInfo>();
    private int tempId = 1000000000;

    private MessageCache() {
    }

    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    /**
     * A local id for an outgoing message until the server gives it a seqNo. It counts up from
     * 1000000001, above the seqNos a chat reaches, so a message not yet sent sorts last.
     */
    public synchronized int nextTempId() {
        tempId++;
        return tempId;
    }

    // ---- messages

    /**
     * read: the message is already seen (sent here, or loaded from the database); an unread one
     * waits for the open chat (takeMessages) and counts as unread in its recent session.
     * updateRecent: the message becomes its session's last line in the recent-chat list.
     */
    public synchronized void addUserMessage(Messages message, boolean read, boolean updateRecent) {
        addMessage(userMessages, unshownUserMessages, 0, message, read, updateRecent);
    }

    public synchronized void addGroupMessage(Messages message, boolean read, boolean updateRecent) {
        addMessage(groupMessages, unshownGroupMessages, 1, message, read, updateRecent);
    }

    public synchronized void addUserMessages(List<Messages> messages, boolean read, boolean updateRecent) {
        if (messages == null) {
            return;
        }
        for (Messages message : messages) {
            addMessage(userMessages, unshownUserMessages, 0, message, read, updateRecent);
        }
    }

    public synchronized void addGroupMessages(List<Messages> messages, boolean read, boolean updateRecent) {
        if (messages == null) {
            return;
        }
        for (Messages message : messages) {
            addMessage(groupMessages, unshownGroupMessages, 1, message, read, updateRecent);
        }
    }

    private void addMessage(Map<Integer, List<Messages>> store, Map<Integer, List<Messages>> unshown,
                            int type, Messages message, boolean read, boolean updateRecent) {
        if (message == null) {
            return;
        }
        int sessionId = message.getSessionId();
        List<Messages> list = store.get(sessionId);
        if (list == null) {
            list = new ArrayList<Messages>();
            store.put(sessionId, list);
        }
        if (indexOf(list, message) >= 0) {
            return;
        }
        list.add(message);
        CommonUtils.sortMessages(list);
        if (!read) {
            List<Messages> waiting = unshown.get(sessionId);
            if (waiting == null) {
                waiting = new ArrayList<Messages>();
                unshown.put(sessionId, waiting);
            }
            waiting.add(message);
        }
        if (updateRecent) {
            updateRecentSession(type, sessionId, message, !read);
        }
    }

    /**
     * The same object, or the same message: equal nonzero seqNo, or equal nonzero random kind
     * while unacknowledged.
     */
    private static int indexOf(List<Messages> list, Messages message) {
        for (int i = 0; i < list.size(); i++) {
            Messages item = list.get(i);
            if (item == message) {
                return i;
            }
            if (item.getMsgType() != message.getMsgType()) {
                continue;
            }
            if (message.getSeqNo() != 0 && item.getSeqNo() == message.getSeqNo()) {
                return i;
            }
            if (message.getSeqNo() == 0 && item.getSeqNo() == 0 && message.kind != 0
                    && item.kind == message.kind) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void updateUserMessage(Messages message) {
        replaceMessage(userMessages.get(message.getSessionId()), message);
    }

    public synchronized void updateGroupMessage(Messages message) {
        replaceMessage(groupMessages.get(message.getSessionId()), message);
    }

    private static void replaceMessage(List<Messages> list, Messages message) {
        if (list == null) {
            return;
        }
        int index = indexOf(list, message);
        if (index >= 0) {
            list.set(index, message);
            CommonUtils.sortMessages(list);
        }
    }

    /**
     * The server took the message sent under the random number msgId: it gets the server's seqNo
     * and time and is marked sent (101), here and in the database.
     */
    public synchronized void updateMessageStatus(Messages message, int msgId, int seqNo, int time) {
        message.setSeqNo(seqNo);
        message.setTime(time);
        message.setAckState(101);
        if (message.getChatType() == 1) {
            UserDbManager.getInstance().updateGroupMessageSeq(message, msgId);
            List<Messages> list = groupMessages.get(message.getSessionId());
            if (list != null) {
                CommonUtils.sortMessages(list);
            }
        } else {
            UserDbManager.getInstance().updateMessageSeq(message, msgId);
            List<Messages> list = userMessages.get(message.getSessionId());
            if (list != null) {
                CommonUtils.sortMessages(list);
            }
        }
    }

    /**
     * The cached messages of a user chat, oldest first; null when there are none.
     */
    public synchronized List<Messages> getUserMessages(int sessionId) {
        List<Messages> list = userMessages.get(sessionId);
        return list == null || list.isEmpty() ? null : list;
    }

    public synchronized List<Messages> getGroupMessages(int sessionId) {
        List<Messages> list = groupMessages.get(sessionId);
        return list == null || list.isEmpty() ? null : list;
    }

    /**
     * The server's notices (the bid results TweetManager files under session 88888).
     */
    public synchronized List<Messages> getCachedMessages() {
        List<Messages> list = userMessages.get(SERVER_NOTICE_SESSION);
        return list == null ? new ArrayList<Messages>() : new ArrayList<Messages>(list);
    }

    /**
     * Drops from messages the ones the session's cache already holds.
     */
    public synchronized void removeDuplicateMessages(List<Messages> messages, UserInfoProvider session) {
        if (messages == null) {
            return;
        }
        List<Messages> cached = session.getType() == 1 ? groupMessages.get(session.getMode())
                : userMessages.get(session.getMode());
        if (cached == null) {
            return;
        }
        Iterator<Messages> it = messages.iterator();
        while (it.hasNext()) {
            if (indexOf(cached, it.next()) >= 0) {
                it.remove();
            }
        }
    }

    /**
     * The received messages of a session the open chat has not shown yet; they are handed over
     * once. null when there are none.
     */
    public synchronized List<Messages> takeMessages(int sessionId, int type) {
        return type == 1 ? unshownGroupMessages.remove(sessionId) : unshownUserMessages.remove(sessionId);
    }

    // ---- messages waiting for their sender's or group's details

    public synchronized void addPendingUserMessage(Messages message) {
        addPending(pendingUserMessages, message);
    }

    public synchronized void addPendingGroupMessage(Messages message) {
        addPending(pendingGroupMessages, message);
    }

    private static void addPending(Map<Integer, List<Messages>> pending, Messages message) {
        List<Messages> list = pending.get(message.getSessionId());
        if (list == null) {
            list = new ArrayList<Messages>();
            pending.put(message.getSessionId(), list);
        }
        list.add(message);
    }

    /**
     * A friend change (AckDetail) that shows in the chat list once the user's details arrive.
     */
    public synchronized void setListener(int userId, AckDetail ackDetail) {
        friendChanges.put(userId, ackDetail);
    }

    /**
     * A group change that shows in the chat list once the group's details arrive.
     */
    public synchronized void addListener(int groupId, AckDetail ackDetail) {
        groupChanges.put(groupId, ackDetail);
    }

    /**
     * The user's details arrived: the messages parked for them are filed as received, the chat
     * list shows their name, and a waiting friend change becomes their chat's last line.
     */
    public synchronized void onUserInfoUpdated(Users user, Context context) {
        int userId = user.getUserId();
        boolean received = false;
        List<Messages> pending = pendingUserMessages.remove(userId);
        if (pending != null) {
            for (Messages message : pending) {
                addMessage(userMessages, unshownUserMessages, 0, message, false, true);
            }
            received = !pending.isEmpty();
        }
        ChatSession session = recentSessions.get("user" + userId);
        if (session != null) {
            session.sessionKey = user.getName();
            session.avatar = user.getRemark();
        }
        AckDetail change = friendChanges.remove(userId);
        if (change != null) {
            session = sessionFor(0, userId);
            session.title = CommonUtils.getFriendChangeText(change, user);
            session.time = (int) (System.currentTimeMillis() / 1000L);
            UserDbManager.getInstance().saveRecentContact(session);
        }
        notifyChanged(context, userId, received, change != null);
    }

    public synchronized void onGroupInfoUpdated(GroupInfo group, Context context) {
        // GroupInfo keeps the group id in memberCount
        int groupId = group.getMemberCount();
        boolean received = false;
        List<Messages> pending = pendingGroupMessages.remove(groupId);
        if (pending != null) {
            for (Messages message : pending) {
                addMessage(groupMessages, unshownGroupMessages, 1, message, false, true);
            }
            received = !pending.isEmpty();
        }
        ChatSession session = recentSessions.get("group" + groupId);
        if (session != null) {
            session.sessionKey = group.getName();
            session.avatar = group.getAvatar();
        }
        AckDetail change = groupChanges.remove(groupId);
        if (change != null) {
            session = sessionFor(1, groupId);
            session.title = CommonUtils.getGroupChangeText(change, group);
            session.time = (int) (System.currentTimeMillis() / 1000L);
            UserDbManager.getInstance().saveRecentContact(session);
        }
        notifyChanged(context, groupId, received, change != null);
    }

    private static void notifyChanged(Context context, int sessionId, boolean received, boolean listChanged) {
        if (context == null) {
            return;
        }
        if (received) {
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.msg.recv");
            intent.putExtra("session_id", sessionId);
            context.sendBroadcast(intent);
        } else if (listChanged) {
            context.sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.recentcontact_change"));
        }
    }

    // ---- recent chats

    private ChatSession sessionFor(int type, int id) {
        String key = (type == 1 ? "group" : "user") + id;
        ChatSession session = recentSessions.get(key);
        if (session == null) {
            if (type == 1) {
                GroupInfo group = ContactCache.getInstance().getGroup(id);
                if (group == null) {
                    group = ContactCache.getInstance().getBackupGroup(id);
                }
                session = group == null ? new ChatSession() : new ChatSession(group);
            } else {
                Users user = ContactCache.getInstance().getUser(id);
                if (user == null) {
                    user = ContactCache.getInstance().getBackupUser(id);
                }
                session = user == null ? new ChatSession() : new ChatSession(user);
                if (user != null) {
                    session.avatar = user.getRemark();
                }
            }
            session.type = type;
            session.targetId = id;
            recentSessions.put(key, session);
        }
        return session;
    }

    private void updateRecentSession(int type, int sessionId, Messages message, boolean unread) {
        if (sessionId == 0) {
            return;
        }
        ChatSession session = sessionFor(type, sessionId);
        if (message.getTime() >= session.time) {
            session.title = summary(message);
            session.time = message.getTime();
        }
        if (unread) {
            session.unreadCount++;
        }
        UserDbManager.getInstance().saveRecentContact(session);
    }

    /**
     * The line a message shows as in the chat list, as the notifications word it.
     */
    private static String summary(Messages message) {
        switch (message.getMsgType()) {
            case 1:
                return message.getDetail();
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 8:
                return CommonUtils.getGiftExchangeText(CommonUtils.parseGiftExchange(message.getDetail()));
            case 9:
                AckDetail detail = CommonUtils.parseFriendChange(message.getDetail());
                if (message.getChatType() == 1) {
                    GroupInfo group = ContactCache.getInstance().getGroup(message.getSessionId());
                    return group == null ? "" : CommonUtils.getGroupChangeText(detail, group);
                }
                Users user = ContactCache.getInstance().getUser(message.getSessionId());
                if (user == null) {
                    user = ContactCache.getInstance().getBackupUser(message.getSessionId());
                }
                return user == null ? "" : CommonUtils.getFriendChangeText(detail, user);
            default:
                return message.getDetail();
        }
    }

    /**
     * The recent chats by key, "user" + id or "group" + id.
     */
    public synchronized Map<String, ChatSession> getRecentSessions() {
        return new LinkedHashMap<String, ChatSession>(recentSessions);
    }

    public synchronized void removeRecentContact(String key) {
        ChatSession session = recentSessions.remove(key);
        if (session != null) {
            UserDbManager.getInstance().deleteRecentContact(session);
        }
    }

    /**
     * The session's messages count as read.
     */
    public synchronized void clearUnreadMessages(int sessionId, int type) {
        ChatSession session = recentSessions.get((type == 1 ? "group" : "user") + sessionId);
        if (session != null && session.unreadCount != 0) {
            session.unreadCount = 0;
            UserDbManager.getInstance().saveRecentContact(session);
        }
    }

    public synchronized int getTotalUnread() {
        int total = 0;
        for (ChatSession session : recentSessions.values()) {
            total += session.unreadCount;
        }
        return total;
    }

    // ---- friend and join requests

    /**
     * The requests, newest first (status in gender: 2 waiting, 1 accepted). The list itself, not
     * a copy.
     */
    public synchronized ArrayList<ContactInfo> getRecentContacts() {
        return friendRequests;
    }

    /**
     * Files a request. One still waiting from the same user for the same group replaces the
     * stored one; a new one also counts on the "me" tab's badge. false when it cannot be stored.
     */
    public synchronized boolean addFriendRequest(ContactInfo request, Context context) {
        boolean stored;
        boolean waiting = UserDbManager.getInstance().hasPendingNotice(request);
        if (waiting) {
            stored = UserDbManager.getInstance().replaceServerNotice(request);
        } else {
            stored = UserDbManager.getInstance().addServerNotice(request);
        }
        if (!stored) {
            Logger2.error("MessageCache#addFriendRequest#can not store request from " + request.userId);
            return false;
        }
        Iterator<ContactInfo> it = friendRequests.iterator();
        while (it.hasNext()) {
            ContactInfo item = it.next();
            if (item.userId == request.userId && item.age == request.age && item.gender == 2) {
                it.remove();
            }
        }
        friendRequests.add(0, request);
        if (!waiting) {
            PrefsHelper.setFriendNoticeCnt(context, PrefsHelper.getFriendNoticeCnt(context) + 1);
        }
        return true;
    }

    /**
     * The request was accepted (status 1).
     */
    public synchronized void markRecentAsRead(ContactInfo request) {
        request.gender = 1;
        for (ContactInfo item : friendRequests) {
            if (item.userId == request.userId && item.age == request.age) {
                item.gender = 1;
            }
        }
        UserDbManager.getInstance().updateServerNoticeStatus(request);
    }

    // ---- whole cache

    /**
     * Starts over from the login user's database: the recent chats and the requests.
     */
    public synchronized void reload() {
        clearAll();
        List<RecentItem> items = UserDbManager.getInstance().getRecentContacts();
        if (items != null) {
            for (RecentItem item : items) {
                ChatSession session = sessionFor(item.type, item.targetId);
                session.title = item.content;
                session.time = item.time;
                session.unreadCount = item.unreadCount;
            }
        }
        ArrayList<ContactInfo> notices = UserDbManager.getInstance().getServerNotices();
        if (notices != null) {
            friendRequests.addAll(notices);
        }
    }

    public synchronized void clearAll() {
        userMessages.clear();
        groupMessages.clear();
        unshownUserMessages.clear();
        unshownGroupMessages.clear();
        pendingUserMessages.clear();
        pendingGroupMessages.clear();
        friendChanges.clear();
        groupChanges.clear();
        recentSessions.clear();
        friendRequests.clear();
    }
}
