package com.telvivio.aoeququ.imlib;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;

import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.packet.GroupPacket;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.imlib.packet.UserPacket;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that builds the user, contact and group requests and queues each one on TTService with
 * its own reply callback. When the IM service connects, the users and groups lists are cleared.
 */
public final class UserManager extends BaseManager implements TTServiceHelper.OnIMServiceListner {
    private static UserManager instance;
    int pendingCount = 0;
    public List<Users> users = new ArrayList<Users>();
    public List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private boolean connected = false;

    public List<IMCommonDefine.UniversityInfo> universities;
    public ArrayList<ListItem> contactList;
    public List<Users> contactUsers = new ArrayList<>();

    private UserManager() {
    }

    /**
     * Creates the shared instance lazily on the first call. The null check is not synchronized.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }


    /**
     * When mRemoteService is null, the request is dropped without any notice. Because nothing is
     * queued, its callback never gets a reply or a timeout.
     */
    private void sendData(byte[] data, ITTDataCallback dataCallback, int moduleId) {
        if (mRemoteService != null) {
            ((TTService) mRemoteService).enqueueBinary(data, dataCallback, moduleId);
        }
    }

    /**
     * Sends the MD5 of the serialized contact string along with the contacts. The callback
     * receives the same digest.
     */
    public final void uploadContacts(ArrayList<ListItem> contacts) {
        String message = CommonUtils.contactsToString(contacts);
        String md5 = Md5Utils.md5OfString(message);
        GroupPacket.GroupPacketBody.GroupMembersBody payload = new GroupPacket.GroupPacketBody.GroupMembersBody();
        payload.name = md5;
        payload.groupId = contacts.size();
        payload.items = contacts;
        GroupPacket packet = new GroupPacket(3037,
                ContactCache.getInstance().getLoginUserId(), payload);
        byte[] data = packet.toBytes();
        UploadContactCallback callback = new UploadContactCallback(UserManager.this, md5);
        sendData(data, callback, 1);
    }


    /**
     * The update time sent is 0 when forceUpdate is set, when neither the live nor the backup
     * cache holds the user, or when the cached user's getTweet() is null. Otherwise it is the
     * cached user's getGender() value.
     */
    public final void getUserDetail(int lid, final boolean forceUpdate) {
        int timestamp = 0;
        Users u = ContactCache.getInstance().getUser(lid);
        // The backup cache is used only when the live cache has no entry.
        if (u == null) {
            u = ContactCache.getInstance().getBackupUser(lid);
        }
        if (u != null) {
            if (u.getTweet() != null) {
                timestamp = u.getGender();
            }
        }
        // forceUpdate overrides any value found in the cache.
        if (forceUpdate) {
            timestamp = 0;
        }
        IMLogin.IMGetUserDetailInfoReq req = IMLogin.IMGetUserDetailInfoReq.newBuilder()
                .setUserId(lid).setUpdateTime(timestamp).build();

        ProtobufPacket packet = new ProtobufPacket(
                3133,
                ContactCache.getInstance().getLoginUserId(), req,
                (byte) 0);
        byte[] data = packet.toBytes();
        UserDetailCallback callback = new UserDetailCallback(UserManager.this,
                forceUpdate, lid);
        sendData(data, callback, 1);
    }

