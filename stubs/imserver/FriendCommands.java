package imserver;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Nearby people and groups, friend and join requests, groups made, joined and left: 3157
 * recommends users (type 1 nearby, 3 fellow townsmen or schoolmates) or groups (type 2) by the
 * positions users uploaded with 3051; 3031 asks for or ends a friendship; 3021 makes a group,
 * 3023 joins (straight in when the group takes anyone, rank 9, else as a request to the owner) or
 * leaves one; a request goes to its receiver as push 3043 (again at each 3007 sync until 3044
 * acknowledges it) and 3045 accepts it; the parties learn of a change by push 3028; 3057 blocks or
 * reports a user.
 */
final class FriendCommands {
	/** group verify type (rank) that lets anyone in without a request */
	static final int OPEN_GROUP = 9;
	/** result codes the client knows for 3023 */
	static final int GROUP_POSITION_ERROR = 23, GROUP_MEMBER_FULL = 24;
	static final int NOT_FOUND = 2, ALREADY = 3;
	/** users and groups one 3157 answer gives at most */
	static final int PAGE = 20;
	/** no position uploaded yet (Store.User's initial longitude/latitude) */
	static final int NO_POSITION = 180000000;

	private final ImServer server;
	final List<Store.Request> requests;
	/** reporter uid -> reported uids (3057) */
	final java.util.Map<Integer, Set<Integer>> reported = new java.util.HashMap<Integer, Set<Integer>>();

	FriendCommands(ImServer server) {
		this.server = server;
		this.requests = server.store.requests;
	}

	void install(Commands c) {
		c.on(3, 3157, IMLogin.IMGetRecommendUserAns.class, this::recommend);
		c.on(3, 3031, null, this::changeFriend);
		c.on(3, 3044, null, this::ackRequest);
		c.on(3, 3045, null, this::acceptRequest);
		c.on(3, 3021, null, this::createGroup);
		c.on(3, 3023, null, this::changeGroupMember);
		c.on(3, 3057, null, this::report);
	}

	static boolean located(Store.User u) {
		return u.longitude != NO_POSITION || u.latitude != NO_POSITION;
	}

	/** Great-circle distance in metres between two users' uploaded positions. */
	static double distance(Store.User a, Store.User b) {
		double lat1 = Math.toRadians(a.latitude / 1e6 - 180), lat2 = Math.toRadians(b.latitude / 1e6 - 180);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.longitude - a.longitude) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static Comparator<Store.User> nearest(final Store.User me) {
		return (a, b) -> located(me) ? Double.compare(distance(me, a), distance(me, b)) : Integer.compare(a.id, b.id);
	}

	/**
	 * 3157 IMGetRecommendUserReq: type 1 the users nearest to the asker's position, 3 the users of
	 * the asker's home town or university, both within the sex and age limits; type 2 the groups
	 * whose owners are nearest, but not those the asker is in. Ids in has_get_id are left out (the next page).
	 */
	private void recommend(Call call) throws Exception {
		IMLogin.IMGetRecommendUserReq req = IMLogin.IMGetRecommendUserReq.parseFrom(call.body());
		Store store = call.store();
		Store.User me = call.user();
		Set<Integer> got = new HashSet<Integer>(req.getHasGetIdList());
		int type = req.getRecommendType();
		IMLogin.IMGetRecommendUserAns.Builder ans = IMLogin.IMGetRecommendUserAns.newBuilder().setResultCode(0)
				.setRecommendType(type);
		if (type == 2) {
			List<Store.Group> groups = new ArrayList<Store.Group>();
			for (Store.Group g : store.groups.values())
				if (!got.contains(g.id) && !g.members.contains(me.id))
					groups.add(g);
			final Comparator<Store.User> byOwner = nearest(me);
			groups.sort((a, b) -> byOwner.compare(owner(store, a), owner(store, b)));
			for (Store.Group g : groups.subList(0, Math.min(PAGE, groups.size())))
				ans.addGroupSimpleInfo(IMCommonDefine.GroupSimpleInfo.newBuilder().setGroupId(g.id).setGroupName(g.name)
						.setGroupAvatar(g.avatar).setCityCode(g.remark).setGroupTag(g.tag).setVerifyType(g.verifyType)
						.addAllMemberUid(g.members));
		} else if (type == 1 || type == 3) {
			List<Store.User> users = new ArrayList<Store.User>();
			for (Store.User u : store.users.values()) {
				if (u.id == me.id || got.contains(u.id) || !fits(u, req))
					continue;
				if (type == 1 ? located(u) : sameTownOrSchool(me, u))
					users.add(u);
			}
			users.sort(nearest(me));
			for (Store.User u : users.subList(0, Math.min(PAGE, users.size())))
				ans.addUserRecommendInfo(IMCommonDefine.RecommendUserInfo.newBuilder()
						.setUserSimpleInfo(IMCommonDefine.UserSimpleInfo.newBuilder().setUserId(u.id).setNickName(u.nickName)
								.setIcon(u.icon).setCityCode(u.cityCode))
						.setCityName(u.cityName).setAge(u.age()).setSex(u.sex).setUniversityName(u.university)
						.setLongitude(u.longitude).setLatitude(u.latitude).setLastLoginTime(u.updateTime));
		} else {
			call.fail(6, "unknown recommend type " + type);
			return;
		}
		call.reply(ans.build());
	}

