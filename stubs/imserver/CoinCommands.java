/*
 * Each handler installed on Commands parses its request from the Call body, checks it against the
 * shared Store and its CoinStore, may change user balances or CoinStore lists in place, and ends
 * with one reply or one fail. Balances move in three places: a gift subtracts its price times the
 * count, while a claimed task and a draw each add coins. A draw's prize is rolled with
 * PRIZE_WEIGHTS when 3113 grants the chance and is queued per user. So 3115 succeeds only after
 * such a grant, and only when it names the prize at the head of that queue. Gifts go out through
 * this class's own ChatCommands, so the receiver gets them through the same store and push path as
 * any chat message.
 */
package imserver;

import com.telvivio.aoeququ.config.UrlConfig;
import com.telvivio.aoeququ.protobuf.IMMessage;
import com.telvivio.aoeququ.protobuf.IMPay;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Coins, gifts, tasks, the lucky draw and payment, answered from CoinStore and the users' balances:
 * 3137 buys and sends a gift (it also reaches the receiver as a chat message of type 8), 3139 lists
 * the gifts a user received (1) or sent (2); 3149 lists the login user's tasks with their progress,
 * 3151 pays a finished task's reward; 3113 lists the draws the user has left and the nine prizes
 * (with a tweet id it first gives one draw for sharing that tweet), 3115 makes a draw; 3159 lists
 * the commodities, 3161 makes an order, 3163 tells an order's state and 3165 lists the user's
 * orders. Nothing here pays an order: only the payment provider's notification would, and no
 * provider is reachable, so orders stay unpaid.
 */
final class CoinCommands {
	/** tasks: 1 fill in the profile (newbie), 2 post in a channel today, 3 sign in today (daily) */
	static final int TASK_PROFILE = 1, TASK_POST = 2, TASK_SIGN_IN = 3;
	static final int PAGE = 20;
	/** chance of each prize of CoinStore.PRIZES in a hundred */
	private static final int[] PRIZE_WEIGHTS = { 30, 25, 15, 10, 8, 6, 4, 1, 1 };

	private final ImServer server;
	private final ChatCommands chat;
	private final Random random = new Random();

	CoinCommands(ImServer server) {
		this.server = server;
		this.chat = new ChatCommands(server);
	}

	void install(Commands c) {
		c.on(3, 3137, IMPrize.IMUserBuyAndSendGiftAns.class, this::sendGift);
		c.on(3, 3139, IMPrize.IMGetUserGiftsBatchAns.class, this::userGifts);
		c.on(3, 3149, IMPrize.IMGetUserTaskInfoStatusAns.class, this::tasks);
		c.on(3, 3151, IMPrize.IMGetUserTaskPrizeAns.class, this::taskPrize);
		c.on(3, 3113, IMPrize.IMGetPrizeListAns.class, this::prizeList);
		c.on(3, 3115, IMPrize.IMReportPrizeResultAns.class, this::draw);
		c.on(3, 3159, IMPay.IMClientGetCommodityListAns.class, this::commodities);
		c.on(3, 3161, IMPay.IMClientRequsetOrderInfoAns.class, this::applyOrder);
		c.on(3, 3163, IMPay.IMClientQueryPayResultAns.class, this::payResult);
		c.on(3, 3165, IMPay.IMClientQueryPayOrderListAns.class, this::orders);
	}

	private static CoinStore coins(Call call) {
		return call.store().coins;
	}

	// ---- gifts

	private IMPrize.GiftExchangeInfo exchangeInfo(Store store, CoinStore.Exchange e) {
		Store.User from = store.users.get(e.fromId), to = store.users.get(e.toId);
		return IMPrize.GiftExchangeInfo.newBuilder().setFromUserInfo(Protos.simple(from)).setToUserInfo(Protos.simple(to))
				.setGiftId(e.giftId).setGiftNum(e.num).setGiftSeqNo(e.seq).setTime(e.time).build();
	}

