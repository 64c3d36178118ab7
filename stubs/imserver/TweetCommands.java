package imserver;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The headline board, the bids, the ground and the channels' posts, comments, praises and
 * reports, answered from TweetStore:
 *   3059 create a post or a bid headline (op 1), delete one's own (op 2);
 *   3061 a page of the timeline (type 1: headlines on the board) or of a channel (type 2: posts,
 *        channel 0 = the whole ground, filter 1 nearby / 2 same city), or one tweet with its
 *        comments (is_detail_info 1); SessionCommands sends the session-start 3061 here;
 *   3063 praise / un-praise (is_self_praise set), add / delete a comment;
 *   3065 the comments after the client's newest; 3067 a user's headlines (type 1) or posts (2);
 *   3069 one tweet; 3107 (via SessionCommands) / 3109 the unacked bid results and their ack;
 *   3117 a report.
 * A bid waits for its hour; at that hour the highest bid for it goes on the board, the others
 * lose; each author gets the result pushed (3106) and by 3107 until acked (3109), and a lost
 * bid's price goes back to its author with the ack.
 */
final class TweetCommands {
	/** push of a settled bid (TweetManager.subscribeTweetUpdates) */
	static final int PUSH_BID_STATUS = 3106;
	static final int PAGE = 10;
	static final int RECENT_COMMENTS = 3;
	static final int NOT_FOUND = 1;
	static final int NOT_ALLOWED = 2;
	static final int BAD_REQUEST = 3;
	static final int NO_COINS = 4;
	/** coins for a user's first comment of the day */
	static final int COMMENT_REWARD = 2;
	/** "nearby" on the ground: within this many micro-degrees in both directions (about 50 km) */
	static final int NEARBY = 450000;

	private final ImServer server;

	TweetCommands(ImServer server) {
		this.server = server;
	}