	private static Store.User owner(Store store, Store.Group g) {
		Store.User u = store.users.get(g.ownerId);
		return u != null ? u : new Store.User();
	}

	/** limit_sex 1 men, 2 women, else anyone; an age limit leaves out users of unknown age. */
	private static boolean fits(Store.User u, IMLogin.IMGetRecommendUserReq req) {
		int sex = req.getLimitSex();
		if ((sex == 1 || sex == 2) && u.sex != sex)
			return false;
		int min = req.getLimitMinAge(), max = req.getLimitMaxAge();
		boolean anyAge = min == 0 && (max == 0 || max == Integer.MAX_VALUE || max == -1);
		return anyAge || (u.age() >= min && u.age() <= max);
	}

	private static boolean sameTownOrSchool(Store.User me, Store.User u) {
		return (!me.university.isEmpty() && me.university.equals(u.university))
				|| (!me.cityCode.isEmpty() && me.cityCode.equals(u.cityCode));
	}

	/**
	 * 3031: int type (1 ask, 2 end), int friend uid, int asker uid, string verify text -> int
	 * result, int friend uid, int type, int 0. Asking stores a request and pushes it; ending
	 * removes the friendship on both sides and tells the other party (3028, 5).
	 */
	private void changeFriend(Call call) {
		Bin in = call.in();
		int type = in.getInt();
		int friendId = in.getInt();
		in.getInt();
		String text = in.getString();
		Store.User me = call.user();
		Store.User friend = call.store().users.get(friendId);
		if (friend == null || friendId == me.id) {
			call.fail(NOT_FOUND, "no such user " + friendId);
			return;
		}
		if (type == 1) {
			if (me.friends.containsKey(friendId)) {
				call.fail(ALREADY, "already friends");
				return;
			}
			request(call.store(), me.id, friendId, 0, text);
		} else if (type == 2) {
			me.friends.remove(friendId);
			friend.friends.remove(me.id);
			me.updateTime = friend.updateTime = Store.now();
			command(friendId, 5, me.id, 0, friendId, 0);
		} else {
			call.fail(6, "unknown change type " + type);
			return;
		}
		call.reply(Bin.out().putInt(0).putInt(friendId).putInt(type).putInt(0));
	}

	/** Stores (or renews) an open request and pushes it to its receiver. */
	void request(Store store, int from, int to, int groupId, String text) {
		Store.Request r = null;
		for (Store.Request q : requests)
			if (q.from == from && q.to == to && q.groupId == groupId && q.state == 0)
				r = q;
		if (r == null) {
			r = new Store.Request();
			requests.add(r);
		}
		r.from = from;
		r.to = to;
		r.groupId = groupId;
		r.text = text == null ? "" : text;
		r.acked = false;
		List<Store.Request> one = new ArrayList<Store.Request>();
		one.add(r);
		pushRequests(store, to, one);
	}

	/**
	 * Push 3043: int n, n x (int requester uid, int state, int group id (0 a friend request), int
	 * 0, string verify text, int requester uid, int sex, string nick, string icon, string city).
	 */
	private void pushRequests(Store store, int to, List<Store.Request> list) {
		if (list.isEmpty())
			return;
		Bin body = Bin.out().putInt(list.size());
		for (Store.Request r : list) {
			Store.User u = store.users.get(r.from);
			if (u == null)
				u = new Store.User();
			body.putInt(r.from).putInt(r.state).putInt(r.groupId).putInt(0).putString(r.text).putInt(r.from)
					.putInt(u.sex).putString(u.nickName).putString(u.icon).putString(u.cityName);
		}
		server.log("request push 3043 to " + to + " (" + list.size() + "): " + (server.push(to, 3043, body.bytes()) ? "sent" : "offline"));
	}

	/** The open requests to this user that its client has not acknowledged: pushed again (at 3007). */
	void pushPending(Store store, int to) {
		List<Store.Request> list = new ArrayList<Store.Request>();
		for (Store.Request r : requests)
			if (r.to == to && r.state == 0 && !r.acked)
				list.add(r);
		pushRequests(store, to, list);
	}

	/** 3044: int 0, int requester uid, int receiver uid, int group id, int state: no answer. */
	private void ackRequest(Call call) {
		Bin in = call.in();
		in.getInt();
		int from = in.getInt();
		in.getInt();
		int groupId = in.getInt();
		for (Store.Request r : requests)
			if (r.from == from && r.to == call.uid() && r.groupId == groupId)
				r.acked = true;
	}

