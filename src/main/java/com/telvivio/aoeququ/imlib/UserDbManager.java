/*
 * Stores one signed-in user's chat data in a per-user SQLite database: friend and group messages,
 * friends, groups and their members, recent conversations, server notices and phone contacts. The
 * public methods turn entity objects into table rows and back. Several entity fields carry columns
 * with unrelated names, so the field-to-column pairing in a write must match the pairing in its
 * reader. All database access goes through one shared handle with a reference count: openDatabase
 * hands the handle out, and closeDatabase releases it and closes the connection when the count
 * drops to zero. initUserDb must run with a nonzero user id before most methods do any work, and
 * reset returns the manager to the state it had before that call.
 */
package com.telvivio.aoeququ.imlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.db.DatabaseHelper;
import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.GroupMember;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton reached through getInstance. The fields below describe the one user whose database is
 * currently selected.
 */
public final class UserDbManager extends BaseManager {

    /**
     * Holds the manager built by getInstance and stays null until the first call.
     */
    public static UserDbManager instance = null;

    /**
     * initUserDb appends this to the user id, and to the test marker when it is set, to form the
     * database file name.
     */
    public static String dbSuffix = ".db";
    /**
     * Shared connection handed out by openDatabase. It is fetched from dbHelper only when the open
     * count rises from 0 to 1, so nested opens reuse the same handle.
     */
    private SQLiteDatabase database;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase. The connection is closed when
     * the count returns to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * A value of 0 means no user database has been selected, and ensureDatabaseReady refuses work
     * in that state.
     */
    private int userId = 0;
    private String dbName = "";
    /**
     * Built by initUserDb for dbName. It is null before that call and again after reset.
     */
    private DatabaseHelper dbHelper = null;

    private UserDbManager() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build a manager.
     */
    public static synchronized UserDbManager getInstance() {
        if (null == instance) {
            instance = new UserDbManager();
        }
        return instance;
    }

    /**
     * Fills groups with one GroupInfo per row, starting from the first row; an empty cursor leaves
     * the list unchanged. The pairing is the one saveGroup and updateGroup write: groupid goes to
     * memberCount, createid to maxMembers, updatetime to level, positioncode to remark and
     * positionname to tag.
     */
    private static void readGroups(Cursor cursor, List<GroupInfo> groups) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GroupInfo group = new GroupInfo();

            // These positions come from the select list in getGroups. A column missing from that
            // list gives -1 here.
            int columnGroupId = cursor.getColumnIndex("groupid");
            int columnCreatedId = cursor.getColumnIndex("createid");
            int columnName = cursor.getColumnIndex("groupname");
            int columnAvatarUrl = cursor.getColumnIndex("group_avator_url");
            int columnDesc = cursor.getColumnIndex("comment");
            int columnNumMembers = cursor.getColumnIndex("updatetime");
            int columnCategory = cursor.getColumnIndex("positioncode");
            int columnJudegement = cursor.getColumnIndex("positionname");