	private void sendGift(Call call) throws Exception {
		IMPrize.GiftExchangeInfo in = IMPrize.IMUserBuyAndSendGiftReq.parseFrom(call.body()).getGiftInfo();
		Store store = call.store();
		Store.User me = call.user();
		Store.Gift gift = null;
		for (Store.Gift g : store.gifts)
			if (g.id == in.getGiftId())
				gift = g;
		int toId = in.getToUserInfo().getUserId();
		if (gift == null) {
			call.fail(1, "礼物不存在");
		} else if (!store.users.containsKey(toId) || toId == me.id) {
			call.fail(1, "用户不存在");
		} else if (in.getGiftNum() <= 0 || in.getGiftNum() > 9999) {
			call.fail(1, "请输入正确数量");
		} else if ((long) gift.price * in.getGiftNum() > me.balance) {
			call.fail(2, "金币不足");
		} else {
			me.balance -= gift.price * in.getGiftNum();
			CoinStore.Exchange e = coins(call).addExchange(me.id, toId, gift.id, in.getGiftNum());
			Store.Message m = chat.send(store, IMMessage.MsgInfo.newBuilder().setFromId(me.id).setToId(toId).setIsGroupMsg(0)
					.setMsgType(8).setGiftMsg(exchangeInfo(store, e)), Collections.singleton(toId));
			server.log("gift: " + me.id + " sent " + e.num + " x gift " + gift.id + " to " + toId + ", balance " + me.balance);
			call.reply(IMPrize.IMUserBuyAndSendGiftAns.newBuilder().setResultCode(0).setAvailableBalance(me.balance)
					.setGiftMsgSeqNo(m.info.getMsgSeqNo()).setGiftMsgTime(m.info.getMsgTime()).build());
		}
	}

	/** operate_type 1 received, 2 sent; newest first, below gift_seq_no_min when that is set */
	private void userGifts(Call call) throws Exception {
		IMPrize.IMGetUserGiftsBatchReq req = IMPrize.IMGetUserGiftsBatchReq.parseFrom(call.body());
		if (req.getOperateType() != 1 && req.getOperateType() != 2) {
			call.fail(1, "参数错误");
			return;
		}
		IMPrize.IMGetUserGiftsBatchAns.Builder ans = IMPrize.IMGetUserGiftsBatchAns.newBuilder().setResultCode(0);
		List<CoinStore.Exchange> all = coins(call).exchanges;
		for (int i = all.size() - 1; i >= 0 && ans.getGiftInfosCount() < PAGE; i--) {
			CoinStore.Exchange e = all.get(i);
			int uid = req.getOperateType() == 1 ? e.toId : e.fromId;
			if (uid == req.getUserId() && (req.getGiftSeqNoMin() == 0 || e.seq < req.getGiftSeqNoMin()))
				ans.addGiftInfos(exchangeInfo(call.store(), e));
		}
		call.reply(ans.build());
	}

	// ---- tasks

	/** the day (as SessionCommands.today()) of a time in seconds */
	static int day(int seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000L);
		return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	private static boolean set(String s) {
		return s != null && !s.isEmpty();
	}

	/** The user's tasks whose reward is still to claim, with what is done of each. */
	private List<IMPrize.TaskInfo> taskList(Store store, Store.User u) {
		int today = SessionCommands.today();
		int filled = (set(u.birthday) ? 1 : 0) + (set(u.photo) ? 1 : 0) + (set(u.nowCityCode) ? 1 : 0) + (set(u.university) ? 1 : 0);
		int posts = 0;
		for (TweetStore.Tweet t : store.tweets.tweets.values())
			if (t.authorId == u.id && t.toplineFlag == 2 && day(t.createTime) == today)
				posts++;
		List<IMPrize.TaskInfo> all = new ArrayList<IMPrize.TaskInfo>();
		all.add(task(TASK_PROFILE, 1, "完善个人资料", "填写生日、照片、所在城市和学校", "去完善", 20, filled, 4));
		all.add(task(TASK_POST, 2, "发布频道帖子", "每天在频道里发一条帖子", "去发帖", 10, Math.min(posts, 1), 1));
		all.add(task(TASK_SIGN_IN, 2, "每日签到", "每天签到一次", "", 5, u.lastSignDay == today ? 1 : 0, 1));
		Map<Integer, Integer> claimed = store.coins.claimedTasks(u.id);
		List<IMPrize.TaskInfo> open = new ArrayList<IMPrize.TaskInfo>();
		for (IMPrize.TaskInfo t : all) {
			Integer on = claimed.get(t.getTaskId());
			if (on == null || (t.getTaskType() != 1 && on != today))
				open.add(t);
		}
		return open;
	}

