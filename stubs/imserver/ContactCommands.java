package imserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Friends, groups and the phone book: 3007 syncs the friend and group lists against what the
 * client has cached, 3037 uploads the phone book, 3039 tells which of its numbers are users, 3029
 * searches users and 3017 gives the details and members of groups.
 */
final class ContactCommands {
	/** sync states of 3008 entries (ContactCache.updateUsers / saveGroups) */
	static final int ADDED = 1, UPDATED = 2, REMOVED = 3;

	private final ImServer server;

	ContactCommands(ImServer server) {
		this.server = server;
	}

	void install(Commands c) {
		c.on(3, 3007, null, this::friends);
		c.on(3, 3037, null, this::uploadContacts);
		c.on(3, 3039, null, this::phoneContacts);
		c.on(3, 3029, null, this::searchUser);
		c.on(3, 3017, null, this::groupDetails);
	}

	/**
	 * 3029: string phone or nickname -> int 0, int n, n x (int uid, string nick, string icon,
	 * string city code, string city name, string phone, int sex, int age, int update time); non-zero if none matches
	 */
	private void searchUser(Call call) {
		String key = call.in().getString().trim();
		Bin items = Bin.out();
		int n = 0;
		for (Store.User u : call.store().users.values()) {
			if (key.isEmpty() || !(u.account.equals(key) || u.nickName.contains(key)))
				continue;
			items.putInt(u.id).putString(u.nickName).putString(u.icon).putString(u.cityCode).putString(u.cityName)
					.putString(u.loginType == 0 ? u.account : "").putInt(u.sex).putInt(u.age()).putInt(u.updateTime);
			n++;
		}
		if (n == 0) {
			call.fail(FriendCommands.NOT_FOUND, "no user " + key);
			return;
		}
		call.reply(Bin.out().putInt(0).putInt(n).putBin(items));
	}

	/**
	 * 3017: int n, n x (int group id, int cached version) -> int 0, int n, n x (int group id, int
	 * version, int verify type (rank), int owner, string remark, string tag, string name, string avatar,
	 * string notice, int m, m x (int uid, string nick, int sex, string signature, string icon));
	 * a non-zero result when none of the asked groups exists.
	 */
	private void groupDetails(Call call) {
		Bin in = call.in();
		Bin groups = Bin.out();
		int n = 0, count = in.getInt();
		for (int i = 0; i < count; i++) {
			Store.Group g = call.store().groups.get(in.getInt());
			in.getInt();
			if (g == null)
				continue;
			groups.putInt(g.id).putInt(g.version).putInt(g.verifyType).putInt(g.ownerId).putString(g.remark)
					.putString(g.tag).putString(g.name).putString(g.avatar).putString(g.notice).putInt(g.members.size());
			for (int uid : g.members) {
				Store.User u = call.store().users.get(uid);
				if (u == null)
					u = new Store.User();
				groups.putInt(uid).putString(u.nickName).putInt(u.sex).putString(u.signature).putString(u.icon);
			}
			n++;
		}
		if (n == 0 && count > 0) {
			call.fail(FriendCommands.NOT_FOUND, "no such group");
			return;
		}
		call.reply(Bin.out().putInt(0).putInt(n).putBin(groups));
	}

	/**
	 * 3007: int last update time; n x (int uid, int update time); m x (int group id, int version).
	 * 3008: int 0, int update time, n x (int state, int uid, string nick, int sex, string icon,
	 * string city code, int update time), m x (int state, int group id, string name, string
	 * avatar, string remark, int version).
	 */
	private void friends(Call call) {
		Bin in = call.in();
		in.getInt();
		Map<Integer, Integer> knownUsers = new HashMap<Integer, Integer>();
		for (int i = 0, n = in.getInt(); i < n; i++)
			knownUsers.put(in.getInt(), in.getInt());
		Map<Integer, Integer> knownGroups = new HashMap<Integer, Integer>();
		for (int i = 0, n = in.getInt(); i < n; i++)
			knownGroups.put(in.getInt(), in.getInt());

		Store store = call.store();
		Store.User me = call.user();
		Bin users = Bin.out();
		int nUsers = 0;
		for (int uid : me.friends.keySet()) {
			Store.User f = store.users.get(uid);
			Integer cached = knownUsers.remove(uid);
			if (f == null || (cached != null && cached == f.updateTime))
				continue;
			putUser(users, cached == null ? ADDED : UPDATED, f);
			nUsers++;
		}
		for (int uid : knownUsers.keySet()) {
			users.putInt(REMOVED).putInt(uid).putString("").putInt(0).putString("").putString("").putInt(0);
			nUsers++;
		}
		Bin groups = Bin.out();
		int nGroups = 0;
		for (Store.Group g : store.groups.values()) {
			if (!g.members.contains(me.id))
				continue;
			Integer cached = knownGroups.remove(g.id);
			if (cached != null && cached == g.version)
				continue;
			groups.putInt(cached == null ? ADDED : UPDATED).putInt(g.id).putString(g.name).putString(g.avatar)
					.putString(g.remark).putInt(g.version);
			nGroups++;
		}
		for (int gid : knownGroups.keySet()) {
			groups.putInt(REMOVED).putInt(gid).putString("").putString("").putString("").putInt(0);
			nGroups++;
		}
		call.reply(Bin.out().putInt(0).putInt(Store.now()).putInt(nUsers).putBin(users).putInt(nGroups).putBin(groups));
		server.friends.pushPending(store, me.id);
	}

	static void putUser(Bin out, int state, Store.User f) {
		out.putInt(state).putInt(f.id).putString(f.nickName).putInt(f.sex).putString(f.icon).putString(f.cityCode)
				.putInt(f.updateTime);
	}

	/** 3037: string md5, int count, then (string name, string phone) pairs to the end -> int result */
	private void uploadContacts(Call call) {
		Bin in = call.in();
		Store.User me = call.user();
		me.contactsMd5 = in.getString();
		in.getInt();
		me.contacts.clear();
		while (in.remaining() > 0) {
			String name = in.getString();
			String phone = in.getString();
			me.contacts.put(phone, name);
		}
		call.reply(Bin.out().putInt(0));
	}

	/**
	 * 3039 -> int 0, int n, n x (int type (1 not yet a friend, 2 friend), int uid, string nick,
	 * string icon, string phone, string name in the phone book): the uploaded numbers that are users.
	 */
	private void phoneContacts(Call call) {
		Store.User me = call.user();
		Bin items = Bin.out();
		int n = 0;
		for (Map.Entry<String, String> e : me.contacts.entrySet()) {
			Store.User u = call.store().findAccount(0, e.getKey());
			if (u == null || u.id == me.id)
				continue;
			items.putInt(me.friends.containsKey(u.id) ? 2 : 1).putInt(u.id).putString(u.nickName).putString(u.icon)
					.putString(e.getKey()).putString(e.getValue());
			n++;
		}
		call.reply(Bin.out().putInt(0).putInt(n).putBin(items));
	}
}