    /**
     * getGroupsDetail reads the group id from getMemberCount(). An uncached group is therefore
     * wrapped as a placeholder that carries groupId in that field.
     */
    public final void getGroupDetail(int groupId, boolean needUpdate, boolean fetchGroupExtend) {
        GroupInfo group = ContactCache.getInstance().getGroup(groupId);
        if (group == null) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setMemberCount(groupId);
            group = groupInfo;
        }
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        groups.add(group);
        getGroupsDetail(groups, needUpdate, fetchGroupExtend);
    }

    /**
     * A null payload sends nothing. A missing service is logged here, because sendData would
     * otherwise drop the request without a trace.
     */
    public final void uploadLocalPoint(UserPacket2.UserRequest.IdRange payload) {
        if (payload == null) {
            return;
        }
        UserPacket2 packet = new UserPacket2(3051,
                ContactCache.getInstance().getLoginUserId(), payload);
        byte[] data = packet.toBytes();
        UploadPointCallback callback = new UploadPointCallback(UserManager.this);
        TTService service = (TTService) mRemoteService;
        if (service != null) {
            sendData(data, callback, 1);
        } else {
            Logger2.error("uploadLocalPoint#TTService is null");
        }
    }

    /**
     * Sends one forced request per id, with no batching. An empty list sends nothing.
     */
    public final void getUsersInfo(List<Integer> lids) {
        for (int i = 0; i < lids.size(); i++) {
            getUserDetail(lids.get(i), true);
        }
    }

    /**
     * An empty list returns without sending, so no callback runs. Groups whose version is 3 are
     * left out of the payload. The callback still receives the full list that was passed in.
     */
    public final void getGroupsDetail(List<GroupInfo> group, boolean needUpdate, boolean fetchGroupExtend) {
        if (group.isEmpty()) {
            return;
        }
        Logger2.info("TTUserManager#getGroupDetail#group size = " + group.size()
                + ",groupId = " + group.get(0).getMemberCount());

        UserPacket2.UserRequest.GroupMemberPayload payload = new UserPacket2.UserRequest.GroupMemberPayload();
        for (GroupInfo grp : group) {
            // Example: with three groups where one has version 3, the payload holds two members.
            if (grp.version == 3) {
                continue;
            }
            // getMemberCount() holds the group id here, as set in getGroupDetail.
            GroupInfo nowGroup = ContactCache.getInstance().getGroup(grp.getMemberCount());
            UserPacket2.UserRequest.MemberPair member = new UserPacket2.UserRequest.MemberPair();
            if (nowGroup == null) {
                member.userId = grp.getMemberCount();
                member.role = 0;
            } else {
                member.userId = nowGroup.getMemberCount();
                // The cached level is sent only when fetchGroupExtend is set and the group is
                // cached. Every other case sends 0.
                if (fetchGroupExtend) {
                    member.role = nowGroup.getLevel();
                } else {
                    member.role = 0;
                }
            }

            payload.members.add(member);
        }
        // groupId carries the number of entries actually added. It can be 0 if every group was
        // skipped, and the request is still sent.
        payload.groupId = payload.members.size();

        UserPacket2 packet = new UserPacket2(3017,
                ContactCache.getInstance().getLoginUserId(), payload);
        byte[] data = packet.toBytes();
        GroupDetailCallback callback = new GroupDetailCallback(UserManager.this, needUpdate, group);
        sendData(data, callback, 1);
    }

    /**
     * Uploads only when the phone returned at least one contact. A null or empty result sends
     * nothing.
     */
    public final void uploadLocalContacts() {
        ArrayList<ListItem> contacts = CommonUtils.readPhoneContacts(ctx);
        if (contacts != null && !contacts.isEmpty()) {
            uploadContacts(contacts);
        }
    }

    public final void getPhoneContacts() {
        Logger2.info("get_phone_contact", "get friend start time :" + System.currentTimeMillis());
        // This request carries no body.
        GroupPacket packet = new GroupPacket(3039,
                ContactCache.getInstance().getLoginUserId(), null);
        byte[] data = packet.toBytes();
        PhoneContactCallback callback = new PhoneContactCallback(UserManager.this);
        sendData(data, callback, 1);
    }


    /**
     * Sends the last update time together with the cached group and user lists.
     */
    public final void getFriends() {
        UserPacket2.UserRequest.GroupSummary payload = new UserPacket2.UserRequest.GroupSummary();
        // The prefs file is reloaded when another process has written it. The key defaults to 0
        // when it has never been stored.
        SharedPreferences sp = ctx.getSharedPreferences(PrefsHelper.getPrefName("sp_contact"), Context.MODE_MULTI_PROCESS);
        payload.groupId = sp.getInt("update_time", 0);
        payload.memberList = ContactCache.getInstance().getGroupList();
        payload.users = ContactCache.getInstance().getUserList();

        Logger2.info("TTUserManager#getFriends#group cnt:" + payload.memberList.size() + ";user cnt:" + payload.users.size());
        UserPacket2 packet = new UserPacket2(3007,
                ContactCache.getInstance().getLoginUserId(), payload);
        byte[] data = packet.toBytes();
        ContactListCallback callback = new ContactListCallback(UserManager.this);
        sendData(data, callback, 1);
    }


    public final void updateSignature(String sign) {
        UserPacket2.UserRequest.NamePayload body = new UserPacket2.UserRequest.NamePayload();
        body.name = sign;
        UserPacket2 packet = new UserPacket2(3029,
                ContactCache.getInstance().getLoginUserId(), body);
        byte[] data = packet.toBytes();
        SearchUserCallback callback = new SearchUserCallback(UserManager.this);
        sendData(data, callback, 1);
    }

    /**
     * protobuf-java setters throw NullPointerException on null, so phone must be non-null.
     */
    public final void getAuthCode(String phone) {
        IMLogin.IMGetAuthCodeReq codeModel = IMLogin.IMGetAuthCodeReq.newBuilder()
                .setPhone(phone).setType(3).build();
        ProtobufPacket packet = new ProtobufPacket(
                3123,
                ContactCache.getInstance().getLoginUserId(),
                codeModel,
                (byte) 0);
        byte[] data = packet.toBytes();
        AuthCodeCallback2 callback = new AuthCodeCallback2(UserManager.this);
        sendData(data, callback, 4);
    }

    /**
     * Joins the tags with "#". For example, ["a","b","c"] becomes "a#b#c", and an empty list
     * becomes "".
     */
    public final void setUserTags(List<String> tags) {
        if (tags == null) {
            Logger2.info("");
        }
        String tag = "";
        if (!tags.isEmpty()) {
            tag = tags.get(0);
        }
        for (int i = 1; i < tags.size(); i++) {
            tag = tag + "#" + tags.get(i);
        }

        IMLogin.ItemSettingInfo info = IMLogin.ItemSettingInfo.newBuilder()
                .setItemNo(10).setItemValue(tag).build();
        // The joined value is stored locally before the request is sent. The local value stays in
        // place even if the request times out or is dropped.
        PrefsHelper.setPicGrid(tag, ctx);
        setItemSetting(info);
    }

    /**
     * This request goes on module 2, unlike most requests here, which use module 1 or 4.
     */
    public final void updateStatus(String status) {
        UserPacket2.UserRequest.ChannelInfo body = new UserPacket2.UserRequest.ChannelInfo();
        body.channelId = 4;
        body.channelName = status;
        UserPacket2 packet = new UserPacket2(3035,
                ContactCache.getInstance().getLoginUserId(), body);
        byte[] data = packet.toBytes();
        StatusCallback callback = new StatusCallback(UserManager.this);
        sendData(data, callback, 2);
    }

    /**
     * Sends a single item setting with item number 8.
     */
    public final void setSignature(String sign) {
        IMLogin.ItemSettingInfo info = IMLogin.ItemSettingInfo.newBuilder()
                .setItemNo(8).setItemValue(sign).build();
        setItemSetting(info);
    }

    /**
     * All items go out in one request. The callback reports only the first item's number, so the
     * list must not be empty.
     */
    public final void setItemSettings(List<IMLogin.ItemSettingInfo> itemSettingInfos) {
        IMLogin.IMUserSetItemReq model = IMLogin.IMUserSetItemReq.newBuilder()
                .addAllItemInfos(itemSettingInfos).build();
        ProtobufPacket packet = new ProtobufPacket(
                3127,
                ContactCache.getInstance().getLoginUserId(),
                model,
                (byte) 0);
        byte[] data = packet.toBytes();
        SettingCallback callback = new SettingCallback(UserManager.this, itemSettingInfos);
        sendData(data, callback, 4);
    }

    /**
     * Wraps one item so it takes the same path and callback as a batch.
     */
    public final void setItemSetting(IMLogin.ItemSettingInfo itemSettingInfo) {
        List<IMLogin.ItemSettingInfo> itemSettingInfos = new ArrayList<IMLogin.ItemSettingInfo>();
        itemSettingInfos.add(itemSettingInfo);
        setItemSettings(itemSettingInfos);
    }


    /**
     * The login user id goes in through setMaxMembers and the maxMembers argument goes in through
     * setRank. The packet is built from these fields as they are set here.
     */
    public final void createGroup(int maxMembers, String avatar, String chatName, List<Users> members, String remark) {
        GroupInfo group = new GroupInfo();
        group.setMaxMembers(ContactCache.getInstance().getLoginUserId());
        group.setRank(maxMembers);
        group.setAvatar(avatar);
        group.setName(chatName);
        group.refreshMembers(members);
        group.setRemark(remark);
        UserPacket packet = new UserPacket(3021,
                ContactCache.getInstance().getLoginUserId(), group);
        byte[] data = packet.toBytes();
        CreateGroupCallback callback = new CreateGroupCallback(UserManager.this);
        sendData(data, callback, 1);
    }


    /**
     * The sex and age filters come from stored preferences, not from the arguments. The ids in
     * hasGotUserId are sent as the request's has-get list.
     */
    public final void getRecommendUsers(final int type, final List<Integer> hasGotUserId,
                                        boolean hasRecoNoRefuses) {
        int sex = PrefsHelper.getSelectUserSex(ctx);
        // unknown selections fall back to the unrestricted age range
        int limitMaxAge = Integer.MAX_VALUE, limitMinAge = 0;
        int age = PrefsHelper.getSelectUserAge(ctx);
        // Stored selection to [min, max] bounds: 1 gives 18 to 26, 2 gives 27 to 35, and 3 gives 36
        // and over.
        switch (age) {
            case 0:
                limitMaxAge = Integer.MAX_VALUE;
                limitMinAge = 0;
                break;
            case 1:
                limitMaxAge = 26;
                limitMinAge = 18;
                break;
            case 2:
                limitMaxAge = 35;
                limitMinAge = 27;
                break;
            case 3:
                limitMaxAge = Integer.MAX_VALUE;
                limitMinAge = 36;
                break;
            default:
                break;
        }

        IMLogin.IMGetRecommendUserReq getRecommendUserReq = IMLogin.IMGetRecommendUserReq.newBuilder()
                .setRecommendType(type).setLimitSex(sex)
                .setLimitMaxAge(limitMaxAge).setLimitMinAge(limitMinAge).addAllHasGetId(hasGotUserId)
                .build();
        ProtobufPacket packet = new ProtobufPacket(
                3157,
                ContactCache.getInstance().getLoginUserId(), getRecommendUserReq,
                (byte) 0);
        byte[] data = packet.toBytes();
        RecommendCallback callback = new RecommendCallback(UserManager.this, hasRecoNoRefuses, type);
        sendData(data, callback, 1);
    }


    /**
     * The caller supplies the reply callback. The request goes on module 4 with type 1.
     */
    public final void sendMessage(ContactInfo info, ITTDataCallback dataCallback) {
        UserPacket.UserPacketBody.ContactInfo payload = new UserPacket.UserPacketBody.ContactInfo();
        payload.type = 1;
        payload.contactId = info.userId;
        payload.status = ContactCache.getInstance().getLoginUserId();
        payload.groupId = info.age;
        payload.flags = info.state;
        UserPacket packet = new UserPacket(3045,
                ContactCache.getInstance().getLoginUserId(), payload);
        byte[] data = packet.toBytes();
        sendData(data, dataCallback, 4);
    }

    /**
     * Both the reply and the timeout are ignored.
     */
    public final void sendMessageQuietly(UserPacket.UserPacketBody.ContactInfo payload) {
        UserPacket packet = new UserPacket(3044,
                ContactCache.getInstance().getLoginUserId(), payload);
        byte[] data = packet.toBytes();
        sendData(data, new SilentCallback(UserManager.this), 1);
    }

    public final void uploadUserInfo(final int id, final int type, final int flag, String userStatus) {
        UserPacket.UserPacketBody.UserInfo payload = new UserPacket.UserPacketBody.UserInfo();
        payload.level = flag;
        payload.role = type;
        payload.status = ContactCache.getInstance().getLoginUserId();
        payload.score = id;
        payload.extra = userStatus;
        UserPacket packet = new UserPacket(3023,
                ContactCache.getInstance().getLoginUserId(), payload);
        byte[] data = packet.toBytes();
        ChangeGroupMemberCallback callback = new ChangeGroupMemberCallback(UserManager.this);
        sendData(data, callback, 1);
    }


    /**
     * FriendChangeCallback broadcasts the result together with the change type and the user id.
     */
    public final void changeFriend(int type, int friendId, String remark) {
        UserPacket.UserPacketBody.GroupInfo payload = new UserPacket.UserPacketBody.GroupInfo();
        payload.version = type;
        payload.groupId = friendId;
        payload.flags = ContactCache.getInstance().getLoginUserId();
        payload.name = remark;
        UserPacket packet = new UserPacket(3031,
                ContactCache.getInstance().getLoginUserId(), payload);
        byte[] data = packet.toBytes();
        FriendChangeCallback callback = new FriendChangeCallback(UserManager.this);
        sendData(data, callback, 1);
    }


    /**
     * Field mapping as sent: minAge holds the login user id, gender holds the minAge argument,
     * maxAge is fixed at 1, and region holds the description.
     */
    public final void reportUser(int minAge, String description) {
        UserPacket2.UserRequest.UserFilter payload = new UserPacket2.UserRequest.UserFilter();
        payload.minAge = ContactCache.getInstance().getLoginUserId();
        payload.gender = minAge;
        payload.maxAge = 1;
        payload.region = description;
        UserPacket2 packet = new UserPacket2(3057,
                ContactCache.getInstance().getLoginUserId(), payload);

        byte[] data = packet.toBytes();
        ReportUserCallback callback = new ReportUserCallback(UserManager.this);
        sendData(data, callback, 1);
    }

    public final void getTaskStatus() {
        IMPrize.IMGetUserTaskInfoStatusReq req = IMPrize.IMGetUserTaskInfoStatusReq.newBuilder().build();
        ProtobufPacket packet = new ProtobufPacket(3149,
                ContactCache.getInstance().getLoginUserId(), req,
                (byte) 0);
        byte[] data = packet.toBytes();
        UserTaskListCallback callback = new UserTaskListCallback(UserManager.this);
        sendData(data, callback, 4);
    }

    public final void searchUniversity(String key) {
        IMLogin.IMSearchUniversityInfoReq req = IMLogin.IMSearchUniversityInfoReq.newBuilder()
                .setKey(key).build();
        ProtobufPacket packet = new ProtobufPacket(
                3155,
                ContactCache.getInstance().getLoginUserId(), req,
                (byte) 0);
        byte[] data = packet.toBytes();
        UniversitySearchCallback callback = new UniversitySearchCallback(UserManager.this);
        sendData(data, callback, 1);
    }

    public final void getUserTaskPrize(int taskId) {
        IMPrize.IMGetUserTaskPrizeReq req = IMPrize.IMGetUserTaskPrizeReq.newBuilder()
                .setTaskId(taskId).build();
        ProtobufPacket packet = new ProtobufPacket(
                3151,
                ContactCache.getInstance().getLoginUserId(),
                req,
                (byte) 0);
        byte[] data = packet.toBytes();
        UserTaskPrizeCallback callback = new UserTaskPrizeCallback(UserManager.this);
        sendData(data, callback, 4);
    }

    /**
     * bindInfos is left unset when info is null. The code is always set and must be non-null,
     * because protobuf setters reject null.
     */
    public final void bindThirdPlatform(final int type, final IMLogin.BindThirdLoginPlatformInfo info, String code) {
        IMLogin.IMUserThirdPartBindReq req;
        if (info != null) {
            req = IMLogin.IMUserThirdPartBindReq.newBuilder()
                    .setOperateType(type).setBindInfos(info).setSmsAuthCode(code).build();
        } else {
            req = IMLogin.IMUserThirdPartBindReq.newBuilder().setOperateType(type)
                    .setSmsAuthCode(code).build();
        }
        ProtobufPacket packet = new ProtobufPacket(
                3131,
                ContactCache.getInstance().getLoginUserId(), req,
                (byte) 0);
        byte[] data = packet.toBytes();
        ThirdPartBindCallback callback = new ThirdPartBindCallback(UserManager.this, type);
        sendData(data, callback, 4);
    }

    public final void getBalance() {
        IMLogin.IMClientQueryAvailableBalanceReq availableBalanceReq =
                IMLogin.IMClientQueryAvailableBalanceReq.newBuilder().setUserId(
                        ContactCache.getInstance().getLoginUserId()).build();
        ProtobufPacket packet = new ProtobufPacket(
                3167,
                ContactCache.getInstance().getLoginUserId(),
                availableBalanceReq,
                (byte) 0);
        byte[] data = packet.toBytes();
        AvailableBalanceCallback callback = new AvailableBalanceCallback(UserManager.this);
        sendData(data, callback, 1);
    }

    @Override
    public final void onAction(String action, Intent intent, BroadcastReceiver receiver) {

    }

    /**
     * Only users and groups are cleared. contactUsers, contactList and universities keep their
     * contents across reconnects.
     */
    @Override
    public final void onIMServiceConnected() {
        groups.clear();
        users.clear();
    }

    @Override
    public final void reset() {

    }
}
