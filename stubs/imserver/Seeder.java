package imserver;

import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.protobuf.IMMessage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Seeds the state from lines (a seed file, --seed, or ImServer.seed(line)). '#' starts a comment.
 * <pre>
 * user PHONE PASSWORD [NICKNAME...]      a phone account
 * friends PHONE PHONE                    two users become friends
 * group NAME OWNER_PHONE [MEMBER_PHONE...]
 * message FROM_PHONE TO_PHONE TEXT...    a text message kept for TO until it is acked
 * balance PHONE COINS
 * region PARENT_CODE CODE NAME...        a sub-region served by register command 1
 * channel ID NAME [DESCRIPTION...]
 * gift ID PRICE DESCRIPTION...
 * university CODE NAME...                a university found by its name (3155)
 * bind PHONE TYPE OPENID                 a sign-in platform bound to the user (1 WeChat, 2 QQ, 3 Weibo)
 * headline PHONE PRICE TEXT...           a headline on the board (TweetCommands.seed)
 * bid PHONE PRICE HOURS TEXT...          a bid for the full hour HOURS after the next one
 * post PHONE CHANNEL TEXT...             a ground (0) or channel post
 * comment PHONE TEXT...                  a comment on the newest tweet
 * at PHONE LATITUDE LONGITUDE            the user's last uploaded position (FriendCommands)
 * person PHONE SEX BIRTHDAY CITY_CODE [UNIVERSITY...]   sex 1 man / 2 woman, birthday yyyy-mm-dd
 * open GROUP_NAME                        the group takes anyone without a request (rank 9)
 * ask FROM_PHONE TO_PHONE [TEXT...]      a friend request, delivered when TO syncs (3007)
 * join FROM_PHONE GROUP_NAME [TEXT...]  a request to join the group, to its owner (pushed at once if online)
 * place GROUP_NAME REGION_CODE           the group's position: only people from under it may join
 * commodity ID PRICE_FEN COINS NAME [DETAIL...]   a coin package on sale (CoinCommands)
 * </pre>
 */
final class Seeder {
	/** The default seed, which every new server holds: streets under 深圳 (city 4403 of assets/city.json). */
	static final String[] DEFAULTS = { "region 4403 440305001 南头街道", "region 4403 440305002 南山街道",
			"region 4403 440305007 粤海街道" };

	private final ImServer server;

	Seeder(ImServer server) {
		this.server = server;
	}

	void file(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
			line(line);
	}

	private Store.User user(String phone) {
		Store.User u = server.store.findAccount(0, phone);
		if (u == null)
			throw new IllegalArgumentException("seed: no user " + phone);
		return u;
	}

	private static String rest(String[] w, int from) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < w.length; i++)
			sb.append(i > from ? " " : "").append(w[i]);
		return sb.toString();
	}

	void line(String line) {
		int hash = line.indexOf('#');
		if (hash >= 0)
			line = line.substring(0, hash);
		line = line.trim();
		if (line.isEmpty())
			return;
		String[] w = line.split("\\s+");
		Store store = server.store;
		switch (w[0]) {
		case "user": {
			Store.User u = store.addUser(0, w[1], Md5Utils.md5OfString(w[2]), w.length > 3 ? rest(w, 3) : w[1]);
			server.log("seed: user " + u.id + " " + u.account + " " + u.nickName);
			break;
		}
		case "friends":
			store.makeFriends(user(w[1]).id, user(w[2]).id);
			break;
		case "group": {
			Store.Group g = store.addGroup(user(w[2]).id, w[1]);
			for (int i = 3; i < w.length; i++)
				g.members.add(user(w[i]).id);
			server.log("seed: group " + g.id + " " + g.name);
			break;
		}
		case "message": {
			Store.User to = user(w[2]);
			store.addMessage(IMMessage.MsgInfo.newBuilder().setFromId(user(w[1]).id).setToId(to.id).setIsGroupMsg(0)
					.setMsgType(1).setMsgText(rest(w, 3)), Collections.singleton(to.id));
			break;
		}
		case "balance":
			user(w[1]).balance = Integer.parseInt(w[2]);
			break;
		case "region": {
			java.util.List<Store.Item> items = store.regions.get(w[1]);
			if (items == null)
				store.regions.put(w[1], items = new java.util.ArrayList<Store.Item>());
			items.add(new Store.Item(w[2], rest(w, 3)));
			break;
		}
		case "channel": {
			Store.Channel ch = new Store.Channel();
			ch.id = Integer.parseInt(w[1]);
			ch.name = w[2];
			ch.description = rest(w, 3);
			store.channels.add(ch);
			break;
		}
		case "commodity": {
			CoinStore.Commodity c = new CoinStore.Commodity();
			c.id = Integer.parseInt(w[1]);
			c.price = Integer.parseInt(w[2]);
			c.coins = Integer.parseInt(w[3]);
			c.name = w[4];
			c.detail = rest(w, 5);
			store.coins.commodities.add(c);
			store.coins.commoditiesUpdateTime = Store.now();
			break;
		}
		case "gift": {
			Store.Gift g = new Store.Gift();
			g.id = Integer.parseInt(w[1]);
			g.price = Integer.parseInt(w[2]);
			g.desc = rest(w, 3);
			store.gifts.add(g);
			store.giftsUpdateTime = Store.now();
			break;
		}
		case "university":
			store.universities.add(new Store.Item(w[1], rest(w, 2)));
			break;
		case "bind":
			user(w[1]).binds.put(Integer.parseInt(w[2]), w[3]);
			break;
		case "at":
			user(w[1]).latitude = (int) ((Double.parseDouble(w[2]) + 180) * 1000000);
			user(w[1]).longitude = (int) ((Double.parseDouble(w[3]) + 180) * 1000000);
			break;
		case "person": {
			Store.User u = user(w[1]);
			u.sex = Integer.parseInt(w[2]);
			u.birthday = w[3];
			u.cityCode = w[4];
			u.university = w.length > 5 ? rest(w, 5) : u.university;
			break;
		}
		case "ask":
			server.friends.request(store, user(w[1]).id, user(w[2]).id, 0, rest(w, 3));
			break;
		case "join":
			for (Store.Group g : store.groups.values())
				if (g.name.equals(w[2]))
					server.friends.request(store, user(w[1]).id, g.ownerId, g.id, rest(w, 3));
			break;
		case "place":
			for (Store.Group g : store.groups.values())
				if (g.name.equals(w[1]))
					g.remark = w[2];
			break;
		case "open":
			for (Store.Group g : store.groups.values())
				if (g.name.equals(w[1]))
					g.verifyType = FriendCommands.OPEN_GROUP;
			break;
		case "headline":
		case "bid":
		case "post":
		case "comment":
			TweetCommands.seed(server, w, rest(w, w[0].equals("bid") ? 4 : w[0].equals("comment") ? 2 : 3), user(w[1]));
			break;
		default:
			throw new IllegalArgumentException("seed: unknown line: " + line);
		}
	}
}
