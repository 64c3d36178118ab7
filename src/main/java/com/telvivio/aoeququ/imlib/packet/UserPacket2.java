/*
 * Encodes encrypted user and group requests whose body layout is chosen by the event type, and
 * decodes several user and group replies into app entity objects. A UserRequest keeps the event
 * type and an untyped payload. toRequest switches on that type, casts the payload to the matching
 * nested class and writes its fields, then sets the header length and prepends the header bytes.
 * Each parse method copies the input into a new PacketBuffer, decodes the Header from its front
 * and reads body fields in a fixed order. Every parse method catches exceptions: parseResultCode
 * returns -1 and the others return null.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.GroupMember;
import com.telvivio.aoeququ.imlib.wire.BodyBase;
import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.imlib.wire.RequestHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户包
 */
public final class UserPacket2 extends Packet {

    /**
     * Marks the packet encrypted but sets no packetHeader, so toRequest needs one assigned before
     * it is called.
     */
    public UserPacket2() {
        setEncrypted(true);
    }

    public UserPacket2(int mediaType, int commandId, Object requestBody) {
        packetHeader = new UserRequest(mediaType, commandId, requestBody);
        setEncrypted(true);
    }

    public static final class UserRequest extends HeaderCarrier {
        public static final class ChannelInfo {
            public int channelType;
            public int channelId;
            public String channelName;
        }
        public static final class NamePayload {
            public String name;
        }
        public static final class IdRange {
            public int start;
            public int end;
        }
        public static final class UserFilter {
            public int gender;
            public int minAge;
            public int maxAge;
            public String region;
        }
        /**
         * This nested type is reachable as UserRequest.GroupMember. Inside the outer class's own
         * methods, the simple name GroupMember resolves to the imported entity type instead, as in
         * parseGroupDetail.
         */
        public static final class GroupMember {
            public int userId;
            public String nickname;
        }
        public static final class GroupMembers {
            public int groupId;
            public List<GroupMember> members;
        }
        public static final class IdListPayload {
            public String name;
            public List<Integer> ids;
            public List<Integer> extraIds;
        }
        public static final class GroupDetail {
            public String name;
            public int ownerId;
            public int memberCount;
            public int createdAt;
            public List<Integer> tagIds;
        }
        public static final class GroupSummary {
            public int groupId;
            public List<Users> users;
            public List<GroupInfo> memberList;
        }
        public static final class GroupMemberPayload {
            public int groupId;
            public List<MemberPair> members = new ArrayList();
        }


        public static final class MemberPair {
            public int userId;
            public int role;
        }
        /**
         * type picks the body layout in toRequest and must agree with the class of payload. Each
         * case casts payload without a check, so a mismatch throws ClassCastException.
         */
        int type;
        Object payload;

        public UserRequest(int eventType, int commandId, Object payload) {
            this.type = eventType;
            this.payload = payload;
            // The header gets the fixed value 0x03, the event type, the command id and a zero
            // byte, so type and the header carry the same event type.
            this.header = new RequestHeader(0x03, eventType, commandId, (byte) 0);
        }
    }

    public static final class UserResponses extends BodyBase {
        public static final class UserListResult {
            public int code;
            public int total;
            public List<Users> users = new ArrayList();
            public List<GroupInfo> groups = new ArrayList();
        }
        public static final class GroupItem {
            public int groupId;
            public List<GroupInfo> members = new ArrayList();
        }
    }


