package imserver;

import com.telvivio.aoeququ.protobuf.IMMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server holds, in memory: accounts, SMS codes, relogin tickets, friends, groups, chat messages (kept until the recipient acks them), uploads and the
 * lists it serves (regions, channels, gifts). Guarded by the ImServer lock.
 */
public final class Store {

	public static final class User {
		public int id;
		public int loginType; // 0 phone, else third-party platform
		public String account; // phone, or the platform open id
		public String passwdMd5; // md5 hex of the password
		public String nickName = "";
		public String icon = "";
		public String cityCode = "";
		public String cityName = "";
		/** the city lived in now ("edit my info", item 11); cityCode is the home town given at registration */
		public String nowCityCode = "";
		public int sex;
		public String birthday = "";
		public String photo = "";
		public String university = "";
		public String signature = "";
		public String inviteCode = "";
		public String channel = "";
		public String pushRegId = "";
		/** what registration (1001) gave besides the profile: the city and region as the app showed them, the region's type, the flag */
		public String cityText = "", regionName = "", regionType = "", registerFlag = "";
		public int sound = 1;
		public int shake = 1;
		public int balance;
		public int signDays;
		public int lastSignDay;
		public int longitude = 180000000;
		public int latitude = 180000000;
		public int updateTime;
		public Map<Integer, String> items = new HashMap<Integer, String>();
		/** friend uid -> time the friendship was made */
		public Map<Integer, Integer> friends = new LinkedHashMap<Integer, Integer>();
		/** phone book uploaded with 3037: phone -> name */
		public Map<String, String> contacts = new LinkedHashMap<String, String>();
		public String contactsMd5 = "";
		/** sign-in platforms bound besides the login account (3131): type (0 phone, 1 WeChat, 2 QQ, 3 Weibo) -> open id */
		public Map<Integer, String> binds = new LinkedHashMap<Integer, String>();

		public int age() {
			if (birthday == null || birthday.length() < 4)
				return 0;
			try {
				int year = Integer.parseInt(birthday.substring(0, 4));
				return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public static final class Group {
		public int id;
		public String name = "";
		public String avatar = "";
		public String remark = "";
		public String tag = "";
		public String notice = "";
		public int ownerId;
		public int maxMembers;
		/** who may join: 9 anyone, else by a request to the owner (the client's group rank) */
		public int verifyType;
		public int version = 1;
		public Set<Integer> members = new LinkedHashSet<Integer>();
	}

	/** A friend request (groupId 0) or a request to join a group, to its receiver. */
	public static final class Request {
		public int from;
		public int to;
		public int groupId;
		public String text = "";
		public int state; // 0 open, 1 accepted
		public boolean acked; // the receiver's client acknowledged it (3044)
	}

	/** A chat message and who has not acked it yet. */
	public static final class Message {
		public IMMessage.MsgInfo info;
		public Set<Integer> pending = new LinkedHashSet<Integer>();
	}

	public static final class Ticket {
		public int userId;
		public byte[] session;
		public byte[] authenticator;
	}

	public static final class Upload {
		public byte[] data;
		public String contentType;
		public String fileName;
		public int type;
		public int targetId;
	}

	public static final class Item {
		public final String code;
		public final String name;

		public Item(String code, String name) {
			this.code = code;
			this.name = name;
		}
	}

	public static final class Channel {
		public int id;
		public String name = "";
		public String description = "";
		public String icon = "";
	}

	public static final class Gift {
		public int id;
		public String icon = "";
		public String desc = "";
		public int price;
	}

	int nextUserId = 10001;
	int nextGroupId = 50001;
	int nextMsgSeq = 1;
	int nextUpload = 1;

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
	/** friend requests and requests to join a group, open or accepted (FriendCommands) */
	public final List<Request> requests = new ArrayList<Request>();
	public final List<Message> messages = new ArrayList<Message>();
	public final Map<String, Ticket> tickets = new HashMap<String, Ticket>();
	public final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	/** purpose + ":" + phone -> code sent by SMS */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** phones whose register code was checked (cmd 5) */
	public final Set<String> verifiedPhones = new LinkedHashSet<String>();
	/** parent region code -> its sub-regions */
	public final Map<String, List<Item>> regions = new LinkedHashMap<String, List<Item>>();
	public final List<Channel> channels = new ArrayList<Channel>();
	public final List<Gift> gifts = new ArrayList<Gift>();
	/** universities searched with 3155 (code, name) */
	public final List<Item> universities = new ArrayList<Item>();
	/** gifts sent, commodities, pay orders, draw chances, claimed task rewards (CoinCommands) */
	public final CoinStore coins = new CoinStore();
	/** headlines, bids, posts, comments, praises, reports (TweetCommands) */
	public final TweetStore tweets = new TweetStore();
	public int giftsUpdateTime;

	public static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	public User findAccount(int loginType, String account) {
		for (User u : users.values())
			if (u.loginType == loginType && u.account.equals(account) || account.equals(u.binds.get(loginType)))
				return u;
		return null;
	}

	public User addUser(int loginType, String account, String passwdMd5, String nickName) {
		User u = new User();
		u.id = nextUserId++;
		u.loginType = loginType;
		u.account = account;
		u.passwdMd5 = passwdMd5;
		u.nickName = nickName == null ? "" : nickName;
		u.updateTime = now();
		users.put(u.id, u);
		return u;
	}

	public Group addGroup(int ownerId, String name) {
		Group g = new Group();
		g.id = nextGroupId++;
		g.ownerId = ownerId;
		g.name = name == null ? "" : name;
		g.members.add(ownerId);
		groups.put(g.id, g);
		return g;
	}

	public void makeFriends(int a, int b) {
		int t = now();
		User ua = users.get(a), ub = users.get(b);
		if (ua == null || ub == null || a == b)
			return;
		ua.friends.put(b, t);
		ub.friends.put(a, t);
	}

	public Message addMessage(IMMessage.MsgInfo.Builder info, Set<Integer> recipients) {
		Message m = new Message();
		m.info = info.setMsgSeqNo(nextMsgSeq++).setMsgTime(now()).build();
		m.pending.addAll(recipients);
		messages.add(m);
		return m;
	}

	public String addUpload(Upload upload, String ext) {
		String key = "img" + now() + "n" + (nextUpload++) + ext;
		uploads.put(key, upload);
		return key;
	}
}
