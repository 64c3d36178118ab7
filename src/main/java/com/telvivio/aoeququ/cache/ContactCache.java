/*
 * Holds the in-memory contact state of the logged-in account: friends, groups and their members,
 * backup maps of users and groups, phone contact requests and bound login platforms. load() fills
 * the friend and group maps from UserDbManager. Most save and remove methods then change a map and
 * the database together, tell MessageCache, and send a contact-change broadcast through the
 * Context that load() stored. Until load() has run, those broadcasts are skipped. getInstance()
 * supplies one shared instance, and clear() empties it for the next session.
 */
package com.telvivio.aoeququ.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.GroupMember;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.protobuf.IMLogin.BindThirdLoginPlatformInfo;
import com.telvivio.aoeququ.protobuf.IMPay.PayOrderInfo;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ContactCache {
    /**
     * 当前登录用户ID
     */
    private int loginUserId;

    /**
     * 当前登录用户信息
     */
    private Users loginUser;

    /**
     * 我的好友列表 key:用户ID,value:用户信息
     */
    private Map<Integer, Users> userMap;

    /**
     * 用户信息备份列表
     */
    private Map<Integer, Users> userBackupMap;

    /**
     * 我的群列表 key:群ID,value:群信息
     */
    private Map<Integer, GroupInfo> groupMap;

    /**
     * 群成员列表 key:群ID,value:成员列表
     */
    private Map<Integer, List<GroupMember>> groupMembersMap;

    /**
     * 群信息备份列表
     */
    private Map<Integer, GroupInfo> groupBackupMap;

    /**
     * 手机联系人
     */
    private List<ListItem> requestList = new ArrayList<ListItem>();

    /**
     * 绑定的平台
     */
    private List<BindThirdLoginPlatformInfo> bindPlatformList = new ArrayList<BindThirdLoginPlatformInfo>();


    /**
     * Created on the first getInstance() call; clear() empties the object but leaves this
     * reference in place.
     */
    public static ContactCache instance = null;

    /**
     * Returned by getTempUser(); clear() sets it to null and only the constructor creates it.
     */
    private Users tempUser;

    /**
     * Stored and returned as is by its setter and getter; no logic in this class reads it.
     */
    private int stateFlag = 0;

    /**
     * Set only by load(); every contact-change broadcast here checks it for null, so none are sent
     * before load() runs.
     */
    private Context context;


    /**
     * Private, so instances come only from getInstance(). The maps are ConcurrentHashMap, so
     * getUserList and getGroupList can iterate while entries change.
     */
    private ContactCache() {
        super();
        loginUserId = 0;
        loginUser = new Users();
        tempUser = new Users();

        userMap = new ConcurrentHashMap<Integer, Users>();
        groupMap = new ConcurrentHashMap<Integer, GroupInfo>();

        userBackupMap = new ConcurrentHashMap<Integer, Users>();
        groupBackupMap = new ConcurrentHashMap<Integer, GroupInfo>();

        groupMembersMap = new ConcurrentHashMap<Integer, List<GroupMember>>();

        requestList = new ArrayList<ListItem>();
        bindPlatformList = new ArrayList<BindThirdLoginPlatformInfo>();
    }

    private PayOrderInfo payOrder = null;

    public void setPayOrder(PayOrderInfo order)
    {
        payOrder = order;
    }

    /**
     * Creates the instance on the first call; every later call returns that same object, even
     * after clear().
     */
    public static ContactCache getInstance() {
        if (null == instance) {
            instance = new ContactCache();
        }
        return instance;
    }

    /**
     * Rebuilds the group and friend caches from the database and keeps the Context for later
     * broadcasts. Call it before methods that should broadcast.
     */
    public void load(Context context){

        this.context=context;

        List<GroupInfo> groups = UserDbManager.getInstance().getGroups();
        if(groups != null && !groups.isEmpty()){
            for(GroupInfo groupInfo: groups){
                // Members are looked up and cached under the group's getMemberCount() value, the
                // same key used for groupMap. An existing groupMembersMap entry is kept, not
                // replaced.
                List<GroupMember> members = UserDbManager.getInstance().getGroupMembers(groupInfo.getMemberCount());
                if(!members.isEmpty()){
                    groupInfo.setMembers(members);
                    if(!groupMembersMap.containsKey(groupInfo.getMemberCount())){
                        groupMembersMap.put(groupInfo.getMemberCount(), members);
                    }
                }
            }
            // Second pass: put replaces any earlier entry under the same key, so with duplicate
            // keys the last group in the list wins.
            for(GroupInfo groupInfo: groups){
                if(groupMap.containsKey(groupInfo.getMaxMembers()) == true){
                    groupMap.remove(groupInfo.getMemberCount());
                }
                groupMap.put(groupInfo.getMemberCount(), groupInfo);
            }

            if (this.context != null) {
                Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.contact.change");
                this.context.sendBroadcast(mIntent);
            }
        }


        // Friends load after groups, and loadUsers sends its own broadcast, so a load with both
        // groups and friends broadcasts twice.
        List<Users> users = UserDbManager.getInstance().getFriendList();
        if(users != null){
            loadUsers(users);
        }

        // Replaces requestList wholesale with whatever the database returns.
        requestList = UserDbManager.getInstance().getPhoneContacts();

    }

    /**
     * Deletes the group's recent contact, its database row and its member rows, broadcasts, then
     * returns the removed map entry, or null if there was none. The ChatSession is built from the
     * cached group before anything is removed, so the lookup must come first.
     */
    public GroupInfo deleteGroup(int id) {
        GroupInfo group = groupMap.get(id);
        ChatSession session = new ChatSession(group);
        UserDbManager.getInstance().deleteRecentContact(session);
        MessageCache.getInstance().removeRecentContact(session.getTarget());

        UserDbManager.getInstance().deleteGroup(id);

        UserDbManager.getInstance().deleteGroupMembers(id);

        if (this.context != null) {
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.contact.change");
            this.context.sendBroadcast(mIntent);
        }

        return (groupMap.remove(id));
    }

    /**
     * Stores the group in groupBackupMap under its getMemberCount() value, replacing any older
     * copy, then notifies MessageCache.
     */
    private void updateBackupGroup(GroupInfo group){
        if (groupBackupMap.containsKey(group.getMaxMembers())) {
            groupBackupMap.remove(group.getMemberCount());
        }
        groupBackupMap.put(group.getMemberCount(), group);
        MessageCache.getInstance().onGroupInfoUpdated(group, this.context);
    }


    /**
     * Mode 1 targets groups and sets their mode; any other mode targets users and sets their sort
     * type. The live map is checked first and the backup map only if the id is absent there; an id
     * in neither is ignored. Example: updateStatus(1, 7, 2) sets mode 2 on the groupMap entry
     * keyed 7 if present.
     */
    public void updateStatus(int mode,int id,int status)
    {
        switch (mode) {
            case 1:
                if (groupMap.containsKey(id)) {
                    GroupInfo group = groupMap.get(id);
                    group.setMode(status);
                }else if (groupBackupMap.containsKey(id)) {
                    GroupInfo group = groupBackupMap.get(id);
                    group.setMode(status);
                }
                break;

            default:
                if (userMap.containsKey(id)) {
                    Users user = userMap.get(id);
                    user.setSortType(status);
                }else if (userBackupMap.containsKey(id)) {
                    Users user = userBackupMap.get(id);
                    user.setSortType(status);
                }
                break;
        }
    }

    public GroupInfo getBackupGroup(int groupId){
        return groupBackupMap.get(groupId);
    }

    /**
     * Writes each group only into the backup map, not into groupMap or the database.
     */
    public void putGroups(List<GroupInfo> groups) {
        for (GroupInfo group : groups) {
            updateBackupGroup(group);
        }
    }

    /**
     * Sets the login user's praise count to the given coin value and persists it through
     * PrefsHelper.saveCoin.
     */
    public void setCurrentUserId(int coin, Context context) {
        loginUser.setPraiseCount(coin);
        PrefsHelper.saveCoin(context);
    }

    /**
     * Like putGroups, this touches only the backup map, notifying MessageCache for each user.
     */
    public void putUsers(List<Users> users){
        for(Users user : users){
            updateBackupUser(user);
        }
    }

    /**
     * Returns the live map itself, so a caller's changes affect the cache.
     */
    public Map<Integer, Users> getUsers() {
        return userMap;
    }

    public Map<Integer, GroupInfo> getGroups() {
        return groupMap;
    }

    /**
     * Null when the id is not in userMap; getBackupUser reads the separate backup map.
     */
    public Users getUser(int userId) {
        return (userMap.containsKey(userId) ? userMap.get(userId) : null);
    }

    public Users getBackupUser(int userId) {
        return (userBackupMap.containsKey(userId) ? userBackupMap.get(userId)
                : null);
    }

    public GroupInfo getGroup(int groupId) {
        return groupMap.get(groupId);
    }

    /**
     * Stores a fresh copy, so later changes to the argument do not reach the cache. A zero praise
     * count is filled from the coin saved in PrefsHelper. The user-info broadcast uses the given
     * context, not the stored one, and is skipped for user id 0. The user is saved to preferences
     * in every case.
     */
    public void setLoginUser(Users user, Context context) {
        this.loginUser = new Users();
        this.loginUser.copyFrom(user);
        loginUserId = user.getUserId();
        if (loginUser.getPraiseCount() == 0) {
            loginUser.setPraiseCount(PrefsHelper.getCoin(context));
        }
        if (loginUserId != 0) {
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
            context.sendBroadcast(mIntent);
        }

        PrefsHelper.saveUser(context);
    }

    /**
     * Never returns null: after clear() sets loginUser to null, the next call installs a
     * placeholder Users(0).
     */
    public Users getLoginUser() {
        if (null == loginUser) {
            loginUser = new Users(0);
        }
        return loginUser;
    }

    public int getLoginUserId() {
        return loginUserId;
    }

    /**
     * Applies a change list by each user's channel. Channels 1 and 2 save or update the friend,
     * channel 3 removes the friend and its recent contact, and other values are skipped. Returns
     * false at the first failed database write, leaving later users unprocessed.
     */
    public boolean updateUsers(List<Users> users) {
        for (Users user : users) {
            switch (user.channel) {
                case 1:
                    if (saveUser(user) == false)
                        return false;
                    break;
                case 2:
                    if (saveUser(user) == false)
                        return false;
                    break;
                case 3:
                    // Memory and the recent contact are cleared before the friend row is deleted,
                    // so a failed delete still leaves the user out of userMap.
                    userMap.remove(user.getUserId());
                    MessageCache.getInstance().removeRecentContact("user" + user.getUserId());
                    ChatSession session = new ChatSession(user);
                    UserDbManager.getInstance().deleteRecentContact(session);


                    if (this.context != null) {
                        Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.contact.change");
                        this.context.sendBroadcast(mIntent);
                    }
                    if (UserDbManager.getInstance().deleteFriend(user.getUserId()) == false)
                        return false;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * An existing friend is updated in the database and changed in place with copyFrom, so
     * references held elsewhere see the change. A new friend is inserted and the argument itself
     * is cached. The result reflects only the database write; the map changes either way.
     */
    private boolean saveUser(Users user) {
        boolean result = false;
        if (userMap.containsKey(user.getUserId())) {
            result = UserDbManager.getInstance().updateFriend(user);
            userMap.get(user.getUserId()).copyFrom(user);
        } else {
            result = UserDbManager.getInstance().saveFriend(user);
            userMap.put(user.getUserId(), user);
        }
        MessageCache.getInstance().onUserInfoUpdated(user, this.context);
        if (this.context != null) {
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.contact.change");
            this.context.sendBroadcast(mIntent);
        }
        return result;
    }

    /**
     * Replaces any older backup under the same user id, then notifies MessageCache.
     */
    private void updateBackupUser(Users user) {
        if (userBackupMap.containsKey(user.getUserId())) {
            userBackupMap.remove(user.getUserId());
        }
        userBackupMap.put(user.getUserId(), user);
        MessageCache.getInstance().onUserInfoUpdated(user, this.context);
    }

    /**
     * Adds every user to userMap, and the later of two entries with the same id wins. Broadcasts
     * once after the whole list.
     */
    private void loadUsers(List<Users> users) {
        for (Users user : users) {
            if (userMap.containsKey(user.getUserId()) == true) {
                userMap.remove(user.getUserId());
            }
            userMap.put(user.getUserId(), user);
        }

        if (this.context != null) {
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.contact.change");
            this.context.sendBroadcast(mIntent);
        }
    }

    /**
     * Does nothing for an id not in userMap. Otherwise it deletes the recent contact in memory and
     * database, the friend row and the map entry, then broadcasts. Unlike channel 3 of
     * updateUsers, it ignores the result of deleteFriend.
     */
    public void removeUser(int userId) {
        Users temp = userMap.get(userId);
        if (temp != null) {
            ChatSession session = new ChatSession(temp);
            UserDbManager.getInstance().deleteRecentContact(session);
            MessageCache.getInstance().removeRecentContact(session.getTarget());

            UserDbManager.getInstance().deleteFriend(userId);
            userMap.remove(userId);

            if (this.context != null) {
                Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.contact.change");
                this.context.sendBroadcast(mIntent);
            }
        }
    }

    /**
     * Scans the key set and stops at the first matching id; the result equals
     * userMap.containsKey(userId).
     */
    public boolean containsUser(int userId) {
        boolean result = false;
        Set<Integer> userIds = userMap.keySet();
        Iterator<Integer> it = userIds.iterator();
        while (it.hasNext()) {
            if (it.next().intValue() == userId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * For a cached group, copies the new data into the cached object, replaces its member list in
     * memory and database, and only then saves the group row. A new group is saved and cached as
     * is. The cached path returns false without saving the row or broadcasting when the incoming
     * member list is empty or the member insert fails.
     */
    private boolean saveGroup(GroupInfo group) {
        if (group.getMembers() != null) {
            group.getMembers().size();
        }

        // A missing name is only logged; the save goes on.
        if (TextUtils.isEmpty(group.getName())) {
            Logger2.warn("UserCache#addgroup#groupName is null");
        }

        boolean result = false;
        // 本地是否存在
        result = groupMap.containsKey(group.getMemberCount());
        if (result == true) {
            groupMap.get(group.getMemberCount()).copyFrom(group);
            // getMembers() is dereferenced directly, so it must be non-null on this path; an empty
            // list counts as failure.
            if (!group.getMembers().isEmpty()) {
                if (groupMembersMap.get(group.getMemberCount()) == null) {
                    groupMembersMap.put(group.getMemberCount(), group.getMembers());
                    // Old member rows for the key are deleted before the new list is inserted.
                    UserDbManager.getInstance().deleteGroupMembers(group.getMemberCount());
                    result = UserDbManager.getInstance().addGroupMembers(group.getMembers());
                } else {
                    groupMembersMap.remove(group.getMemberCount());
                    groupMembersMap.put(group.getMemberCount(), group.getMembers());
                    UserDbManager.getInstance().deleteGroupMembers(group.getMemberCount());
                    result = UserDbManager.getInstance().addGroupMembers(group.getMembers());
                }
            } else {
                result = false;
            }

            if(!result){
                return result;
            }
            result = UserDbManager.getInstance().saveGroup(group);

        } else {
            result = UserDbManager.getInstance().saveGroup(group);
            groupMap.put(group.getMemberCount(), group);
        }
        MessageCache.getInstance().onGroupInfoUpdated(group, this.context);
        if (this.context != null) {
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.contact.change");
            this.context.sendBroadcast(mIntent);
        }
        return result;
    }

    /**
     * Removes the group from groupMap, groupMembersMap and the database, along with its member
     * rows and recent contact. Returns only the final deleteGroup result and, unlike
     * deleteGroup(int), sends no broadcast.
     */
    public boolean removeGroup(GroupInfo group) {
        boolean result = false;
        UserDbManager.getInstance().deleteGroupMembers(group.getMemberCount());
        groupMap.remove(group.getMemberCount());
        groupMembersMap.remove(group.getMemberCount());
        // The recent-contact key is "group" followed by the group's key, in the same form as
        // "user" plus id in updateUsers.
        MessageCache.getInstance().removeRecentContact("group" + group.getMemberCount());

        ChatSession session = new ChatSession(group);
        UserDbManager.getInstance().deleteRecentContact(session);

        result = UserDbManager.getInstance().deleteGroup(group.getMemberCount());
        return result;
    }

    /**
     * Handles groups by version: 1 and 2 save, 3 removes, other values are skipped. A failed save
     * requests details for the whole list and returns false at once, while a failed removal
     * returns false without that request. After a full pass, the detail request is made and true
     * is returned.
     */
    public boolean saveGroups(List<GroupInfo> list) {
        boolean result = false;
        List<GroupInfo> tempList = new ArrayList<GroupInfo>();
        for (GroupInfo groupInfo : list) {
            switch (groupInfo.version) {
                case 1:
                    result = saveGroup(groupInfo);
                    if(result){
                        tempList.add(groupInfo);
                    }else{
                        UserManager.getInstance().getGroupsDetail(list, true, true);
                        return false;
                    }
                    break;
                case 2:
                    result = saveGroup(groupInfo);
                    if(result){
                        tempList.add(groupInfo);
                    }else{
                        UserManager.getInstance().getGroupsDetail(list, true, true);
                        return false;
                    }
                    break;
                case 3:
                    result = removeGroup(groupInfo);
                    if(result == false){
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        UserManager.getInstance().getGroupsDetail(list, true, true);
        return true;
    }

    /**
     * With isFriend true, each user goes through saveUser into userMap and the database, with one
     * broadcast per user. With false, only the backup map changes. An empty list does nothing.
     */
    public void saveUsers(List<Users> list, boolean isFriend) {
        if (list.isEmpty() == false) {
            for (Users mUser : list) {
                if (isFriend) {
                    saveUser(mUser);
                } else {
                    updateBackupUser(mUser);
                }
            }
        }
    }

    /**
     * Same split for groups: saveGroup when isGroup is true, otherwise the backup map. The save
     * results are ignored.
     */
    public void saveGroupsBatch(List<GroupInfo> list, boolean isGroup) {
        if (!list.isEmpty()) {
            for (GroupInfo mGroup : list) {
                if (isGroup) {
                    saveGroup(mGroup);
                } else {
                    updateBackupGroup(mGroup);
                }
            }
        }
    }

    /**
     * Takes the group out of groupMap and puts it back under the same id. Members whose getRole()
     * equals memberId are dropped from both the group's own list and the groupMembersMap list.
     * Returns the member removed from the groupMembersMap list, or null if the group is not cached
     * or nothing matched there. Broadcasts only when that list exists.
     */
    public GroupMember removeGroupMember(int id, int memberId) {
        GroupMember member = null;
        GroupInfo group = groupMap.remove(id);
        if (group != null) {
            List<GroupMember> members = group.getMembers();
            if (members != null) {
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).getRole() == memberId) {
                        members.remove(i);
                    }

                }
                group.setMembers(members);
                groupMap.put(id, group);

                List<GroupMember> list = groupMembersMap.remove(id);
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getRole() == memberId) {
                            member = list.remove(j);
                        }
                    }
                    groupMembersMap.put(id, list);
                    if (this.context != null) {
                        Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.contact.change");
                        this.context.sendBroadcast(mIntent);
                    }

                }
            }

        }
        return member;
    }

    public List<GroupMember> getGroupMembers(int id) {
        return groupMembersMap.get(id);
    }

    public void setStateFlag(int stateFlag) {
        this.stateFlag = stateFlag;
    }

    public int getStateFlag() {
        return stateFlag;
    }


    /**
     * Resets the session: empties all maps and the phone-contact list and nulls loginUser and
     * tempUser. bindPlatformList and context stay as they are. Afterwards getLoginUser() recreates
     * a placeholder, but getTempUser() returns null.
     */
    public void clear() {
        userMap.clear();
        groupMap.clear();

        userBackupMap.clear();
        groupBackupMap.clear();

        groupMembersMap.clear();

        loginUser = null;
        tempUser = null;
        loginUserId = 0;
        requestList.clear();
    }

    /**
     * Replaces the list with platformList, keeping only the first entry of each login type.
     * Example: types [1, 2, 1] leave two entries, for 1 and 2, in their original order.
     */
    public void setBindPlatforms(List<BindThirdLoginPlatformInfo> platformList) {

        bindPlatformList.clear();
        for (int i = 0; i < platformList.size(); i++) {
            BindThirdLoginPlatformInfo curPlatform = platformList.get(i);
            boolean unique = true;
            for (int j = 0; j < bindPlatformList.size(); j++) {
                BindThirdLoginPlatformInfo platformInfo = bindPlatformList.get(j);
                if (platformInfo.getLoginType() == curPlatform.getLoginType()) {
                    unique = false;
                }
            }
            if (unique) {
                bindPlatformList.add(curPlatform);
            }
        }

    }

    public boolean hasBindPlatform(int curLoginType) {
        return getBindPlatform(curLoginType) != null ? true : false;
    }

    /**
     * Linear search that returns the first stored platform with this login type, or null.
     * setBindPlatforms keeps the types unique, so at most one can match.
     */
    public BindThirdLoginPlatformInfo getBindPlatform(int loginType) {
        for (int i = 0; i < bindPlatformList.size(); i++) {
            BindThirdLoginPlatformInfo platformInfo = bindPlatformList.get(i);
            if (platformInfo.getLoginType() == loginType) {
                return platformInfo;
            }
        }
        return null;
    }

    /**
     * Adds points to the login user's praise count and persists it; going through getLoginUser()
     * keeps this working after clear().
     */
    public void addUserPoints(int points, Context context) {
        getLoginUser().setPraiseCount(getLoginUser().getPraiseCount() + points);
        PrefsHelper.saveCoin(context);

    }

    /**
     * Matches phone contacts by their count field and copies the new type onto every match in
     * memory. The item's state is then written to the database even if nothing matched.
     */
    public void updateRequest(ListItem item) {
        for (int i = 0; i < requestList.size(); i++) {
            if (requestList.get(i).count == item.count) {
                requestList.get(i).type = item.type;
            }
        }
        UserDbManager.getInstance().updatePhoneContactState(item);
    }

    /**
     * The reverse of updateRequest: copies the cached type onto the given item. With several
     * matches the last one wins; with none the item is unchanged.
     */
    public void fillRequest(ListItem item) {
        for (int i = 0; i < requestList.size(); i++) {
            if (requestList.get(i).count == item.count) {
                item.type = requestList.get(i).type;
            }
        }
    }

    /**
     * Items whose count is not yet cached are appended and inserted into the database. Each
     * successful insert raises the phone contact counter in PrefsHelper by one. Returns whether
     * any insert succeeded.
     */
    public boolean saveRequests(List<ListItem> listItems, Context context) {
        boolean change = false;
        for (ListItem itemNew : listItems) {
            boolean contains = false;
            for (ListItem itemOld : requestList) {
                if (itemOld.count == itemNew.count) {
                    contains = true;
                    break;
                }
            }

            boolean result = false;
            if (!contains) {
                requestList.add(itemNew);
                result = UserDbManager.getInstance().addPhoneContact(itemNew);
            }

            if (result) {
                int cnt = PrefsHelper.getPhoneContactCnt(context) + 1;
                PrefsHelper.setPhoneContactCnt(context, cnt);
                change = true;
            }
        }
        // requestList is then rebuilt from listItems alone. Example: with cached counts {1, 2} and
        // new items {2, 3}, only 3 is inserted, and the list ends as [2, 3]; 1 leaves memory but
        // is not deleted from the database.
        requestList.clear();
        for (int i = 0; i < listItems.size(); i++) {
            requestList.add(listItems.get(i));
        }


        return change;
    }


    public Users getTempUser() {
        return this.tempUser;
    }

    /**
     * A new list, but it holds the cached Users objects themselves.
     */
    public List<Users> getUserList() {
        List<Users> userList = new ArrayList<Users>();
        Set<Integer> userIds = getUsers().keySet();
        for (int userId : userIds) {
            userList.add(getUsers().get(userId));
        }
        return userList;
    }

    /**
     * A new list, but it holds the cached GroupInfo objects themselves.
     */
    public List<GroupInfo> getGroupList() {
        List<GroupInfo> groupList = new ArrayList<GroupInfo>();
        Set<Integer> groupIds = getGroups().keySet();
        for (int groupId : groupIds) {
            groupList.add(getGroups().get(groupId));
        }
        return groupList;
    }

}