    public static UserRequest.ChannelInfo parseChannelInfo(byte[] in) {
        try {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeBytes(in);
            Header header = new Header();
            header.decode(buffer);

            UserRequest.ChannelInfo result = new UserRequest.ChannelInfo();
            // Only channelType and channelId are read, so channelName in the result stays null.
            result.channelType = buffer.readInt();
            result.channelId = buffer.readInt();
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static List<Users> parseGroupList(byte[] in) {
        try {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeBytes(in);
            Header header = new Header();
            header.decode(buffer);

            // A non-zero code returns null without reading the list, the same value a decode
            // failure gives.
            int code = buffer.readInt();

            if (code != 0)
                return null;

            int k = buffer.readInt();
            List<Users> arrayList = new ArrayList<Users>();

            // Each user record has nine fields in this order: id, name, remark, location,
            // district, mobile, account type, age, gender. That is four ints and five strings, so
            // k = 3 reads 12 ints and 15 strings.
            for (int i = 0; i < k; i++) {
                Users info = new Users();
                info.setUserId(buffer.readInt());
                info.setName(buffer.readString());
                info.setRemark(buffer.readString());
                info.setLocation(buffer.readString());
                info.setDistrict(buffer.readString());
                info.setMobile(buffer.readString());
                info.setAccountType(buffer.readInt());
                info.setAge(buffer.readInt());
                info.setGender(buffer.readInt());
                arrayList.add(info);
            }

            return arrayList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final PacketBuffer toRequest() {
        Header header = this.packetHeader.header;

        PacketBuffer body = new PacketBuffer();
        UserRequest request = (UserRequest) this.packetHeader;
        if (request == null)
            return null;

        // Types without a case leave the body empty, so only the header is sent. k is declared in
        // case 3007, but its scope is the whole switch block, so later cases can reuse it as long
        // as they assign it first.
        switch (request.type) {
            case 3007:
                // Body layout: groupId, then a user count with a userId and gender pair per user,
                // then a memberList count with a memberCount and level pair per entry. Two users
                // and one entry give 1 + 1 + 4 + 1 + 2 = 9 ints.
                UserRequest.GroupSummary summary = (UserRequest.GroupSummary) request.payload;
                body.writeInt(summary.groupId);
                int k = summary.users.size();
                body.writeInt(k);
                for (int i = 0; i < k; i++) {
                    body.writeInt((summary.users.get(i)).getUserId());
                    body.writeInt((summary.users.get(i)).getGender());
                }
                k = summary.memberList.size();
                body.writeInt(k);
                for (int i = 0; i < k; i++) {
                    body.writeInt((summary.memberList.get(i)).getMemberCount());
                    body.writeInt((summary.memberList.get(i)).getLevel());
                }
                break;

            case 3047:
                // Body layout: name, owner, member count and creation value, then the tag count
                // followed by each tag id. tagIds must be non-null, because its size is written
                // unconditionally.
                UserRequest.GroupDetail detail = (UserRequest.GroupDetail) request.payload;
                body.writeString(detail.name);
                body.writeInt(detail.ownerId);
                body.writeInt(detail.memberCount);
                body.writeInt(detail.createdAt);
                body.writeInt(detail.tagIds.size());
                for (int i = 0; i < detail.tagIds.size(); i++)
                    body.writeInt((detail.tagIds
                            .get(i)).intValue());
                break;

            case 3017:
                UserRequest.GroupMemberPayload memberPayload = (UserRequest.GroupMemberPayload) request.payload;
                // groupId is written and then used as the number of members
                body.writeInt(memberPayload.groupId);
                // members must hold at least groupId entries, since get(i) is called for each
                // index below it. With groupId 2 the body is 1 + 2 × 2 = 5 ints.
                for (int i = 0; i < memberPayload.groupId; i++) {
                    body.writeInt((memberPayload.members.get(i)).userId);
                    body.writeInt((memberPayload.members.get(i)).role);
                }
                break;

            case 3035:
                UserRequest.ChannelInfo channelInfo = (UserRequest.ChannelInfo) request.payload;
                // channelType is not written for this type; only the id and the name go on the
                // wire.
                body.writeInt(channelInfo.channelId);
                body.writeString(channelInfo.channelName);
                break;

            case 3049:
                // Only ids is sent, prefixed by its count; extraIds is ignored for this type.
                UserRequest.IdListPayload idListPayload2 = (UserRequest.IdListPayload) request.payload;
                body.writeString(idListPayload2.name);
                k = idListPayload2.ids.size();
                body.writeInt(k);
                for (int i = 0; i < k; i++) {
                    body.writeInt((idListPayload2.ids.get(i)).intValue());
                }
                break;

            case 3019:
                UserRequest.IdListPayload idListPayload1 = (UserRequest.IdListPayload) request.payload;
                body.writeString(idListPayload1.name);
                // extraIds goes first and ids second, each with its own count. For two extra ids
                // and one id, the body after the name is 2, e1, e2, 1, i1.
                k = idListPayload1.extraIds.size();
                body.writeInt(k);
                for (int i = 0; i < k; i++) {
                    body.writeInt((idListPayload1.extraIds.get(i)).intValue());
                }
                k = idListPayload1.ids.size();
                body.writeInt(k);
                for (int i = 0; i < k; i++) {
                    body.writeInt((idListPayload1.ids.get(i)).intValue());
                }
                break;

            case 3055:
                UserRequest.GroupMembers groupMembers = (UserRequest.GroupMembers) request.payload;
                body.writeInt(groupMembers.groupId);
                body.writeInt(groupMembers.members.size());
                for (UserRequest.GroupMember member : groupMembers.members) {
                    body.writeInt(member.userId);
                    body.writeString(member.nickname);
                }
                break;

            case 3029:
                body.writeString(((UserRequest.NamePayload) request.payload).name);
                break;

            case 3051:
                UserRequest.IdRange range = (UserRequest.IdRange) request.payload;
                body.writeInt(range.start);
                body.writeInt(range.end);
                break;

            case 3057:
                UserRequest.UserFilter filter = (UserRequest.UserFilter) request.payload;
                body.writeInt(filter.gender);
                body.writeInt(filter.minAge);
                body.writeInt(filter.maxAge);
                body.writeString(filter.region);
                break;
        }

        int bodySize = body.getReadableBytes();
        // The length field is the body size plus 20. It is set before header.toBuffer() so that
        // the serialized header carries it.
        header.setLength(bodySize + 20);
        PacketBuffer headBuffer = header.toBuffer();
        int headSize = headBuffer.getReadableBytes();

        PacketBuffer buffer = new PacketBuffer(bodySize + headSize);
        buffer.writeBuffer(headBuffer);
        buffer.writeBuffer(body);

        return buffer;
    }

    public final byte[] toBytes() {
        return toRequest().toByteArray();
    }

    public static int parseResultCode(byte[] in) {
        try {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeBytes(in);
            Header header = new Header();
            header.decode(buffer);

            // Returns the first int after the header, the value that parseGroupList and
            // parseUserList read as their status code, or -1 if decoding throws.
            return buffer.readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static UserResponses.UserListResult parseUserList(byte[] in) {
        try {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeBytes(in);
            Header header = new Header();
            header.decode(buffer);

            UserResponses.UserListResult result = new UserResponses.UserListResult();

            result.code = buffer.readInt();

            // Unlike parseGroupList, a non-zero code still returns the result object, with total 0
            // and the pre-built empty lists, so callers have to check code.
            if (result.code != 0) {
                return result;
            }

            result.total = buffer.readInt();
            //User
            int k = buffer.readInt();
            List<Users> arrayList = new ArrayList();
            for (int i = 0; i < k; i++) {
                Users info = new Users();
                // Each user record here has seven fields, in a different order from
                // parseGroupList: channel, id, name, account type, remark, location, gender.
                // channel is set on the public field directly.
                info.channel = buffer.readInt();
                info.setUserId(buffer.readInt());
                info.setName(buffer.readString());
                info.setAccountType(buffer.readInt());
                info.setRemark(buffer.readString());
                info.setLocation(buffer.readString());
                info.setGender(buffer.readInt());
                arrayList.add(info);
            }
            result.users = arrayList;
            //GroupInfo
            k = buffer.readInt();
            List<GroupInfo> groups = new ArrayList();
            for (int i = 0; i < k; i++) {
                GroupInfo group = new GroupInfo();
                // Each group record is version, member count, name, avatar, remark, level; version
                // is assigned on the field rather than through a setter.
                group.version = buffer.readInt();
                group.setMemberCount(buffer.readInt());
                group.setName(buffer.readString());
                group.setAvatar(buffer.readString());
                group.setRemark(buffer.readString());
                group.setLevel(buffer.readInt());
                groups.add(group);
            }
            result.groups = groups;

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static UserResponses.GroupItem parseGroupDetail(byte[] in) {
        try {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeBytes(in);
            Header header = new Header();
            header.decode(buffer);

            UserResponses.GroupItem result = new UserResponses.GroupItem();
            result.groupId = buffer.readInt();

            // groupId is treated as a status here: any non-zero value returns with an empty
            // members list, and only zero goes on to read the group records.
            if (result.groupId != 0)
                return result;

            int k = buffer.readInt();
            List<GroupInfo> groups = new ArrayList();
            for (int i = 0; i < k; i++) {
                // Each group record holds nine fields followed by its own member count and
                // members. The group is added to the list before its members are read, and members
                // are appended afterward through getMembers() on that same object.
                GroupInfo group = new GroupInfo();
                int total = buffer.readInt();
                group.setMemberCount(total);
                group.setLevel(buffer.readInt());
                group.setRank(buffer.readInt());
                group.setMaxMembers(buffer.readInt());
                group.setRemark(buffer.readString());
                group.setTag(buffer.readString());
                group.setName(buffer.readString());
                group.setAvatar(buffer.readString());
                group.setNotice(buffer.readString());
                groups.add(group);
                // m is read once per group, so records nest. For two groups with 3 and 0 members,
                // the reads are count 2, group A, 3, three members, group B, 0.
                int m = buffer.readInt();
                for (int j = 0; j < m; j++) {
                    GroupMember member = new GroupMember();
                    member.setUserId(total);
                    member.setRole(buffer.readInt());
                    member.setNickname(buffer.readString());
                    member.setSex(buffer.readInt());
                    member.setSign(buffer.readString());
                    member.setAvatarUrl(buffer.readString());
                    group.getMembers().add(member);
                }
            }
            result.members = groups;

            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