	private static IMPrize.TaskInfo task(int id, int type, String name, String desc, String operate, int coins, int done, int total) {
		return IMPrize.TaskInfo.newBuilder().setTaskId(id).setTaskType(type).setTaskName(name).setTaskDesc(desc)
				.setTaskOperate(operate).setPrizeCoin(coins).setFinishCount(done).setTotalCount(total)
				.setTaskStatus(done >= total ? 1 : 0).build();
	}

	private void tasks(Call call) {
		call.reply(IMPrize.IMGetUserTaskInfoStatusAns.newBuilder().setResultCode(0)
				.addAllTaskInfos(taskList(call.store(), call.user())).build());
	}

	private void taskPrize(Call call) throws Exception {
		int taskId = IMPrize.IMGetUserTaskPrizeReq.parseFrom(call.body()).getTaskId();
		Store.User u = call.user();
		IMPrize.TaskInfo task = null;
		for (IMPrize.TaskInfo t : taskList(call.store(), u))
			if (t.getTaskId() == taskId)
				task = t;
		if (task == null) {
			call.fail(1, "奖励已领取");
		} else if (task.getFinishCount() < task.getTotalCount()) {
			call.fail(1, "任务还没完成");
		} else {
			coins(call).claimedTasks(u.id).put(taskId, SessionCommands.today());
			u.balance += task.getPrizeCoin();
			server.log("task " + taskId + " of " + u.id + " rewarded " + task.getPrizeCoin() + ", balance " + u.balance);
			call.reply(IMPrize.IMGetUserTaskPrizeAns.newBuilder().setResultCode(0).setAvailableBalance(u.balance)
					.setChangeBalance(task.getPrizeCoin()).build());
		}
	}

	// ---- lucky draw

	private int randomPrize() {
		int n = random.nextInt(100);
		for (int i = 0; i < PRIZE_WEIGHTS.length; i++) {
			if (n < PRIZE_WEIGHTS[i])
				return CoinStore.PRIZES[i].id;
			n -= PRIZE_WEIGHTS[i];
		}
		return CoinStore.PRIZES[0].id;
	}

	/** With a tweet id: the share of that tweet gives one draw (once a tweet). */
	private void prizeList(Call call) throws Exception {
		IMPrize.IMGetPrizeListReq req = IMPrize.IMGetPrizeListReq.parseFrom(call.body());
		CoinStore coins = coins(call);
		int uid = call.uid();
		if (req.getTweetId() != 0) {
			if (!call.store().tweets.tweets.containsKey(req.getTweetId())) {
				call.fail(1, "动态不存在");
				return;
			}
			if (!coins.sharedTweets(uid).add(req.getTweetId())) {
				call.fail(1, "这条动态已分享过");
				return;
			}
			coins.chances(uid).add(randomPrize());
		}
		IMPrize.IMGetPrizeListAns.Builder ans = IMPrize.IMGetPrizeListAns.newBuilder().setResultCode(0);
		for (int prizeId : coins.chances(uid))
			ans.addPrizeInfos(IMPrize.prizeInfo.newBuilder().setPrizeId(prizeId));
		for (CoinStore.Prize p : CoinStore.PRIZES)
			ans.addPrizeList(IMPrize.prizeList.newBuilder().setPrizeId(p.id).setPrizeCoinCount(p.coins));
		call.reply(ans.build());
	}

