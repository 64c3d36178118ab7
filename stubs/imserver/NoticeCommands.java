package imserver;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "About me" notices: 3119 lists the comments (type 2) and praises (type 1) others gave a user's
 * tweets and comments, newest first, a page at a time below the client's oldest (comment id, or
 * praise time); push 3112 (IMNewCommentCountNotify) tells the user, when online, how many new
 * ones of that type have come since the list was last opened. TweetCommands reports each new
 * comment and praise here.
 */
final class NoticeCommands {
	static final int PUSH_NEW_COUNT = 3112;
	static final int PRAISES = 1, COMMENTS = 2;
	static final int PAGE = 10;

	private final ImServer server;
	/** tweet id + ":" + praiser id -> when the praise was given */
	private final Map<String, Integer> praiseTimes = new HashMap<String, Integer>();
	/** type + ":" + user id -> notices of that type since the user last opened the list */
	private final Map<String, Integer> unseen = new HashMap<String, Integer>();

	NoticeCommands(ImServer server) {
		this.server = server;
	}

	void install(Commands c) {
		c.on(3, 3119, IMTweet.IMGetNewPraisedOrCommentAns.class, this::aboutMe);
	}

	/** A praise on t by u (under the server lock): counted and pushed to the author. */
	void praised(Store store, TweetStore.Tweet t, Store.User u) {
		int now = Store.now();
		praiseTimes.put(t.id + ":" + u.id, now);
		if (t.authorId != u.id)
			notify(t.authorId, PRAISES, now, u.nickName + "赞了你");
	}

	/** A new comment c on t (under the server lock): pushed to the tweet's author and to the one answered. */
	void commented(Store store, TweetStore.Tweet t, TweetStore.Comment c) {
		Store.User u = store.users.get(c.authorId);
		String text = (u == null ? "" : u.nickName) + "评论了你：" + c.content;
		if (t.authorId != c.authorId)
			notify(t.authorId, COMMENTS, c.time, text);
		if (c.repliedAuthorId != 0 && c.repliedAuthorId != c.authorId && c.repliedAuthorId != t.authorId)
			notify(c.repliedAuthorId, COMMENTS, c.time, text);
	}

	private void notify(int uid, int type, int time, String content) {
		String key = type + ":" + uid;
		Integer n = unseen.get(key);
		int count = n == null ? 1 : n + 1;
		unseen.put(key, count);
		server.push(uid, PUSH_NEW_COUNT, IMTweet.IMNewCommentCountNotify.newBuilder().setType(type).setCount(count)
				.setNotifyTime(time).setNotifyContent(content).build().toByteArray());
	}

	private static boolean aboutUser(TweetStore.Tweet t, TweetStore.Comment c, int uid) {
		return c.authorId != uid && (t.authorId == uid || c.repliedAuthorId == uid);
	}

	private void aboutMe(Call call) throws Exception {
		IMTweet.IMGetNewPraisedOrCommentReq req = IMTweet.IMGetNewPraisedOrCommentReq.parseFrom(call.body());
		int uid = call.uid();
		int below = req.getLocalCacheidMin();
		Store store = call.store();
		IMTweet.IMGetNewPraisedOrCommentAns.Builder ans = IMTweet.IMGetNewPraisedOrCommentAns.newBuilder()
				.setResultCode(0).setType(req.getType());
		if (req.getType() == COMMENTS) {
			List<IMTweet.CommentNotifyMessage> all = new ArrayList<IMTweet.CommentNotifyMessage>();
			for (TweetStore.Tweet t : store.tweets.tweets.values())
				for (TweetStore.Comment c : t.comments)
					if (aboutUser(t, c, uid) && (below == 0 || c.id < below))
						all.add(IMTweet.CommentNotifyMessage.newBuilder().setRequestType(t.toplineFlag).setTweetId(t.id)
								.setTweetAuthorUid(t.authorId).setTweetContent(t.content).setTweetImage(t.image)
								.setCommentInfo(TweetCommands.comment(store, c)).build());
			Collections.sort(all, (a, b) -> b.getCommentInfo().getCommentId() - a.getCommentInfo().getCommentId());
			ans.addAllCommentMessages(all.subList(0, Math.min(PAGE, all.size())));
		} else if (req.getType() == PRAISES) {
			List<IMTweet.PraisedNotifyMessage> all = new ArrayList<IMTweet.PraisedNotifyMessage>();
			for (TweetStore.Tweet t : store.tweets.tweets.values()) {
				if (t.authorId != uid)
					continue;
				for (int praiser : t.praisers) {
					Integer time = praiseTimes.get(t.id + ":" + praiser);
					int when = time == null ? t.createTime : time;
					Store.User p = store.users.get(praiser);
					if (praiser == uid || (below != 0 && when >= below))
						continue;
					all.add(IMTweet.PraisedNotifyMessage.newBuilder().setRequestType(t.toplineFlag).setTweetId(t.id)
							.setTweetAuthorUid(t.authorId).setTweetContent(t.content).setTweetImage(t.image)
							.setPraisedTime(when).setTweetPraiseUserInfo(p != null ? Protos.simple(p)
									: IMCommonDefine.UserSimpleInfo.newBuilder().setUserId(praiser).build())
							.build());
				}
			}
			Collections.sort(all, (a, b) -> b.getPraisedTime() - a.getPraisedTime());
			ans.addAllPraisedMessages(all.subList(0, Math.min(PAGE, all.size())));
		} else {
			call.fail(1, "类型错误");
			return;
		}
		if (below == 0)
			unseen.remove(req.getType() + ":" + uid);
		call.reply(ans.build());
	}
}
