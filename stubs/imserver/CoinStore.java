package imserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the coins area holds (CoinCommands): the gifts users sent each other, the commodities (coin
 * packages) on sale and the pay orders, each user's draw chances and claimed task rewards. The
 * coins themselves are Store.User.balance. Guarded by the ImServer lock.
 */
public final class CoinStore {

	/** order states, as the client reads them: 1 unpaid, 2 paid, 3 done */
	public static final int UNPAID = 1;

	/** One gift exchange: from sent num of gift to to. */
	public static final class Exchange {
		public int seq;
		public int fromId;
		public int toId;
		public int giftId;
		public int num;
		public int time;
	}

	public static final class Commodity {
		public int id;
		public String name = "";
		public String detail = "";
		/** in fen */
		public int price;
		/** coins the order adds once paid */
		public int coins;
	}

	public static final class Order {
		public String number;
		public int userId;
		public int payType;
		public int status = UNPAID;
		public Commodity commodity;
		public String startTime;
	}

	/** One cell of the lucky-draw grid. */
	public static final class Prize {
		public final int id;
		public final int coins;

		public Prize(int id, int coins) {
			this.id = id;
			this.coins = coins;
		}
	}

	/** the nine cells of the lucky-draw grid */
	public static final Prize[] PRIZES = { new Prize(1, 1), new Prize(2, 2), new Prize(3, 3), new Prize(4, 5),
			new Prize(5, 8), new Prize(6, 10), new Prize(7, 20), new Prize(8, 50), new Prize(9, 100) };

	int nextExchangeSeq = 1;
	int nextOrder = 1;

	public final List<Exchange> exchanges = new ArrayList<Exchange>();
	public final List<Commodity> commodities = new ArrayList<Commodity>();
	public int commoditiesUpdateTime;
	public final List<Order> orders = new ArrayList<Order>();
	/** user id -> the prize id of each draw still to make, oldest first */
	public final Map<Integer, List<Integer>> chances = new HashMap<Integer, List<Integer>>();
	/** user id -> the tweets whose share earned a draw */
	public final Map<Integer, Set<Integer>> sharedTweets = new HashMap<Integer, Set<Integer>>();
	/** user id -> task id -> day (SessionCommands.today()) its reward was claimed */
	public final Map<Integer, Map<Integer, Integer>> claimedTasks = new HashMap<Integer, Map<Integer, Integer>>();

	public Exchange addExchange(int fromId, int toId, int giftId, int num) {
		Exchange e = new Exchange();
		e.seq = nextExchangeSeq++;
		e.fromId = fromId;
		e.toId = toId;
		e.giftId = giftId;
		e.num = num;
		e.time = Store.now();
		exchanges.add(e);
		return e;
	}

	public Commodity commodity(int id) {
		for (Commodity c : commodities)
			if (c.id == id)
				return c;
		return null;
	}

	public Order addOrder(int userId, Commodity commodity, int payType) {
		Order o = new Order();
		o.number = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
				+ String.format("%06d", nextOrder++);
		o.userId = userId;
		o.commodity = commodity;
		o.payType = payType;
		o.startTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		orders.add(o);
		return o;
	}

	public Order order(int userId, String number) {
		for (Order o : orders)
			if (o.userId == userId && o.number.equals(number))
				return o;
		return null;
	}

	public List<Integer> chances(int userId) {
		List<Integer> list = chances.get(userId);
		if (list == null)
			chances.put(userId, list = new ArrayList<Integer>());
		return list;
	}

	public Set<Integer> sharedTweets(int userId) {
		Set<Integer> set = sharedTweets.get(userId);
		if (set == null)
			sharedTweets.put(userId, set = new LinkedHashSet<Integer>());
		return set;
	}

	public Map<Integer, Integer> claimedTasks(int userId) {
		Map<Integer, Integer> map = claimedTasks.get(userId);
		if (map == null)
			claimedTasks.put(userId, map = new LinkedHashMap<Integer, Integer>());
		return map;
	}

	public static Prize prize(int id) {
		for (Prize p : PRIZES)
			if (p.id == id)
				return p;
		return null;
	}
}
