package imserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the headline board and the ground hold: tweets (bid headlines with topline_flag 1, ground
 * and channel posts with 2), their comments and praises, the reports, and the bid results a user
 * hasn't acked yet. Guarded by the ImServer lock.
 */
public final class TweetStore {

	/** bid states, as the client reads them: 3 waiting for its hour, 1 on the board, 2 lost (refunded) */
	public static final int BID_WAITING = 3;
	public static final int BID_WON = 1;
	public static final int BID_LOST = 2;

	public static final class Comment {
		public int id;
		public int authorId;
		/** the author of the comment this one answers, 0 for a comment on the tweet */
		public int repliedAuthorId;
		public String content = "";
		public int time;
	}

	public static final class Tweet {
		public int id;
		public int authorId;
		public int channelId;
		/** 1 bid headline, 2 post */
		public int toplineFlag;
		public String content = "";
		/** image keys joined with '#' */
		public String image = "";
		public int createTime;
		public int updateTime;
		public int latitude;
		public int longitude;
		public int price;
		public int toplineTime;
		public int bidStatus;
		public Set<Integer> praisers = new LinkedHashSet<Integer>();
		public List<Comment> comments = new ArrayList<Comment>();

		public Comment comment(int commentId) {
			for (Comment c : comments)
				if (c.id == commentId)
					return c;
			return null;
		}
	}

	public static final class Report {
		public int reporterId;
		public int type;
		public int object;
		public String explanation = "";
		public int time;
	}

	/** A settled bid, kept for its author until acked with 3109. */
	public static final class BidResult {
		public int userId;
		public int tweetId;
		public int status;
		public int price;
	}

	int nextTweetId = 1;
	int nextCommentId = 1;

	public final Map<Integer, Tweet> tweets = new LinkedHashMap<Integer, Tweet>();
	public final List<Report> reports = new ArrayList<Report>();
	public final List<BidResult> unacked = new ArrayList<BidResult>();
	/** user id -> day (SessionCommands.today()) of that user's last rewarded comment */
	public final Map<Integer, Integer> commentRewardDay = new HashMap<Integer, Integer>();

	public Tweet add(int authorId, int toplineFlag, int channelId, String content, String image) {
		Tweet t = new Tweet();
		t.id = nextTweetId++;
		t.authorId = authorId;
		t.toplineFlag = toplineFlag;
		t.channelId = channelId;
		t.content = content == null ? "" : content;
		t.image = image == null ? "" : image;
		t.createTime = Store.now();
		t.updateTime = t.createTime;
		tweets.put(t.id, t);
		return t;
	}

	public Comment addComment(Tweet t, int authorId, int repliedAuthorId, String content) {
		Comment c = new Comment();
		c.id = nextCommentId++;
		c.authorId = authorId;
		c.repliedAuthorId = repliedAuthorId;
		c.content = content;
		c.time = Store.now();
		t.comments.add(c);
		t.updateTime = c.time;
		return c;
	}

	/** The tweet holding the comment, or null. */
	public Tweet tweetOfComment(int commentId) {
		for (Tweet t : tweets.values())
			if (t.comment(commentId) != null)
				return t;
		return null;
	}
}