	/** 3115: makes the user's next draw, which must be the one named */
	private void draw(Call call) throws Exception {
		int prizeId = IMPrize.IMReportPrizeResultReq.parseFrom(call.body()).getPrizeInfo().getPrizeId();
		Store.User u = call.user();
		List<Integer> chances = coins(call).chances(u.id);
		if (chances.isEmpty() || chances.get(0) != prizeId) {
			call.fail(1, "没有抽奖机会");
			return;
		}
		chances.remove(0);
		u.balance += CoinStore.prize(prizeId).coins;
		server.log("draw of " + u.id + ": prize " + prizeId + ", balance " + u.balance);
		call.reply(IMPrize.IMReportPrizeResultAns.newBuilder().setResultCode(0).setAvailableBalance(u.balance).build());
	}

	// ---- payment

	private static IMPay.CommodityInfo commodityInfo(CoinStore.Commodity c) {
		return IMPay.CommodityInfo.newBuilder().setCommodityId(c.id).setCommodityName(c.name)
				.setCommodityDetail(c.detail).setCommodityPrice(c.price).build();
	}

	private static IMPay.PayOrderInfo orderInfo(CoinStore.Order o) {
		return IMPay.PayOrderInfo.newBuilder().setOrderNumber(o.number).setStatus(o.status)
				.setCommodityInfo(commodityInfo(o.commodity)).setStartTime(o.startTime).build();
	}

	private void commodities(Call call) {
		IMPay.IMClientGetCommodityListAns.Builder ans = IMPay.IMClientGetCommodityListAns.newBuilder().setResultCode(0)
				.setLastUpdateTime(coins(call).commoditiesUpdateTime);
		for (CoinStore.Commodity c : coins(call).commodities)
			ans.addCommodityInfos(commodityInfo(c));
		call.reply(ans.build());
	}

	/** pay_type 1 Alipay, 2 WeChat; the order waits unpaid for the provider's notification */
	private void applyOrder(Call call) throws Exception {
		IMPay.IMClientRequsetOrderInfoReq req = IMPay.IMClientRequsetOrderInfoReq.parseFrom(call.body());
		CoinStore.Commodity commodity = coins(call).commodity(req.getCommodityId());
		if (commodity == null) {
			call.fail(1, "商品不存在");
			return;
		}
		if (req.getPayType() != 1 && req.getPayType() != 2) {
			call.fail(1, "请选择支付方式");
			return;
		}
		CoinStore.Order o = coins(call).addOrder(call.uid(), commodity, req.getPayType());
		server.log("order " + o.number + " of " + o.userId + ": " + commodity.name + ", pay type " + o.payType);
		IMPay.IMClientRequsetOrderInfoAns.Builder ans = IMPay.IMClientRequsetOrderInfoAns.newBuilder().setResultCode(0)
				.setPayType(o.payType).setPayBackUrl(UrlConfig.prefix + "pay/notify").setOrderCommentInfo(orderInfo(o));
		if (o.payType == 2)
			ans.setWxOrderInfo(IMPay.WXPreOrderInfo.newBuilder().setWxPrepayId("wx" + o.number));
		call.reply(ans.build());
	}

	private void payResult(Call call) throws Exception {
		String number = IMPay.IMClientQueryPayResultReq.parseFrom(call.body()).getOrderNumber();
		CoinStore.Order o = coins(call).order(call.uid(), number);
		if (o == null) {
			call.fail(1, "订单不存在");
			return;
		}
		call.reply(IMPay.IMClientQueryPayResultAns.newBuilder().setResultCode(0).setOrderInfo(orderInfo(o)).build());
	}

	/** newest first; with order_number_min, the orders made before that one */
	private void orders(Call call) throws Exception {
		String min = IMPay.IMClientQueryPayOrderListReq.parseFrom(call.body()).getOrderNumberMin();
		List<CoinStore.Order> all = coins(call).orders;
		int from = all.size() - 1;
		if (!min.isEmpty()) {
			CoinStore.Order last = coins(call).order(call.uid(), min);
			from = last == null ? -1 : all.indexOf(last) - 1;
		}
		IMPay.IMClientQueryPayOrderListAns.Builder ans = IMPay.IMClientQueryPayOrderListAns.newBuilder().setResultCode(0);
		for (int i = from; i >= 0 && ans.getOrderInfoCount() < PAGE; i--)
			if (all.get(i).userId == call.uid())
				ans.addOrderInfo(orderInfo(all.get(i)));
		call.reply(ans.build());
	}
}