            group.setNotice(cursor.getString(columnDesc));
            group.setMaxMembers(cursor.getInt(columnCreatedId));
            group.setAvatar(cursor.getString(columnAvatarUrl));
            group.setMemberCount(cursor.getInt(columnGroupId));
            group.setName(cursor.getString(columnName));
            group.setLevel(cursor.getInt(columnNumMembers));
            group.setRemark(cursor.getString(columnCategory));
            group.setTag(cursor.getString(columnJudegement));
            groups.add(group);
            cursor.moveToNext();
        }
    }

    /**
     * Reads group member rows into groupMembers. Each member's userId is set to the groupId
     * argument instead of being read from the row, and the row's userid column goes into role.
     * This matches addGroupMember, which writes groupid from getUserId and userid from getRole.
     */
    private static void readGroupMembers(Cursor cursor,
                                            List<GroupMember> groupMembers, int groupId) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int columnUserId = cursor.getColumnIndex("userid");
            int columnUserName = cursor.getColumnIndex("nickname");
            int columnUserAvatarPath = cursor.getColumnIndex("avator_path");
            int columnUserAvatarUrl = cursor.getColumnIndex("avator_url");
            int columnLevel = cursor.getColumnIndex("updatetime");
            int columnSex = cursor.getColumnIndex("sex");
            int columnCityCode = cursor.getColumnIndex("citycode");

            GroupMember groupMember = new GroupMember();
            groupMember.setUserId(groupId);
            // avator_path goes to avatar, avator_url to sign, updatetime to status and citycode to
            // avatarUrl, mirroring the insert in addGroupMember.
            groupMember.setAvatar(cursor.getString(columnUserAvatarPath));
            groupMember.setSign(cursor.getString(columnUserAvatarUrl));
            groupMember.setNickname(cursor.getString(columnUserName));
            groupMember.setSex(cursor.getInt(columnSex));
            groupMember.setStatus(cursor.getInt(columnLevel));
            groupMember.setRole(cursor.getInt(columnUserId));
            groupMember.setAvatarUrl(cursor.getString(columnCityCode));

            groupMembers.add(groupMember);
            cursor.moveToNext();
        }
    }

    /**
     * Inserts one groupusers row with the pairing readGroupMembers expects. Returns false when the
     * user database is not set up, when no handle comes back or when the insert throws.
     */
    private boolean addGroupMember(GroupMember groupMember) {
        if (!ensureDatabaseReady()) {

            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2
                    .error("addGroupmember#can not get database");
            return false;
        }

        final String sql = "insert into groupusers (groupid,userid,nickname,avator_path,avator_url,sex,updatetime,citycode)"
                + "values(?,?,?,?,?,?,?,?)";
        try {
            db.execSQL(
                    sql,
                    new Object[]{groupMember.getUserId(),
                            groupMember.getRole(),
                            groupMember.getNickname(),
                            groupMember.getAvatar(),
                            groupMember.getSign(),
                            groupMember.getSex(),
                            groupMember.getStatus(),
                            groupMember.getAvatarUrl()});

            // Releases the open taken above on the success path; the catch releases it on the
            // failure path, so openCount stays balanced.
            closeDatabase();
            return true;
        } catch (Exception e) {
            closeDatabase();
        }

        return false;
    }

    /**
     * Turns groupmsg rows into group Messages with chat type 1. Owner and target are derived from
     * who sent each row, and rows of message type 9 are skipped.
     */
    private void readGroupMessages(Cursor cursor, List<Messages> messages) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int columnGroupId = cursor.getColumnIndex("groupid");
            int columnSeqNo = cursor.getColumnIndex("seqno");
            int columnFromId = cursor.getColumnIndex("fromid");
            int columnMsgType = cursor.getColumnIndex("msgtype");
            int columnState = cursor.getColumnIndex("status");
            int columnCreateTime = cursor.getColumnIndex("createtime");
            int columnContent = cursor.getColumnIndex("content");
            int columnRandNum = cursor.getColumnIndex("randnum");
            int columnPreSeqNo = cursor.getColumnIndex("preseqno");
            Messages message = new Messages();

            int groupId = cursor.getInt(columnGroupId);
            int fromId = cursor.getInt(columnFromId);
            // A row the user sent gets the user as target and the group as owner; a row from
            // someone else swaps the two. For example, with userId 7 and group 300, a row from 7
            // gives target 7 and owner 300, and a row from 12 gives owner 7 and target 300.
            if (fromId == userId) {
                // 自己发的
                message.setTargetId(userId);
                message.setOwnerId(groupId);
            } else {
                message.setOwnerId(userId);
                message.setTargetId(groupId);
            }
            // randnum and preseqno travel in kind and subType. The update and delete methods use
            // kind to find the row again.
            message.kind = cursor.getInt(columnRandNum);
            message.subType = cursor.getInt(columnPreSeqNo);
            message.setSenderId(fromId);
            message.setSessionId(groupId);
            int msgType = cursor.getInt(columnMsgType);
            message.setMsgType(msgType);
            message.setChatType(1);

            String content = cursor.getString(columnContent);
            message.setDetail(content);

            // The parsed result replaces the raw detail set just above, so getMessageFilePath sees
            // the parsed value.
            content = CommonUtils.parseThirdField(content);
            message.setDetail(content);
            message.setSeqNo(cursor.getInt(columnSeqNo));
            message.setAckState(cursor.getInt(columnState));
            message.setTime(cursor.getInt(columnCreateTime));
            // The path is computed from the finished message and the context, and is stored in
            // extra.
            String file_path = CommonUtils.getMessageFilePath(message, ctx);
            message.setExtra(file_path);
            // message type 9 is not listed
            if (msgType != 9) {
                // Skipped rows still count toward the query's LIMIT. For example, a page of 20
                // rows that holds 3 rows of type 9 yields 17 messages.
                messages.add(message);
            }
            cursor.moveToNext();
        }
    }

    /**
     * Overwrites the groups row whose groupid equals getMemberCount, using the same pairing as
     * saveGroup. An update that matches no row still returns true, because execSQL does not report
     * how many rows it changed.
     */
    private boolean updateGroup(GroupInfo group) {
        if (!ensureDatabaseReady()) {

            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateGroup#can not get database");
            return false;
        }

        final String sql = "update groups set createid=?,groupname=?,group_avator_url=?,comment=?,updatetime=?,positioncode=?,positionname=? where groupid =?";
        try {
            db.execSQL(
                    sql,
                    new Object[]{group.getMaxMembers(),
                            group.getName(),
                            group.getAvatar(),
                            group.getNotice(),
                            group.getLevel(),
                            group.getRemark(),
                            group.getTag(),
                            group.getMemberCount()});

            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Converts friendmsg rows into one-to-one Messages with chat type 0, and skips message type 9
     * as the group reader does.
     */
    private void readFriendMessages(Cursor cursor, List<Messages> messages) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int columnUid = cursor.getColumnIndex("uid");
            int columnSeqNo = cursor.getColumnIndex("seqno");
            int columnFromId = cursor.getColumnIndex("fromid");
            int columnMsgType = cursor.getColumnIndex("msgtype");
            int columnState = cursor.getColumnIndex("status");
            int columnCreateTime = cursor.getColumnIndex("createtime");
            int columnContent = cursor.getColumnIndex("content");
            int columnRandNum = cursor.getColumnIndex("randnum");
            int columnPreSeqNo = cursor.getColumnIndex("preseqno");
            Messages message = new Messages();

            int uid = cursor.getInt(columnUid);
            int fromId = cursor.getInt(columnFromId);
            // The owner is the peer (uid) when the user sent the row and the user otherwise.
            // Target and sender are both the row's fromid, which addMessage stored from
            // getTargetId.
            if (fromId == userId) {
                // 自己发的
                message.setOwnerId(uid);
            } else {
                message.setOwnerId(userId);
            }
            message.kind = cursor.getInt(columnRandNum);
            message.subType = cursor.getInt(columnPreSeqNo);
            int msgType = cursor.getInt(columnMsgType);
            message.setTargetId(fromId);
            message.setSenderId(fromId);
            message.setSessionId(uid);
            message.setSeqNo(cursor.getInt(columnSeqNo));
            message.setMsgType(msgType);
            message.setAckState(cursor.getInt(columnState));
            message.setTime(cursor.getInt(columnCreateTime));
            message.setChatType(0);

            String content = cursor.getString(columnContent);
            message.setDetail(content);
            // As in the group reader, the parsed content replaces the raw text before the file
            // path is derived.
            content = CommonUtils.parseThirdField(content);
            message.setDetail(content);
            String file_path = CommonUtils.getMessageFilePath(message, ctx);
            message.setExtra(file_path);
            // message type 9 is not listed
            if (msgType != 9) {
                messages.add(message);
            }
            cursor.moveToNext();
        }
    }

    /**
     * Looks up the id of the servernotice row that addServerNotice has just written. It matches
     * uid, isgroup (from age), type 1, stutas (from gender) and attach_info (from address).
     * Returns 0 when no row is read, when no handle comes back or when the query throws.
     */
    private int getServerNoticeId(ContactInfo notice) {
        int id = 0;
        // Runs while addServerNotice still holds an open, so the count goes from 1 to 2 and back,
        // and the same connection is reused.
        SQLiteDatabase internalDb = openDatabase();
        if (internalDb == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return 0;
        }
        try {

            String query = "select id from servernotice where uid=? and isgroup=? and type =? and stutas=? and attach_info=?";
            Cursor cursor = internalDb.rawQuery(query, new String[]{
                    String.valueOf(notice.userId), String.valueOf(notice.age),
                    String.valueOf(1), String.valueOf(notice.gender),
                    notice.address});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
                cursor.close();
                cursor.moveToNext();
            }
            closeDatabase();

        } catch (Exception e) {
            closeDatabase();
        }
        return id;
    }

    // maps ack codes 102 and 103 to the stored status values
    private static int mapMessageStatus(int localAckCode) {
        // Any other code passes through unchanged; for example, 101 is stored as 101. addMessage,
        // addGroupMessage, updateMessageStatus, updateGroupMessageStatus and
        // updateGroupMessageContent all store the status through this mapping.
        switch (localAckCode) {
            case 102:
                localAckCode = 5;
                break;
            case 103:
                localAckCode = 7;
                break;
        }
        return localAckCode;
    }

    /**
     * Deletes the notice whose row id is held in friendNotice.type. getServerNoticeId,
     * hasPendingNotice and getServerNotices fill that field with the row id.
     */
    private boolean deleteServerNotice(ContactInfo friendNotice) {
        if (!ensureDatabaseReady()) {

            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("can not get database");
            return false;
        }
        final String sql = "delete from servernotice where id=?";
        try {
            // The statement reports success even when no row has that id.
            db.execSQL(sql, new Object[]{friendNotice.type});

            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;

    }

    /**
     * Reference-counted acquire. Only the call that lifts the count from 0 to 1 asks dbHelper for
     * a writable database; later calls return the handle already held. If dbHelper is null on that
     * first call, the database field is returned as it stands.
     */
    private synchronized SQLiteDatabase openDatabase() {

        if (openCount.incrementAndGet() == 1 && null != dbHelper) {

            database = dbHelper.getWritableDatabase();
        }

        return database;
    }

    /**
     * Release that matches openDatabase; the connection is closed only when the last holder lets
     * go. For example, two opens take the count 0→1→2, the first close takes it 2→1 and leaves the
     * connection open, and the second close takes it 1→0 and closes it.
     */
    private synchronized void closeDatabase() {

        if (openCount.decrementAndGet() == 0 && null != database) {
            database.close();
        }
    }

    /**
     * Gate for methods that need the per-user database. Returns false while userId is 0. If the
     * stored name or helper has been cleared, it rebuilds them from the stored userId.
     */
    private boolean ensureDatabaseReady() {
        if (userId == 0) {
            Logger2.error("db not init before!");
            return false;
        }
        if (TextUtils.isEmpty(dbName) || null == dbHelper) {
            initUserDb(userId);
        }
        return true;
    }

    /**
     * Pages backwards through one peer's friend messages, newest inserted row first. Returns at
     * most cnt messages, and fewer once rows of type 9 are dropped. An empty list means the
     * database is not ready or the query found nothing.
     */
    public final List<Messages> loadUserMessages(int peerId, int fromSeqNo, int cnt,
                                                 int createTime) {
        List<Messages> messages = new ArrayList<Messages>();
        if (!ensureDatabaseReady()) {

            return messages;
        }

        // A value of 0 means there is no upper bound: Integer.MAX_VALUE lets any lower seqno pass
        // the seqno<? test and any preseqno pass the preseqno<=? test.
        if (fromSeqNo == 0) {
            fromSeqNo = Integer.MAX_VALUE;
        }

        // A createTime of 0 likewise lifts the time bound.
        if (createTime == 0) {
            createTime = Integer.MAX_VALUE;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadUserMessageFromDb#can not get database");
            return messages;
        }

        // Rows with seqno 0 are filtered on preseqno instead of seqno. For example, fromSeqNo 50
        // keeps rows with seqno 1 to 49, plus seqno-0 rows whose preseqno is at most 50. cnt is
        // pasted into LIMIT as a number.
        String query = "select uid,seqno,randnum,preseqno,fromid,msgtype,status,createtime,content from friendmsg where uid=? and ((preseqno<=? and seqno=0) or (seqno<? and seqno>0)) and createtime<? ORDER BY id DESC limit "
                + cnt;
        Cursor cursor = db.rawQuery(query, new String[]{
                String.valueOf(peerId), String.valueOf(fromSeqNo),
                String.valueOf(fromSeqNo), String.valueOf(createTime)});
        // The reader skips type 9 rows, so the list may hold fewer than cnt entries.
        readFriendMessages(cursor, messages);

        cursor.close();
        closeDatabase();
        return messages;
    }

    /**
     * Points the manager at a user's database file: user 42 gets 42.db, or 42test.db when
     * IMApplication.isTest is set. Each call creates a new DatabaseHelper; the connection itself
     * is opened later, by openDatabase.
     */
    public final void initUserDb(int userId) {
        this.userId = userId;
        if (IMApplication.isTest) {
            this.dbName = userId + "test" + dbSuffix;
        } else {
            this.dbName = userId + dbSuffix;
        }
        this.dbHelper = new DatabaseHelper(ctx, dbName);
    }

    /**
     * Upserts a friend. It looks for a friends row with the same userid, then either updates that
     * row through updateFriend or inserts a new one. The insert uses the pairing getFriendList
     * reads back: getRemark goes to avator_url, getMobile to comment, getAccountType to sex and
     * getGender to updatetime.
     */
    public final boolean saveFriend(Users user) {
        if (!ensureDatabaseReady()) {


            return false;
        }
        boolean insert;
        SQLiteDatabase db = openDatabase();
        // A missing handle is treated like an existing row, so the method falls back to an update.
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            insert = false;
        } else {
            String query = "select username from friends where userid = ?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(user
                    .getUserId())});
            // Both branches release the lookup's open before the second open below.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                insert = false;
                cursor.close();
                closeDatabase();
            } else {
                cursor.close();
                closeDatabase();
                insert = true;
            }
        }

        if (!insert) {
            return updateFriend(user);
        } else {
            // A separate open for the insert, taken after the lookup's open has been released.
            db = openDatabase();
            if (db == null) {
                Logger2.error("addFriend#can not get database");
                return updateFriend(user);
            }
            final String sql = "insert into friends (userid,username,avator_url,comment,sex,updatetime,positioncode,positionname) values (?,?,?,?,?,?,?,?)";
            try {

                db.execSQL(
                        sql,
                        new Object[]{user.getUserId(),
                                user.getName(),
                                user.getRemark(),
                                user.getMobile(),
                                user.getAccountType(),
                                user.getGender(),
                                user.getLocation(),
                                user.getDistrict()});
                closeDatabase();
                return true;
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * Writes one recentcontacts row with REPLACE, so a row that collides on a unique key is
     * replaced by the new one. getMentionCount goes into updatetime, the column getRecentContacts
     * sorts by. There is no ensureDatabaseReady check here, so initUserDb must already have run
     * for openDatabase to have a helper.
     */
    public final boolean saveRecentContact(ChatSession recentSession) {
        SQLiteDatabase db = openDatabase();
        if (null == db) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return false;
        }

        String sql = "replace into recentcontacts(uid,type,updatetime,content,unreadcnt)values(?,?,?,?,?)";
        try {

            db.execSQL(
                    sql,
                    new Object[]{recentSession.getTargetId(),
                            recentSession.getType(),
                            recentSession.getMentionCount(),
                            recentSession.getTitle(),
                            recentSession.getUnreadCount()});
            closeDatabase();

            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sets the stored status of one friend message, found by peer id, seqno and randnum (kind).
     * The ack state goes through mapMessageStatus first; for example, 103 is written as 7.
     */
    public final boolean updateMessageStatus(Messages message) {
        if (message == null || !ensureDatabaseReady()) {
            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateMessageStatus#can not get database");
            return false;
        }

        // The peer is the side of the message that CommonUtils.getOtherUserId picks. addMessage
        // keys its rows by the same value, so the update finds them.
        int peerId = CommonUtils.getOtherUserId(message);

        int localAckCode = mapMessageStatus(message.getAckState());

        final String sql = "update friendmsg set status=? where uid=? and seqno=? and randnum=?";
        try {

            db.execSQL(sql, new Object[]{localAckCode,
                    peerId,
                    message.getSeqNo(),
                    message.kind});
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Gives a friend message its new seqno and time. The row is found by peer and the old randnum,
     * so it matches whatever seqno it held before. The status is written as 101 directly, without
     * mapMessageStatus. Because randnum becomes 0, later status, content and delete calls match
     * the row only if the message's kind is 0.
     */
    public final boolean updateMessageSeq(Messages message, int oldRandNum) {
        if (message == null || !ensureDatabaseReady()) {
            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateMessageSeq#can not get database");
            return false;
        }

        int peerId = CommonUtils.getOtherUserId(message);

        final String sql = "update friendmsg set seqno=?,createtime=?,status=?,randnum=? where uid=? and randnum=?";
        try {

            db.execSQL(sql, new Object[]{
                    message.getSeqNo(),
                    message.getTime(),
                    101, 0, //更新seqno的时候就将randnum置成0
                    peerId,
                    oldRandNum});
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;

    }

    /**
     * Upserts a group keyed by getMemberCount in the groupid column. It opens twice: the outer
     * open is held for the insert and the inner one covers the lookup. Starting from a count of 0:
     * open→1, lookup open→2, lookup close→1. Then either the insert's close takes it to 0, or, for
     * an existing group, a close takes it to 0 before updateGroup opens again.
     */
    public final boolean saveGroup(GroupInfo group) {
        if (!ensureDatabaseReady()) {
            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("addGroup#can not get database");
            return false;
        }
        boolean insert;
        SQLiteDatabase queryDb = openDatabase();
        // A missing lookup handle is treated as an existing group, which leads to an update.
        if (queryDb == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            insert = false;
        } else {
            String query = "select groupname from groups where groupid = ?";
            // The lookup key is getMemberCount because that field is what the groupid column
            // holds.
            Cursor cursor = queryDb.rawQuery(query, new String[]{String.valueOf(group
                    .getMemberCount())});
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                insert = false;
                cursor.close();
                closeDatabase();
            } else {
                cursor.close();
                closeDatabase();
                insert = true;
            }
        }

        if (!insert) {
            // Releases the outer open before the hand-off, because updateGroup takes its own open.
            closeDatabase();
            return updateGroup(group);

        } else {
            final String sql = "insert into groups (groupid,createid,groupname,group_avator_url,comment,updatetime,positioncode,positionname) values (?,?,?,?,?,?,?,?)";
            try {

                db.execSQL(
                        sql,
                        new Object[]{
                                group.getMemberCount(),
                                group.getMaxMembers(),
                                group.getName(),
                                group.getAvatar(),
                                group.getNotice(),
                                group.getLevel(),
                                group.getRemark(),
                                group.getTag()});
                closeDatabase();
                return true;
            } catch (Exception e) {
            }
            return false;
        }

    }

    /**
     * Inserts a server notice with type fixed at 1, then copies the new row id into
     * friendNotice.type through getServerNoticeId, so deleteServerNotice can later remove the row
     * by that id. The lookup runs before this method's close and reuses the open connection. This
     * method does not call ensureDatabaseReady.
     */
    public final boolean addServerNotice(ContactInfo friendNotice) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return false;
        }
        // age goes to isgroup, name to nickname, avatar to avator, remark to content, gender to
        // stutas and address to attach_info, the pairing getServerNotices reads back.
        final String sql = "insert into servernotice(uid,type,isgroup,nickname,avator,content,stutas,attach_info)values(?,?,?,?,?,?,?,?)";
        try {

            db.execSQL(
                    sql,
                    new Object[]{friendNotice.userId,
                            1,
                            friendNotice.age,
                            friendNotice.name,
                            friendNotice.avatar,
                            friendNotice.remark,
                            friendNotice.gender,
                            friendNotice.address});
            friendNotice.type = getServerNoticeId(friendNotice);

            closeDatabase();
            return true;
        } catch (Exception e) {
            closeDatabase();
        }

        return false;
    }

    /**
     * Adds a phone contact keyed by count in the uid column, or passes a contact that already
     * exists to updatePhoneContactState. The fields map as getPhoneContacts reads them: detail
     * goes to nickname, title to phonenumber, type to state and url to avator_url.
     */
    public final boolean addPhoneContact(ListItem phoneContact) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("addPhoneContact#can not get database");
            return false;
        }
        // updatetime comes from the service's server time. A value of 0 is replaced by device time
        // in whole seconds; for example, 123,456 ms becomes 123.
        int nowTime = ((TTService) mRemoteService).getServerTime();
        if (nowTime == 0) {
            Logger2.info("server is 0");
            nowTime = (int) (System.currentTimeMillis() / 1000);
        }
        boolean insert;
        SQLiteDatabase queryDb = openDatabase();
        if (queryDb == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            insert = false;
        } else {
            String query = "select * from phonecontacts where uid = ?";
            // The existence check uses the same key, count, that the insert writes into uid.
            Cursor cursor = queryDb.rawQuery(query, new String[]{String.valueOf(phoneContact.count)});
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                insert = false;
                cursor.close();
                closeDatabase();
            } else {
                cursor.close();
                closeDatabase();
                insert = true;
            }
        }


        if (!insert) {
            Logger2.info("add phone contact ;contact name :" + phoneContact.summary + " is exit");
            // After the lookup's close the count is back at the outer open; this close takes it to
            // 0 before updatePhoneContactState opens on its own.
            closeDatabase();
            return updatePhoneContactState(phoneContact);
        } else {
            final String sql = "insert into phonecontacts(uid,nickname,phonenumber,state,avator_url,updatetime)values(?,?,?,?,?,?)";
            try {

                db.execSQL(sql, new Object[]{
                        phoneContact.count,
                        phoneContact.detail,
                        phoneContact.title,
                        phoneContact.type,
                        phoneContact.url,
                        nowTime});
                closeDatabase();

                return true;
            } catch (Exception e) {
                Logger2.error(e.toString());
            }

            return false;
        }
    }

    /**
     * Inserts members one at a time and stops at the first failure. Rows already written stay in
     * the table, because no transaction wraps the loop. An empty list returns true.
     */
    public final boolean addGroupMembers(List<GroupMember> users) {
        for (GroupMember groupMember : users) {
            if (!addGroupMember(groupMember)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the database is not set up or no handle comes back, and an empty list when
     * the friends table has no rows.
     */
    public final List<Users> getFriendList() {
        if (!ensureDatabaseReady()) {
            return null;
        }

        List<Users> friendList = new ArrayList<Users>();
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("getFriendList#can not get database");
            return null;
        }

        String sql = "select userid,username,avator_url,comment,sex,updatetime,positioncode,positionname from friends";

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columnUserId = cursor.getColumnIndex("userid");
            int columnUserName = cursor.getColumnIndex("username");
            int columnUserRealName = cursor.getColumnIndex("avator_url");
            int columnUserMobile = cursor.getColumnIndex("comment");
            // updatetime feeds gender and sex feeds accountType; this is the same pairing
            // saveFriend and updateFriend write.
            int columnUserGender = cursor.getColumnIndex("updatetime");
            int columnUserDepartment = cursor.getColumnIndex("sex");
            int columnUserEmail = cursor.getColumnIndex("positioncode");
            int columnUserAvatar = cursor.getColumnIndex("positionname");

            Users people = new Users();
            people.setUserId(cursor.getInt(columnUserId));
            people.setName(cursor.getString(columnUserName));
            people.setRemark(cursor.getString(columnUserRealName));
            people.setMobile(cursor.getString(columnUserMobile));
            people.setGender(cursor.getInt(columnUserGender));
            people.setAccountType(cursor.getInt(columnUserDepartment));
            people.setLocation(cursor.getString(columnUserEmail));
            people.setDistrict(cursor.getString(columnUserAvatar));

            friendList.add(people);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return friendList;
    }

    /**
     * Group counterpart of loadUserMessages over groupmsg, with the same paging rules. A value of
     * 0 for fromSeqNo or createTime lifts that bound, and seqno-0 rows are filtered on preseqno.
     */
    public final List<Messages> loadGroupMessages(int groupId, int fromSeqNo, int cnt, int createTime) {
        List<Messages> messages = new ArrayList<Messages>();
        if (!ensureDatabaseReady()) {
            return messages;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return messages;
        }
        if (fromSeqNo == 0) {
            fromSeqNo = Integer.MAX_VALUE;
        }
        if (createTime == 0) {
            createTime = Integer.MAX_VALUE;
        }
        String query = "select groupid,seqno,randnum,preseqno,fromid,msgtype,status," +
                "createtime,content from groupmsg where groupid=? and ((preseqno<=? and seqno=0)  or (seqno<? and seqno>0)) and createtime<? ORDER BY id DESC limit " + cnt;
        Cursor cursor = db.rawQuery(
                query,
                new String[]{String.valueOf(groupId),
                        String.valueOf(fromSeqNo),String.valueOf(fromSeqNo),
                        String.valueOf(createTime)});
        readGroupMessages(cursor, messages);

        cursor.close();
        closeDatabase();
        return messages;
    }

    /**
     * Removes the friends row for friendId. It returns true even when no row matched, since
     * execSQL reports no row count.
     */
    public final boolean deleteFriend(int friendId) {
        if (!ensureDatabaseReady()) {

            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("deleteFriend#can not get database");
            return false;
        }

        String sql = "delete from friends where userid=" + friendId;
        try {
            db.execSQL(sql);
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Rewrites every non-key column of the friends row keyed by getUserId, with the same pairing
     * as saveFriend's insert.
     */
    public final boolean updateFriend(Users user) {
        if (!ensureDatabaseReady()) {

            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateFriend#can not get database");
            return false;
        }
        final String sql = "update friends set username=?,avator_url=?,comment=?,sex=?,updatetime=?,positioncode=?,positionname=? " +
                " where userid=?";
        try {

            db.execSQL(sql, new Object[]{user.getName(),
                    user.getRemark(),
                    user.getMobile(),
                    user.getAccountType(),
                    user.getGender(),
                    user.getLocation(),
                    user.getDistrict(),
                    user.getUserId()
            });

            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Deletes from recentcontacts, the table saveRecentContact writes and getRecentContacts reads.
     * targetId and type together select the row.
     */
    public final boolean deleteRecentContact(ChatSession recentSession) {
        if (!ensureDatabaseReady()) {

            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("deleteFriend#can not get database");
            return false;
        }

        final String sql = "delete from recentcontacts where uid=? and type=?";
        try {

            db.execSQL(sql, new Object[]{recentSession.targetId, recentSession.type});
            Logger2.info("delete recentContact :" + recentSession.targetId +
                    ";contact type:" + recentSession.type);
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Replaces the content of one friend message, found by peer, seqno and randnum (kind).
     */
    public final boolean updateMessageContent(Messages message) {
        if (message == null || !ensureDatabaseReady()) {
            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateMessageSeq#can not get database");
            return false;
        }
        int peerId = CommonUtils.getOtherUserId(message);
        final String sql = "update friendmsg set content=? where uid=? and seqno=? and randnum=?";
        try {

            db.execSQL(sql, new Object[]{
                    message.getDetail(),
                    peerId,
                    message.getSeqNo(),
                    message.kind});
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;

    }

    /**
     * Group counterpart of updateMessageSeq. The row is found by group (getSessionId) and the old
     * randnum; then seqno, time, status 101 and randnum 0 are written.
     */
    public final boolean updateGroupMessageSeq(Messages msg, int oldRandNum) {
        if (msg == null) {
            Logger2.error("TTUserDbManager#updateGroupMessageSeq#messgae = null");
            return false;
        }

        if (!ensureDatabaseReady()) {

            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateGroupMessageSeq#can not get database");
            return false;
        }
        final String sql = "update groupmsg set seqno=?,createtime=?,status=?,randnum=? where groupid=? and randnum=?";
        try {

            db.execSQL(sql, new Object[]{
                    msg.getSeqNo(),
                    msg.getTime(),
                    101, 0, //更新seqno的时候就将randnum置成0
                    msg.getSessionId(),
                    oldRandNum});
            closeDatabase();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sets stutas from gender on all notices for this uid and isgroup pair, not only on one row
     * id.
     */
    public final boolean updateServerNoticeStatus(ContactInfo friendNotice) {
        if (friendNotice == null) {
            Logger2.error("TTUserDbManager#updateFriendNotice#NewFriendNotice = null");
            return false;
        }

        if (!ensureDatabaseReady()) {

            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateFriendNotice#can not get database");
            return false;
        }

        final String sql = "update servernotice set stutas=? where uid=? and isgroup=?";
        try {

            db.execSQL(sql, new Object[]{friendNotice.gender,
                    friendNotice.userId,
                    friendNotice.age});
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Updates state and updatetime of the phonecontacts row keyed by count. The time is the server
     * time, or device time when that is 0, as in addPhoneContact.
     */
    public final boolean updatePhoneContactState(ListItem phoneContact) {
        SQLiteDatabase db = openDatabase();
        int nowTime = ((TTService) mRemoteService).getServerTime();
        if (nowTime == 0) {
            Logger2.info("server is 0");
            nowTime = (int) (System.currentTimeMillis() / 1000);
        }
        if (db == null) {
            Logger2.error("updatePhoneContactState#can not get database");
            return false;
        }
        final String sql = "update phonecontacts set state=?,updatetime=? where uid=?";
        try {

            db.execSQL(sql, new Object[]{phoneContact.type,
                    nowTime,
                    phoneContact.count});
            closeDatabase();
        } catch (Exception e) {
            closeDatabase();
        }
        return false;
    }

    /**
     * Loads all groups through readGroups. Returns null when the database is not set up or no
     * handle comes back.
     */
    public final List<GroupInfo> getGroups() {
        if (!ensureDatabaseReady()) {

            return null;
        }
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("getGroups#can not get database");
            return null;
        }
        String sql = "select groupid,createid,groupname,group_avator_url,comment,updatetime,positioncode,positionname from groups";

        Cursor cursor = db.rawQuery(sql, null);
        readGroups(cursor, groups);
        cursor.close();
        closeDatabase();
        return groups;
    }

    /**
     * Touches only the groups table; deleteGroupMembers removes the member rows separately.
     */
    public final boolean deleteGroup(int groupId) {
        if (!ensureDatabaseReady()) {

            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("deleteGroup#can not get database");
            return false;
        }

        final String sql = "delete from groups where groupid = ?";
        try {

            db.execSQL(sql, new Object[]{groupId});

            Logger2.info("delete group groupId :" + groupId);
            closeDatabase();
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Runs the same delete as deleteRecentContact, but against the recentcontact table, which
     * getRecentContactList reads.
     */
    public final boolean deleteRecentContactOld(ChatSession recentSession) {
        if (!ensureDatabaseReady()) {

            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("deleteFriend#can not get database");
            return false;
        }

        final String sql = "delete from recentcontact where uid=? and type=?";
        try {

            db.execSQL(sql, new Object[]{recentSession.targetId, recentSession.type});
            Logger2.info("delete recentContact :" + recentSession.targetId +
                    ";contact type:" + recentSession.type);
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Deletes one friend message, found by peer, seqno and randnum. After updateMessageSeq the
     * stored randnum is 0, so kind must be 0 to match.
     */
    public final boolean deleteMessage(Messages message) {
        if (message == null || !ensureDatabaseReady()) {

            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("deleteMessage#by message can not get database");
            return false;
        }

        int peerId = CommonUtils.getOtherUserId(message);
        final String sql = "delete from friendmsg where uid=? and seqno=? and randnum=?";
        try {


            db.execSQL(sql, new Object[]{peerId,
                    message.getSeqNo(),
                    message.kind});

            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Deletes the notice by its stored id, then inserts it again and refreshes its id. The insert
     * runs only when the delete does not fail. A delete that matches no row still counts as
     * success, so a notice that was never stored is simply added.
     */
    public final boolean replaceServerNotice(ContactInfo friendNotice) {
        boolean result = false;
        if (deleteServerNotice(friendNotice)) {
            result = addServerNotice(friendNotice);
        }

        return result;

    }

    /**
     * Reads all notices except those whose uid equals the logged-in user id from ContactCache, and
     * returns them in the reverse of cursor order. There is no ORDER BY, so cursor order is
     * whatever SQLite returns; for example, rows A, B, C come back as C, B, A.
     */
    public final ArrayList<ContactInfo> getServerNotices() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return null;
        }
        ArrayList<ContactInfo> friendNotices = new ArrayList<ContactInfo>();

        String query = "select id,uid,isgroup,nickname,avator,content,stutas,attach_info from servernotice";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int columnId = cursor.getColumnIndex("id");
            int columnUid = cursor.getColumnIndex("uid");
            int columnIsGroup = cursor.getColumnIndex("isgroup");
            int columnName = cursor.getColumnIndex("nickname");
            int columnAvatar = cursor.getColumnIndex("avator");
            int columnContent = cursor.getColumnIndex("content");
            int columnStatus = cursor.getColumnIndex("stutas");
            int columnAttach = cursor.getColumnIndex("attach_info");

            ContactInfo friendNotice = new ContactInfo();
            friendNotice.avatar = (cursor.getString(columnAvatar));
            friendNotice.userId = (cursor.getInt(columnUid));
            if (friendNotice.userId != ContactCache.getInstance().getLoginUserId()) {
                // type receives the row id, which deleteServerNotice needs later.
                friendNotice.type = (cursor.getInt(columnId));
                friendNotice.address = cursor.getString(columnAttach);
                friendNotice.age = (cursor.getInt(columnIsGroup));
                friendNotice.name = (cursor.getString(columnName));
                friendNotice.remark = (cursor.getString(columnContent));
                friendNotice.gender = (cursor.getInt(columnStatus));
                friendNotices.add(friendNotice);
            }
            cursor.moveToNext();
        }
        ArrayList<ContactInfo> notices = new ArrayList<ContactInfo>();
        // Walks the collected list from its end, which produces the reversed order.
        for (int i = friendNotices.size() - 1; i >= 0; i--) {
            notices.add(friendNotices.get(i));
        }
        cursor.close();
        closeDatabase();
        return notices;
    }

    /**
     * Fetches the members of one group; readGroupMembers writes groupId into each member's userId.
     * Returns null when the database is not set up or no handle comes back.
     */
    public final List<GroupMember> getGroupMembers(int groupId) {
        if (!ensureDatabaseReady()) {

            return null;
        }
        List<GroupMember> groupMembers = new ArrayList<GroupMember>();
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("getGroupMembers#can not get database");
            return null;
        }

        String sql = "select userid,nickname,avator_path,avator_url,sex,updatetime,citycode from groupusers where groupid=" + groupId;
        Cursor cursor = db.rawQuery(sql, null);
        readGroupMembers(cursor, groupMembers, groupId);
        cursor.close();
        closeDatabase();
        return groupMembers;
    }

    /**
     * Inserts a friend message unless hasFriendMessage finds one with the same peer, seqno, sender
     * and randnum. That check also answers true when no handle is available, so in that case this
     * method returns false without inserting.
     */
    public final boolean addMessage(Messages message) {
        if (!ensureDatabaseReady() || hasFriendMessage(message)) {

            return false;
        }
        // The copy supplies most of the column values; kind and subType are read from the original
        // message.
        Messages msg = new Messages(message);

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("addMessage#can not get database");
            return false;
        }

        int localAckCode = mapMessageStatus(msg.getAckState());
        int peerId = CommonUtils.getOtherUserId(msg);
        final String sql = "insert into friendmsg(uid,seqno,randnum,preseqno,fromid,msgtype,status,createtime,content)values(?,?,?,?,?,?,?,?,?)";
        try {

            // fromid is written from getTargetId, and readFriendMessages fills targetId back from
            // fromid, so the value survives the round trip.
            db.execSQL(
                    sql,
                    new Object[]{peerId,
                            msg.getSeqNo(),
                            message.kind,
                            message.subType,
                            msg.getTargetId(),
                            msg.getMsgType(),
                            localAckCode,
                            msg.getTime(),
                            msg.getDetail()
                    });
            closeDatabase();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks whether a notice for this uid and isgroup has status 2; if one does, its row id is
     * stored in friendNotice.type. Also returns true when no handle is available.
     */
    public final boolean hasPendingNotice(ContactInfo friendNotice) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return true;
        }
        String query = "select id from servernotice where uid=? and isgroup=? and stutas=?";
        Cursor cursor = db.rawQuery(
                query,
                new String[]{String.valueOf(friendNotice.userId),
                        String.valueOf(friendNotice.age),
                        String.valueOf(2)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            friendNotice.type = (cursor.getInt(cursor.getColumnIndex("id")));
            cursor.close();
            closeDatabase();
            return true;
        }
        cursor.close();
        closeDatabase();
        return false;
    }

    /**
     * Returns up to 20 recentcontacts rows, highest updatetime first. The 1=1 condition filters
     * nothing.
     */
    public final List<MessageCache.RecentItem> getRecentContacts() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return null;
        }

        List<MessageCache.RecentItem> recentItems = new ArrayList<MessageCache.RecentItem>();
        String sql = "select * from recentcontacts where 1=1 ORDER BY updatetime DESC limit 20";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageCache.RecentItem item = new MessageCache.RecentItem();
            item.type = (cursor.getInt(cursor.getColumnIndex("type")));
            item.targetId = (cursor.getInt(cursor.getColumnIndex("uid")));
            item.time = (cursor.getInt(cursor.getColumnIndex("updatetime")));
            item.content = (cursor.getString(cursor.getColumnIndex("content")));
            item.unreadCount = (cursor.getInt(cursor.getColumnIndex("unreadcnt")));
            recentItems.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return recentItems;
    }

    /**
     * Removes all groupusers rows for the group. It returns true even when there were none.
     */
    public final boolean deleteGroupMembers(int groupId) {
        if (!ensureDatabaseReady()) {

            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("can not get database");
            return false;
        }
        final String sql = "delete from groupusers where groupid=?";
        try {

            db.execSQL(sql, new Object[]{groupId});
            Logger2.info("delete group member ,groupId:" + groupId);

            closeDatabase();
            return true;
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * Inserts a group message unless hasGroupMessage reports a match. The row stores getSessionId
     * as groupid and getSenderId as fromid, the values readGroupMessages reads back into sessionId
     * and senderId.
     */
    public final boolean addGroupMessage(Messages message) {
        if (message == null) {
            Logger2.error("TTUserDbManager#addGroupMessage#messgae = null");
            return false;
        }
        // The copy supplies the column values; the duplicate check and the status mapping read the
        // original message.
        Messages msg = new Messages(message);
        if (!ensureDatabaseReady() || hasGroupMessage(message)) {
            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("addGroupMessage#can not get database");
            return false;
        }
        // Status 102 or 103 is converted here, and any other value is stored as it is.
        int localAckCode = mapMessageStatus(message.getAckState());

        final String sql = "insert into groupmsg(groupid,seqno,randnum,preseqno,fromid,msgtype,status,createtime,content)values(?,?,?,?,?,?,?,?,?)";
        try {

            db.execSQL(sql, new Object[]{msg.getSessionId(),
                    msg.getSeqNo(),
                    msg.kind,
                    msg.subType,
                    msg.getSenderId(),
                    msg.getMsgType(),
                    localAckCode,
                    msg.getTime(),
                    msg.getDetail()});
            closeDatabase();
            return true;
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * Reads up to 20 rows from recentcontact, newest updatetime first. unreadcnt is not read here,
     * so unreadCount keeps whatever value RecentItem is constructed with.
     */
    public final List<MessageCache.RecentItem> getRecentContactList() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return null;
        }

        List<MessageCache.RecentItem> recentItems = new ArrayList<MessageCache.RecentItem>();
        String sql = "select * from recentcontact where 1=1 ORDER BY updatetime DESC limit 20";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageCache.RecentItem item = new MessageCache.RecentItem();
            item.type = (cursor.getInt(cursor.getColumnIndex("type")));
            item.targetId = (cursor.getInt(cursor.getColumnIndex("uid")));
            item.time = (cursor.getInt(cursor.getColumnIndex("updatetime")));
            item.content = (cursor.getString(cursor.getColumnIndex("content")));
            recentItems.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return recentItems;
    }

    /**
     * Sets the mapped status of one group message, found by group (getSessionId), seqno and
     * randnum.
     */
    public final boolean updateGroupMessageStatus(Messages msg) {
        if (msg == null) {
            Logger2.error("TTUserDbManager#updateGroupMessageStatus#messgae = null");
            return false;
        }
        if (!ensureDatabaseReady()) {

            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateGroupMessageStatus#can not get database");
            return false;
        }
        int localAckCode = mapMessageStatus(msg.getAckState());
        final String sql = "update groupmsg set status=? where groupid=? and seqno=? and randnum=?";
        try {

            db.execSQL(sql, new Object[]{localAckCode,
                    msg.getSessionId(),
                    msg.getSeqNo(),
                    msg.kind});
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Reads phone contacts in ascending id order, with 0 as the lower bound on updatetime. summary
     * is set to an empty string, type receives the state column, and state receives updatetime. An
     * exception stops the read, and the contacts gathered so far are returned.
     */
    public final List<ListItem> getPhoneContacts() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("getPhoneContacts#can not get database");
            return null;
        }
        List<ListItem> contacts = new ArrayList<ListItem>();
        try {
            String sql = "select * from phonecontacts where updatetime>=? ORDER BY id";
            String[] vars = {0 + ""};
            Cursor cursor = db.rawQuery(sql, vars);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ListItem item = new ListItem();
                int columnId = cursor.getColumnIndex("id");
                int columnUserId = cursor.getColumnIndex("uid");
                int columnUserName = cursor.getColumnIndex("nickname");
                int columnUserMobile = cursor.getColumnIndex("phonenumber");
                int columnUserstate = cursor.getColumnIndex("state");
                int columnUserAvatar = cursor.getColumnIndex("avator_url");
                int columnUserTime = cursor.getColumnIndex("updatetime");
                item.url = cursor.getString(columnUserAvatar);
                item.summary = "";
                item.detail = cursor.getString(columnUserName);
                item.title = cursor.getString(columnUserMobile);
                item.type = (cursor.getInt(columnUserstate));
                item.id = (cursor.getInt(columnId));
                item.count = (cursor.getInt(columnUserId));
                item.state = (cursor.getInt(columnUserTime));
                contacts.add(item);
                cursor.moveToNext();
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
        }
        return contacts;
    }

    /**
     * Rewrites seqno, time, mapped status and content of the group message whose randnum equals
     * the message's current kind. Unlike updateGroupMessageSeq, it leaves randnum as it was.
     */
    public final boolean updateGroupMessageContent(Messages msg) {
        if (msg == null) {
            Logger2.error("TTUserDbManager#updateGroupMessageSeq#messgae = null");
            return false;
        }

        if (!ensureDatabaseReady()) {

            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("updateGroupMessageSeq#can not get database");
            return false;
        }
        int localAckCode = mapMessageStatus(msg.getAckState());
        final String sql = "update groupmsg set seqno=?,createtime=?,status=?,content=? where groupid=? and randnum=?";
        try {

            db.execSQL(sql, new Object[]{
                    msg.getSeqNo(),
                    msg.getTime(),
                    localAckCode,
                    msg.getDetail(),
                    msg.getSessionId(),
                    msg.kind});
            closeDatabase();
            return true;
        } catch (Exception e) {
        }

        return false;

    }

    /**
     * Deletes one group message, found by group (getSessionId), seqno and randnum.
     */
    public final boolean deleteGroupMessage(Messages message) {
        if (message == null || !ensureDatabaseReady()) {

            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("deleteGroupMessage#by message ;can not get database");
            return false;
        }

        final String sql = "delete from groupmsg where groupid=? and seqno=? and randnum=?";
        try {


            db.execSQL(sql, new Object[]{message.getSessionId(),
                    message.getSeqNo(),
                    message.kind});

            closeDatabase();
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Duplicate check for friend messages on peer, seqno, sender (getTargetId, as addMessage
     * stores it) and randnum. A missing handle answers true, so addMessage then inserts nothing.
     */
    public final boolean hasFriendMessage(Messages message) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return true;
        }
        String query = "select msgtype from friendmsg where uid=? and seqno=? and fromid=? and randnum=?";
        Cursor cursor = db.rawQuery(
                query,
                new String[]{String.valueOf(CommonUtils.getOtherUserId(message)),
                        String.valueOf(message.getSeqNo()),
                        String.valueOf(message.getTargetId()),
                        String.valueOf(message.kind)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cursor.close();
            closeDatabase();
            return true;
        }
        cursor.close();
        closeDatabase();
        return false;
    }

    /**
     * Duplicate check for group messages on group (getTargetId), seqno and sender; randnum is not
     * part of the match. A missing handle also answers true.
     */
    public final boolean hasGroupMessage(Messages message) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            Logger2.error("loadGroupMessageFromDb#can not get database");
            return true;
        }

        String query = "select content from groupmsg where groupid=? and seqno=? and fromid=?";
        Cursor cursor = db.rawQuery(
                query,
                new String[]{String.valueOf(message.getTargetId()),
                        String.valueOf(message.getSeqNo()),
                        String.valueOf(message.getSenderId())});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cursor.close();
            closeDatabase();
            return true;
        }
        cursor.close();
        closeDatabase();
        return false;
    }

    /**
     * Returns the manager to its uninitialised state. Setting the count to 1 and then calling
     * closeDatabase forces the count to 0 and closes the connection, even when other opens are
     * still outstanding. After this, ensureDatabaseReady fails until initUserDb runs again, and
     * the next openDatabase starts counting from zero.
     */
    @Override
    public final void reset() {
        userId = 0;
        dbName = "";
        openCount.set(1);
        closeDatabase();
        dbHelper = null;
    }
}