	void install(Commands c) {
		c.on(3, 3059, IMTweet.IMOperateTweetAns.class, this::operateTweet);
		c.on(3, 3061, IMTweet.IMGetTweetAndCommentAns.class, this::tweets);
		c.on(3, 3063, IMTweet.IMOperateCommentAns.class, this::operateComment);
		c.on(3, 3065, IMTweet.IMGetMoreCommentsAns.class, this::moreComments);
		c.on(3, 3067, IMTweet.IMGetMyTweetsAns.class, this::userTweets);
		c.on(3, 3069, IMTweet.IMGetTweetDetailInfoAns.class, this::detail);
		c.on(3, 3107, IMTweet.IMGetUserBidToplineStatusAns.class, this::bidResults);
		c.on(3, 3109, IMTweet.IMGetUserBidToplineStatusAckAns.class, this::ackBidResult);
		c.on(3, 3117, IMLogin.IMReportAndComplaintsAns.class, this::report);
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (server.lock) {
					settle(server, Store.now());
				}
			}
		}, "imserver-bids");
		t.setDaemon(true);
		t.start();
	}

	/** The bids whose hour has come: the highest of each hour goes on the board, the rest lose. */
	static void settle(ImServer server, int now) {
		TweetStore ts = server.store.tweets;
		for (TweetStore.Tweet t : ts.tweets.values()) {
			if (t.toplineFlag != 1 || t.bidStatus != TweetStore.BID_WAITING || t.toplineTime > now)
				continue;
			TweetStore.Tweet best = t;
			for (TweetStore.Tweet o : ts.tweets.values())
				if (o.toplineFlag == 1 && o.bidStatus == TweetStore.BID_WAITING && o.toplineTime == t.toplineTime
						&& o.price > best.price)
					best = o;
			for (TweetStore.Tweet o : ts.tweets.values()) {
				if (o.toplineFlag != 1 || o.bidStatus != TweetStore.BID_WAITING || o.toplineTime != t.toplineTime)
					continue;
				o.bidStatus = o == best ? TweetStore.BID_WON : TweetStore.BID_LOST;
				TweetStore.BidResult r = new TweetStore.BidResult();
				r.userId = o.authorId;
				r.tweetId = o.id;
				r.status = o.bidStatus;
				r.price = o.price;
				ts.unacked.add(r);
				server.log("bid " + o.id + " of user " + o.authorId + " for " + o.toplineTime + ": "
						+ (o.bidStatus == TweetStore.BID_WON ? "on the board" : "lost"));
				server.push(o.authorId, PUSH_BID_STATUS, IMTweet.IMBidToplineStatusNotify.newBuilder()
						.setToplineStatus(status(r)).setServerTime(now).build().toByteArray());
			}
		}
	}

	static IMTweet.BidToplineStatus status(TweetStore.BidResult r) {
		return IMTweet.BidToplineStatus.newBuilder().setTweetId(r.tweetId).setBidToplineStatus(r.status)
				.setToplinePrice(r.price).build();
	}

	/** The next full hour after the time, in epoch seconds. */
	static int nextHour(int time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000L);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.HOUR_OF_DAY, 1);
		return (int) (c.getTimeInMillis() / 1000L);
	}

	// ---- views

	private static IMCommonDefine.UserSimpleInfo user(Store store, int uid) {
		Store.User u = store.users.get(uid);
		return u != null ? Protos.simple(u) : IMCommonDefine.UserSimpleInfo.newBuilder().setUserId(uid).build();
	}

	static IMTweet.commentInfo comment(Store store, TweetStore.Comment c) {
		IMTweet.commentInfo.Builder b = IMTweet.commentInfo.newBuilder().setCommentId(c.id)
				.setCommentContent(c.content).setCommentTime(c.time).setCommentAuthorInfo(user(store, c.authorId));
		if (c.repliedAuthorId != 0)
			b.setBeCommentedAuthorInfo(user(store, c.repliedAuthorId));
		return b.build();
	}

	/** The tweet as the viewer sees it; with its first page of comments when asked. */
	static IMTweet.TweetInfo info(Store store, TweetStore.Tweet t, int viewer, boolean withComments) {
		IMTweet.TweetInfo.Builder b = IMTweet.TweetInfo.newBuilder().setTweetId(t.id).setChannelId(t.channelId)
				.setTweetContent(t.content).setTweetImage(t.image).setTweetCreateTime(t.createTime)
				.setTweetUpdateTime(t.updateTime).setTweetLatitude(t.latitude).setTweetLongitude(t.longitude)
				.setTweetAuthorInfo(user(store, t.authorId)).setPraiseTotalNum(t.praisers.size())
				.setCommentTotalNum(t.comments.size()).setIsSelfPraise(t.praisers.contains(viewer) ? 1 : 0);
		for (int uid : t.praisers)
			b.addTweetPraiseUserInfo(user(store, uid));
		for (int i = Math.max(0, t.comments.size() - RECENT_COMMENTS); i < t.comments.size(); i++)
			b.addRecentCommentInfos(comment(store, t.comments.get(i)));
		if (withComments)
			for (int i = 0; i < t.comments.size() && i < PAGE; i++)
				b.addCommentInfos(comment(store, t.comments.get(i)));
		if (t.toplineFlag == 1)
			b.setTweetBidToplineStatus(t.bidStatus).setToplineDescript(
					IMTweet.topLineDescriptInfo.newBuilder().setToplinePrice(t.price).setToplineTime(t.toplineTime));
		return b.build();
	}

	// ---- handlers

	private void operateTweet(Call call) throws Exception {
		IMTweet.IMOperateTweetReq req = IMTweet.IMOperateTweetReq.parseFrom(call.body());
		Store.User u = call.user();
		TweetStore ts = call.store().tweets;
		if (req.getOperateType() == 2) {
			TweetStore.Tweet t = ts.tweets.get(req.getTweetId());
			if (t == null) {
				call.fail(NOT_FOUND, "该动态不存在");
				return;
			}
			if (t.authorId != u.id) {
				call.fail(NOT_ALLOWED, "只能删除自己的动态");
				return;
			}
			ts.tweets.remove(t.id);
			call.reply(IMTweet.IMOperateTweetAns.newBuilder().setResultCode(0).setAvailableBalance(u.balance)
					.setTweetTime(Store.now()).build());
			return;
		}
		if (req.getOperateType() != 1) {
			call.fail(BAD_REQUEST, "未知操作");
			return;
		}
		String content = req.getTweetContent().trim();
		String image = req.getTweetImage();
		TweetStore.Tweet t;
		if (req.getToplineFlag() == 1) {
			int price = req.getBidInfo().getPrice();
			int hour = req.getBidInfo().getToplineTime();
			if (image.isEmpty() || content.isEmpty()) {
				call.fail(BAD_REQUEST, "头条需要图片和文字");
				return;
			}
			if (price <= 0) {
				call.fail(BAD_REQUEST, "您输入的金额有误");
				return;
			}
			if (hour < Store.now() || hour % 3600 != 0) {
				call.fail(BAD_REQUEST, "头条发布时间有误");
				return;
			}
			if (price > u.balance) {
				call.fail(NO_COINS, "区区币余额不足");
				return;
			}
			u.balance -= price;
			t = ts.add(u.id, 1, 0, content, image);
			t.price = price;
			t.toplineTime = hour;
			t.bidStatus = TweetStore.BID_WAITING;
		} else {
			if (content.isEmpty() && image.isEmpty()) {
				call.fail(BAD_REQUEST, "请输入内容");
				return;
			}
			int channel = req.getChannelId();
			if (channel > 0 && channel(call.store(), channel) == null) {
				call.fail(NOT_FOUND, "频道不存在");
				return;
			}
			t = ts.add(u.id, 2, channel, req.getTweetContent(), image);
		}
		if (req.hasTweetLatitude()) {
			t.latitude = req.getTweetLatitude();
			t.longitude = req.getTweetLongitude();
		}
		call.reply(IMTweet.IMOperateTweetAns.newBuilder().setResultCode(0).setAvailableBalance(u.balance)
				.setTweetTime(t.createTime).build());
	}

	private static Store.Channel channel(Store store, int id) {
		for (Store.Channel ch : store.channels)
			if (ch.id == id)
				return ch;
		return null;
	}

	/** 3061: one tweet with its comments, or a page of the timeline or of a channel. */
	void tweets(Call call) throws Exception {
		IMTweet.IMGetTweetAndCommentReq req = IMTweet.IMGetTweetAndCommentReq.parseFrom(call.body());
		Store store = call.store();
		TweetStore ts = store.tweets;
		int viewer = call.uid();
		IMTweet.IMGetTweetAndCommentAns.Builder ans = IMTweet.IMGetTweetAndCommentAns.newBuilder().setResultCode(0)
				.setRequestType(req.getRequestType()).setChannelId(req.getChannelId());
		if (req.getIsDetailInfo() == 1) {
			// a tweet that is gone (deleted) comes back as an empty list, which the client reports
			TweetStore.Tweet t = ts.tweets.get(req.getTweetId());
			if (t != null)
				ans.addTweetInfos(info(store, t, viewer, true));
			call.reply(ans.build());
			return;
		}
		Set<Integer> held = new HashSet<Integer>(req.getReceivedTweetIdList());
		List<TweetStore.Tweet> list = new ArrayList<TweetStore.Tweet>();
		Store.User me = call.user();
		int now = Store.now();
		for (TweetStore.Tweet t : ts.tweets.values()) {
			if (held.contains(t.id))
				continue;
			if (req.getRequestType() == 1) {
				if (t.toplineFlag == 1 && t.bidStatus == TweetStore.BID_WON && t.toplineTime <= now)
					list.add(t);
			} else if (t.toplineFlag == 2 && (req.getChannelId() == 0 || t.channelId == req.getChannelId())
					&& shown(store, t, me, req.getFilter())) {
				list.add(t);
			}
		}
		// newest first: the timeline by its hour on the board, the ground by creation
		final boolean timeline = req.getRequestType() == 1;
		Collections.sort(list, (a, b) -> timeline ? Integer.compare(b.toplineTime, a.toplineTime)
				: Integer.compare(b.id, a.id));
		for (int i = 0; i < list.size() && i < PAGE; i++)
			ans.addTweetInfos(info(store, list.get(i), viewer, false));
		call.reply(ans.build());
	}

	/** Ground filter: 0 all, 1 nearby (both places known), 2 from the viewer's city. */
	private static boolean shown(Store store, TweetStore.Tweet t, Store.User me, int filter) {
		if (filter == 1) {
			return me.latitude != 180000000 && t.latitude != 0 && Math.abs(t.latitude - me.latitude) <= NEARBY
					&& Math.abs(t.longitude - me.longitude) <= NEARBY;
		}
		if (filter == 2) {
			Store.User author = store.users.get(t.authorId);
			return author != null && !me.cityCode.isEmpty() && me.cityCode.equals(author.cityCode);
		}
		return true;
	}

	/** An error answer to 3063: it carries the request's type and tweet, which the client routes on. */
	private static void fail(Call call, IMTweet.IMOperateCommentReq req, int code, String text) {
		call.server.log("3063 -> error " + code + " " + text);
		call.reply(IMTweet.IMOperateCommentAns.newBuilder().setResultCode(code).setResultString(text)
				.setRequestType(req.getRequestType()).setTweetId(req.getTweetId()).build());
	}

	private void operateComment(Call call) throws Exception {
		IMTweet.IMOperateCommentReq req = IMTweet.IMOperateCommentReq.parseFrom(call.body());
		Store.User u = call.user();
		TweetStore ts = call.store().tweets;
		TweetStore.Tweet t = ts.tweets.get(req.getTweetId());
		if (t == null) {
			fail(call, req, NOT_FOUND, "该动态不存在");
			return;
		}
		IMTweet.IMOperateCommentAns.Builder ans = IMTweet.IMOperateCommentAns.newBuilder().setResultCode(0)
				.setRequestType(req.getRequestType()).setTweetId(t.id);
		if (req.hasIsSelfPraise()) {
			// praise 1 / un-praise 2
			if (req.getOperateType() == 1) {
				if (!t.praisers.add(u.id)) {
					fail(call, req, BAD_REQUEST, "您已经赞过了");
					return;
				}
				server.notices.praised(call.store(), t, u);
			} else if (!t.praisers.remove(u.id)) {
				fail(call, req, BAD_REQUEST, "您还没有赞过");
				return;
			}
			t.updateTime = Store.now();
			call.reply(ans.setAvailableBalance(u.balance).build());
			return;
		}
		if (req.getOperateType() == 2) {
			TweetStore.Comment c = t.comment(req.getOperatedCommentId());
			if (c == null) {
				fail(call, req, NOT_FOUND, "该评论不存在");
				return;
			}
			if (c.authorId != u.id && t.authorId != u.id) {
				fail(call, req, NOT_ALLOWED, "只能删除自己的评论");
				return;
			}
			t.comments.remove(c);
			call.reply(ans.setCommentId(c.id).setAvailableBalance(u.balance).build());
			return;
		}
		String text = req.getCommentContent().trim();
		if (text.isEmpty()) {
			fail(call, req, BAD_REQUEST, "评论不能为空");
			return;
		}
		int replied = 0;
		if (req.getOperatedCommentId() != 0) {
			TweetStore.Comment to = t.comment(req.getOperatedCommentId());
			if (to == null) {
				fail(call, req, NOT_FOUND, "该评论不存在");
				return;
			}
			replied = to.authorId;
		}
		TweetStore.Comment c = ts.addComment(t, u.id, replied, req.getCommentContent());
		server.notices.commented(call.store(), t, c);
		int reward = 0;
		Integer day = ts.commentRewardDay.get(u.id);
		if (day == null || day != SessionCommands.today()) {
			ts.commentRewardDay.put(u.id, SessionCommands.today());
			reward = COMMENT_REWARD;
			u.balance += reward;
		}
		call.reply(ans.setCommentId(c.id).setCommentTime(c.time).setAvailableBalance(u.balance)
				.setChangedBalance(reward).build());
	}

	private void moreComments(Call call) throws Exception {
		IMTweet.IMGetMoreCommentsReq req = IMTweet.IMGetMoreCommentsReq.parseFrom(call.body());
		TweetStore.Tweet t = call.store().tweets.tweets.get(req.getTweetId());
		if (t == null) {
			call.fail(NOT_FOUND, "该动态不存在");
			return;
		}
		IMTweet.IMGetMoreCommentsAns.Builder ans = IMTweet.IMGetMoreCommentsAns.newBuilder().setResultCode(0)
				.setRequestType(req.getRequestType()).setTweetId(t.id);
		int n = 0;
		for (TweetStore.Comment c : t.comments)
			if (c.id > req.getClientMaxCommentId() && n++ < PAGE)
				ans.addCommentInfos(comment(call.store(), c));
		call.reply(ans.build());
	}

	/** 3067: the user's bid headlines (type 1, any state) or posts (type 2), newest first, below the client's oldest. */
	private void userTweets(Call call) throws Exception {
		IMTweet.IMGetMyTweetsReq req = IMTweet.IMGetMyTweetsReq.parseFrom(call.body());
		int uid = req.getUserId() != 0 ? req.getUserId() : call.uid();
		if (!call.store().users.containsKey(uid)) {
			call.fail(NOT_FOUND, "用户不存在");
			return;
		}
		int flag = req.getRequestType() == 1 ? 1 : 2;
		List<TweetStore.Tweet> list = new ArrayList<TweetStore.Tweet>();
		for (TweetStore.Tweet t : call.store().tweets.tweets.values())
			if (t.authorId == uid && t.toplineFlag == flag
					&& (req.getClientMinMytweetId() == 0 || t.id < req.getClientMinMytweetId()))
				list.add(t);
		Collections.reverse(list);
		IMTweet.IMGetMyTweetsAns.Builder ans = IMTweet.IMGetMyTweetsAns.newBuilder().setResultCode(0)
				.setRequestType(req.getRequestType());
		for (int i = 0; i < list.size() && i < PAGE; i++)
			ans.addMyTweetInfos(info(call.store(), list.get(i), call.uid(), false));
		call.reply(ans.build());
	}

	private void detail(Call call) throws Exception {
		IMTweet.IMGetTweetDetailInfoReq req = IMTweet.IMGetTweetDetailInfoReq.parseFrom(call.body());
		TweetStore.Tweet t = call.store().tweets.tweets.get(req.getTweetId());
		if (t == null) {
			call.fail(NOT_FOUND, "该动态不存在");
			return;
		}
		call.reply(IMTweet.IMGetTweetDetailInfoAns.newBuilder().setResultCode(0)
				.setTweetInfo(info(call.store(), t, call.uid(), true)).build());
	}

	private void bidResults(Call call) {
		settle(server, Store.now());
		IMTweet.IMGetUserBidToplineStatusAns.Builder ans = IMTweet.IMGetUserBidToplineStatusAns.newBuilder()
				.setResultCode(0).setServerTime(Store.now());
		for (TweetStore.BidResult r : call.store().tweets.unacked)
			if (r.userId == call.uid())
				ans.addToplineStatus(status(r));
		call.reply(ans.build());
	}

	private void ackBidResult(Call call) throws Exception {
		IMTweet.IMGetUserBidToplineStatusAckReq req = IMTweet.IMGetUserBidToplineStatusAckReq.parseFrom(call.body());
		for (Iterator<TweetStore.BidResult> it = call.store().tweets.unacked.iterator(); it.hasNext();) {
			TweetStore.BidResult r = it.next();
			if (r.userId == call.uid() && r.tweetId == req.getTweetId()) {
				// the refund of a lost bid is booked when its author has been told (the client
				// credits it on its side as it acks)
				if (r.status == TweetStore.BID_LOST)
					call.user().balance += r.price;
				it.remove();
			}
		}
		call.reply(IMTweet.IMGetUserBidToplineStatusAckAns.newBuilder().setResultCode(0).build());
	}

	/** report_type 1 user, 2 group, 3 headline, 4 post, 5 comment; the object must exist. */
	private void report(Call call) throws Exception {
		IMLogin.IMReportAndComplaintsReq req = IMLogin.IMReportAndComplaintsReq.parseFrom(call.body());
		Store store = call.store();
		int id = req.getReportObject();
		boolean exists;
		switch (req.getReportType()) {
		case 1:
			exists = store.users.containsKey(id);
			break;
		case 2:
			exists = store.groups.containsKey(id);
			break;
		case 3:
		case 4:
			exists = store.tweets.tweets.containsKey(id);
			break;
		case 5:
			exists = store.tweets.tweetOfComment(id) != null;
			break;
		default:
			exists = false;
			break;
		}
		if (!exists) {
			call.fail(NOT_FOUND, "举报的内容不存在");
			return;
		}
		if (req.getExplanation().trim().isEmpty()) {
			call.fail(BAD_REQUEST, "请选择举报原因");
			return;
		}
		TweetStore.Report r = new TweetStore.Report();
		r.reporterId = call.uid();
		r.type = req.getReportType();
		r.object = id;
		r.explanation = req.getExplanation();
		r.time = Store.now();
		store.tweets.reports.add(r);
		server.log("report by " + r.reporterId + ": type " + r.type + " object " + id + ": " + r.explanation);
		call.reply(IMLogin.IMReportAndComplaintsAns.newBuilder().setResultCode(0).build());
	}

	// ---- seed lines (Seeder)

	/**
	 * headline PHONE PRICE TEXT...       a headline on the board since this hour
	 * bid PHONE PRICE HOURS TEXT...      a bid (its price taken from the user) for the full hour HOURS after the next; a past
	 *                                    hour is settled within the second (seed the rivals of one hour from one file)
	 * post PHONE CHANNEL TEXT...         a post in the channel (0: the ground)
	 * comment PHONE TEXT...              a comment on the newest tweet
	 */
	static void seed(ImServer server, String[] w, String text, Store.User u) {
		TweetStore ts = server.store.tweets;
		int now = Store.now();
		switch (w[0]) {
		case "headline": {
			TweetStore.Tweet t = ts.add(u.id, 1, 0, text, "seed" + ts.nextTweetId + ".jpg");
			t.price = Integer.parseInt(w[2]);
			t.toplineTime = nextHour(now) - 3600;
			t.bidStatus = TweetStore.BID_WON;
			break;
		}
		case "bid": {
			TweetStore.Tweet t = ts.add(u.id, 1, 0, text, "seed" + ts.nextTweetId + ".jpg");
			t.price = Integer.parseInt(w[2]);
			u.balance -= t.price;
			t.toplineTime = nextHour(now) + 3600 * Integer.parseInt(w[3]);
			t.bidStatus = TweetStore.BID_WAITING;
			break;
		}
		case "post":
			ts.add(u.id, 2, Integer.parseInt(w[2]), text, "");
			break;
		case "comment": {
			TweetStore.Tweet last = null;
			for (TweetStore.Tweet t : ts.tweets.values())
				last = t;
			ts.addComment(last, u.id, 0, text);
			break;
		}
		default:
			throw new IllegalArgumentException("seed: unknown line: " + w[0]);
		}
	}
}