	/**
	 * 3045: int 1, int requester uid, int receiver uid, int group id, int state -> int result,
	 * int requester uid, int receiver uid, int group id, int 1. A friend request makes the two
	 * friends (3028, 4 to both); a join request adds the requester to the group (3028, 1 to the
	 * members).
	 */
	private void acceptRequest(Call call) {
		Bin in = call.in();
		in.getInt();
		int from = in.getInt();
		in.getInt();
		int groupId = in.getInt();
		Store.Request found = null;
		for (Store.Request r : requests)
			if (r.from == from && r.to == call.uid() && r.groupId == groupId && r.state == 0)
				found = r;
		if (found == null) {
			call.fail(NOT_FOUND, "no open request from " + from);
			return;
		}
		Store store = call.store();
		if (groupId == 0) {
			store.makeFriends(from, call.uid());
			store.users.get(from).updateTime = store.users.get(call.uid()).updateTime = Store.now();
			command(from, 4, from, 0, call.uid(), 0);
			command(call.uid(), 4, from, 0, call.uid(), 0);
		} else {
			Store.Group g = store.groups.get(groupId);
			if (g == null) {
				call.fail(NOT_FOUND, "no group " + groupId);
				return;
			}
			if (g.maxMembers > 0 && g.members.size() >= g.maxMembers) {
				call.fail(GROUP_MEMBER_FULL, "group full");
				return;
			}
			join(g, from);
		}
		found.state = 1;
		call.reply(Bin.out().putInt(0).putInt(from).putInt(call.uid()).putInt(groupId).putInt(1));
	}

	private void join(Store.Group g, int uid) {
		g.members.add(uid);
		g.version++;
		for (int member : g.members)
			command(member, 1, uid, 1, g.id, uid);
	}

	/**
	 * 3021: int creator uid, int verify type, string name, string avatar, string position (region
	 * code), int n, n x int member uid -> int result, int group id.
	 */
	private void createGroup(Call call) {
		Bin in = call.in();
		in.getInt();
		int verifyType = in.getInt();
		String name = in.getString();
		String avatar = in.getString();
		String position = in.getString();
		if (name.trim().isEmpty()) {
			call.fail(6, "no group name");
			return;
		}
		Store.Group g = call.store().addGroup(call.uid(), name);
		g.verifyType = verifyType;
		g.avatar = avatar;
		g.remark = position;
		for (int i = 0, n = in.getInt(); i < n; i++) {
			int uid = in.getInt();
			if (call.store().users.containsKey(uid))
				g.members.add(uid);
		}
		server.log("group " + g.id + " " + g.name + " made by " + call.uid());
		call.reply(Bin.out().putInt(0).putInt(g.id));
	}

	/**
	 * 3023: int change type (1 join, 2 leave), int group id, int asker uid, int user uid, string
	 * verify text -> int result, int change type, int group id, int user uid, int 0. A join goes
	 * straight in when the group's rank is 9, else it becomes a request to the owner. 23: the
	 * asker's home town is not under the group's position; 24: the group is full.
	 */
	private void changeGroupMember(Call call) {
		Bin in = call.in();
		int type = in.getInt();
		int groupId = in.getInt();
		in.getInt();
		in.getInt();
		String text = in.getString();
		Store.User me = call.user();
		Store.Group g = call.store().groups.get(groupId);
		if (g == null) {
			call.fail(NOT_FOUND, "no group " + groupId);
			return;
		}
		if (type == 1) {
			if (!g.members.contains(me.id)) {
				if (!g.remark.isEmpty() && !me.cityCode.startsWith(g.remark)) {
					call.fail(GROUP_POSITION_ERROR, "home town not under " + g.remark);
					return;
				}
				if (g.maxMembers > 0 && g.members.size() >= g.maxMembers) {
					call.fail(GROUP_MEMBER_FULL, "group full");
					return;
				}
				if (g.verifyType == OPEN_GROUP)
					join(g, me.id);
				else
					request(call.store(), me.id, g.ownerId, g.id, text);
			}
		} else if (type == 2) {
			if (g.members.remove(me.id)) {
				g.version++;
				// the leaver's client drops the group on this answer; the others learn it by push
				for (int member : g.members)
					command(member, 2, me.id, 1, g.id, me.id);
			}
		} else {
			call.fail(6, "unknown change type " + type);
			return;
		}
		call.reply(Bin.out().putInt(0).putInt(type).putInt(groupId).putInt(me.id).putInt(0));
	}

	/**
	 * Push 3028: int operate type (1 joined a group, 2 left it, 4 friends made, 5 friendship
	 * ended), int operating uid, int 1 if a group, int operated uid or group id, int member uid.
	 */
	private void command(int to, int operateType, int operateUid, int isGroup, int operated, int member) {
		server.push(to, 3028, Bin.out().putInt(operateType).putInt(operateUid).putInt(isGroup).putInt(operated)
				.putInt(member).bytes());
	}

	/** 3057: int reported uid, int reporter uid, int 1, string text -> int result. */
	private void report(Call call) {
		Bin in = call.in();
		int uid = in.getInt();
		if (!call.store().users.containsKey(uid)) {
			call.fail(NOT_FOUND, "no such user " + uid);
			return;
		}
		Set<Integer> set = reported.get(call.uid());
		if (set == null)
			reported.put(call.uid(), set = new HashSet<Integer>());
		set.add(uid);
		server.log("user " + call.uid() + " reported " + uid + ": " + in.getString());
		call.reply(Bin.out().putInt(0));
	}
}
