/*
 * Keeps in-memory copies of tweet lists: a timeline, one feed per channel, one per user and a hot
 * list. It also keeps comment and praise notifications and channel info, all as protobuf messages,
 * behind one lazily created shared instance. Every tweet edit builds a new message through
 * toBuilder() and puts it back at the same index, so list order survives edits unless a method
 * re-sorts. Most lists are upserted by id: a matching entry is replaced in place and an unmatched
 * one is appended. The list getters hand out the live lists held in the fields, so callers and the
 * cache see the same data.
 */
package com.telvivio.aoeququ.cache;

import android.annotation.SuppressLint;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.IMTweet.TweetInfo;
import com.telvivio.aoeququ.protobuf.help.JavaBean2ProtoBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final with a private constructor, so getInstance is the way to obtain the shared cache.
 */
public final class TweetCache {
	/**
	 * Home timeline tweets, sorted with ToplineTimeComparator after each bulk add;
	 * upsertTimelineTweet on its own leaves the order as is.
	 */
	private List<IMTweet.TweetInfo> timelineTweets = new ArrayList<IMTweet.TweetInfo>();

	/**
	 * Tweets per channel id. Edits take a channel's list out of the map and put it back under the
	 * same key. For an unknown channel they return without creating a list, except
	 * upsertChannelTweet, which creates one.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<IMTweet.TweetInfo>> channelTweets = new HashMap<Integer, List<IMTweet.TweetInfo>>();

	/**
	 * Tweets per user id, filled by mergeUserTweets and replaceUserTweets and sorted with
	 * TweetCreateTimeComparator after each call.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<IMTweet.TweetInfo>> userTweets = new HashMap<Integer, List<IMTweet.TweetInfo>>();

	/**
	 * Comment notifications, unique by the pair of tweet id and comment id.
	 */
	private List<IMTweet.CommentNotifyMessage> commentNotifies = new ArrayList<IMTweet.CommentNotifyMessage>();

	/**
	 * Praise notifications, unique by the pair of praising user id and tweet id.
	 */
	private List<IMTweet.PraisedNotifyMessage> praiseNotifies = new ArrayList<IMTweet.PraisedNotifyMessage>();

	/**
	 * Channel info entries, unique by channel id after setChannels.
	 */
	private List<IMTweet.ChannelInfo> channels = new ArrayList<IMTweet.ChannelInfo>();

	/**
	 * Hot tweets, re-sorted with TweetUpdateTimeComparator after every upsert.
	 */
	private List<IMTweet.TweetInfo> hotTweets = new ArrayList<IMTweet.TweetInfo>();
	
	// tweets from the last channel refresh that were not cached before
	private List<IMTweet.TweetInfo> staleTweets = new ArrayList<IMTweet.TweetInfo>();

	/**
	 * This and detailTweet are set only through their setters and are reset to null by clearAll.
	 */
	private IMTweet.TweetInfo forwardTweet;

	private IMTweet.TweetInfo detailTweet;

	/**
	 * Null until the first getInstance call; being public and non-final, it can also be read or
	 * assigned directly.
	 */
	public static TweetCache instance;
	
	
	private TweetCache(){};
	
	/**
	 * The first call builds the cache, and later calls return that same object, so all callers
	 * share its lists.
	 */
	public static TweetCache getInstance() {
		if (null == instance) {
			instance = new TweetCache();
		}
		return instance;
	}

	/**
	 * Replaces every entry with the same tweet id at its own index, keeping its position, and
	 * appends only when nothing matched. Example: ids [5,7]; upserting 7 gives [5,7'], and
	 * upserting 9 gives [5,7,9]. No sorting happens here.
	 */
	private static void upsertTweetInList(TweetInfo tweet, List<TweetInfo> list) {
		boolean isExist = false;
		for (int i = 0; i < list.size(); i++) {
			TweetInfo targetTweet = list.get(i);
			if (tweet.getTweetId() == targetTweet.getTweetId()) {
				isExist = true;
				list.remove(i);
				list.add(i, tweet);
			}
		}
		if (!isExist) {
			list.add(tweet);
		}
	}

	/**
	 * Starts at 0, so an empty list, or one whose ids are all at or below 0, yields 0.
	 */
	private static int getMaxCommentId(List<IMTweet.commentInfo> commentInfos) {
		int maxCommentId = 0;
		for (int i = 0; i < commentInfos.size(); i++) {
			IMTweet.commentInfo commentInfo = commentInfos.get(i);
			if (commentInfo.getCommentId() > maxCommentId) {
				maxCommentId = commentInfo.getCommentId();
			}
		}
		return maxCommentId;
	}

	/**
	 * Returns the index of the first entry matching ContactCache's login user id, or the list size
	 * as a not-found marker. Callers compare against size before removing.
	 */
	private static int indexOfSelfPraiseUser(
			List<IMCommonDefine.UserSimpleInfo> praiseUsers) {
		for (int i = 0; i < praiseUsers.size(); i++) {
			IMCommonDefine.UserSimpleInfo praiseUser = praiseUsers.get(i);
			if (praiseUser.getUserId() == ContactCache.getInstance()
					.getLoginUserId()) {
				return i;
			}
		}
		return praiseUsers.size();
	}

	/**
	 * Used for the user tweet lists; sorts in place with TweetCreateTimeComparator, which is given
	 * this cache.
	 */
	private void sortChannelTweets(List<IMTweet.TweetInfo> tweets) {
		Collections.sort(tweets, new TweetCreateTimeComparator(this));
	}

	private void sortTimeline() {
		Collections.sort(timelineTweets, new ToplineTimeComparator(this));
	}

	private void sortHotTweets(List<IMTweet.TweetInfo> tweets) {
		Collections.sort(tweets, new TweetUpdateTimeComparator(this));
	}
	
	private void sortCommentNotifies(){
		Collections.sort(commentNotifies,new CommentIdComparator(this));
	}

	public final void setDetailTweet(IMTweet.TweetInfo tweet) {
		detailTweet = tweet;
	}

	public final void setForwardTweet(IMTweet.TweetInfo tweet) {
		forwardTweet = tweet;
	}

	/**
	 * Linear search by id. Returns the highest comment id on the first matching timeline tweet, or
	 * 0 when the tweet isn't cached or has no comments.
	 */
	public final int getTimelineMaxCommentId(int tweetId) {
		for (int i = 0; i < timelineTweets.size(); i++) {
			if (timelineTweets.get(i).getTweetId() == tweetId) {
				List<IMTweet.commentInfo> commentInfos = timelineTweets.get(i)
						.getCommentInfosList();
				return getMaxCommentId(commentInfos);
			}
		}
		return 0;
	}

	/**
	 * Same lookup within one channel; a missing or empty channel list also yields 0.
	 */
	public final int getChannelMaxCommentId(int tweetId, int channelId) {
		List<IMTweet.TweetInfo> tweets = channelTweets.get(channelId);
		if (tweets != null && !tweets.isEmpty()) {
			for (IMTweet.TweetInfo tweet : tweets) {
				if (tweet.getTweetId() == tweetId) {
					return getMaxCommentId(tweet.getCommentInfosList());
				}
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Returns the highest comment id among the hot tweet's comments via getMaxCommentId, or 0 when
	 * the tweet is not in the hot list.
	 */
	public final int getHotCommentCount(int tweetId) {
		for (IMTweet.TweetInfo tweet : hotTweets) {
			if (tweet.getTweetId() == tweetId) {
				return getMaxCommentId(tweet.getCommentInfosList());
			}
		}
		return 0;
	}

	/**
	 * Merges a batch of comments into one channel tweet, skipping ids already present.
	 * localComments is re-read for each incoming comment, so one added earlier in the same batch
	 * counts as present: local ids [1,2] with incoming [2,3,3] adds 3 once. The comment total is
	 * left as is.
	 */
	public final void addChannelComments(int channelId, int tweetId,
			List<IMTweet.commentInfo> comments) {
		// The list is out of the map while it is edited and is put back under channelId at the
		// end.
		List<TweetInfo> tweets = channelTweets.remove(channelId);
		if (tweets == null) {
			return;
		}
		for (int i = 0; i < tweets.size(); i++) {
			if (tweets.get(i).getTweetId() == tweetId) { // 找到指定推文
				for (int j = 0; j < comments.size(); j++) {
					List<IMTweet.commentInfo> localComments = tweets.get(i).getCommentInfosList();
					// 检查评论是否存在
					boolean result = false;
					for (int k = 0; k < localComments.size(); k++) {
						if (comments.get(j).getCommentId() == localComments.get(k).getCommentId()) {
							result = true;
						}
					}
					if (!result){ // 不存在就添加
						// The tweet message is rebuilt with the extra comment and put back at
						// index i, so its position in the channel is kept.
						TweetInfo tweet = tweets.remove(i);
						tweet = tweet.toBuilder().addCommentInfos(comments.get(j)).build();
						tweets.add(i, tweet);
					}
				}
			}
		}
		channelTweets.put(channelId, tweets);
	}

	/**
	 * Same batch merge as addChannelComments, applied to the timeline list; the total is not
	 * changed here either.
	 */
	public final void addTimelineComments(int tweetId,
			List<IMTweet.commentInfo> comments) {
		for (int i = 0; i < timelineTweets.size(); i++) {// 遍历已有推文
			if (timelineTweets.get(i).getTweetId() == tweetId) { // 找到指定推文
				for (int j = 0; j < comments.size(); j++) {
					List<IMTweet.commentInfo> localComments = timelineTweets.get(i).getCommentInfosList();
					boolean result = false;
					for (int k = 0; k < localComments.size(); k++) {// 检查评论是否存在
						if (comments.get(j).getCommentId() == localComments.get(k).getCommentId()) {
							result = true;
						}
					}
					if (!result) {// 不存在就添加
						TweetInfo tweet = timelineTweets.remove(i);
						tweet = tweet.toBuilder().addCommentInfos(comments.get(j)).build();
						timelineTweets.add(i, tweet);
					}
				}
			}
		}
	}

	/**
	 * Same batch merge applied to hot tweets; the list is not re-sorted after the rebuild.
	 */
	public final void addHotComments(int tweetId,
			List<IMTweet.commentInfo> comments) {
		for (int i = 0; i < hotTweets.size(); i++) {// 遍历已有推文
			if (hotTweets.get(i).getTweetId() == tweetId) { // 找到指定推文
				for (int j = 0; j < comments.size(); j++) {
					List<IMTweet.commentInfo> localComments = hotTweets.get(i).getCommentInfosList();
					boolean result = false;
					for (int k = 0; k < localComments.size(); k++) { //检查是否存在
						if (comments.get(j).getCommentId() == localComments.get(k).getCommentId()) {
							result = true;
						}
					}
					if (!result) {// 不存在就添加
						TweetInfo tweet = hotTweets.remove(i);
						tweet = tweet.toBuilder().addCommentInfos(comments.get(j)).build();
						hotTweets.add(i, tweet);
					}
				}
			}
		}
	}

	/**
	 * Clearing first makes this a full replacement; addTimelineTweets sorts, and so does the call
	 * after it.
	 */
	public final void replaceTimelineTweets(List<IMTweet.TweetInfo> tweets) {
		timelineTweets.clear();
		addTimelineTweets(tweets);
		sortTimeline();
	}

	/**
	 * Upserts each tweet without sorting, then sorts the whole timeline once at the end.
	 */
	public final void addTimelineTweets(List<IMTweet.TweetInfo> tweets) {
		for (IMTweet.TweetInfo tweet : tweets) {
			upsertTimelineTweet(tweet);
		}
		sortTimeline();
	}

	/**
	 * Replaces a same-id entry at its index or appends, but never sorts, so a tweet added this way
	 * stays at the end until the next sorting call.
	 */
	public final void upsertTimelineTweet(IMTweet.TweetInfo tweet) {
		boolean isExist = false;
		for (int i = 0; i < timelineTweets.size(); i++) {
			IMTweet.TweetInfo targetTweet = timelineTweets.get(i);
			if (tweet.getTweetId() == targetTweet.getTweetId()) {
				isExist = true;
				timelineTweets.remove(i);
				timelineTweets.add(i, tweet);
			}
		}
		if (!isExist) {
			timelineTweets.add(tweet);
		}
	}

	/**
	 * Returns null past the end; a negative position still throws from ArrayList.get.
	 */
	public final IMTweet.TweetInfo getTimelineTweet(int position) {
		if (position >= timelineTweets.size()) {
			return null;
		}
		return timelineTweets.get(position);
	}

	/**
	 * Null for a user with no cached list or a position past its end.
	 */
	public final IMTweet.TweetInfo getUserTweet(int userId, int position) {
		List<IMTweet.TweetInfo> tweets = userTweets.get(userId);
		if (tweets == null) {
			return null;
		}
		return position >= tweets.size() ? null : tweets.get(position);
	}

	/**
	 * Resets the timeline, channel and user feeds, notifications, channels and the two single
	 * tweets; hotTweets and staleTweets are not cleared here.
	 */
	public final void clearAll() {
		userTweets.clear();
		timelineTweets.clear();
		channelTweets.clear();
		commentNotifies.clear();
		praiseNotifies.clear();
		channels.clear();
		forwardTweet = null;
		detailTweet = null;
	}

	/**
	 * Upserts the tweets into the user's existing list, or a new one, replacing same-id entries.
	 * It then sorts the list and stores it back.
	 */
	public final void mergeUserTweets(int userId, List<IMTweet.TweetInfo> tweets) {
		List<IMTweet.TweetInfo> tweetsList = userTweets.remove(userId);
		if (tweetsList == null) {
			tweetsList = new ArrayList<IMTweet.TweetInfo>();
		}
		for (IMTweet.TweetInfo tweet : tweets) {
			upsertTweetInList(tweet, tweetsList);
		}
		sortChannelTweets(tweetsList);
		userTweets.put(userId, tweetsList);
	}

	/**
	 * Like mergeUserTweets, but the old list is emptied first so only the given tweets remain; the
	 * same list object is reused.
	 */
	public final void replaceUserTweets(int userId, List<IMTweet.TweetInfo> tweets) {
		List<IMTweet.TweetInfo> tweetsList = userTweets.remove(userId);
		if (tweetsList == null) {
			tweetsList = new ArrayList<IMTweet.TweetInfo>();
		}
		tweetsList.clear();
		for (IMTweet.TweetInfo tweet : tweets) {
			upsertTweetInList(tweet, tweetsList);
		}
		sortChannelTweets(tweetsList);
		userTweets.put(userId, tweetsList);
	}

	/**
	 * Upserts one tweet into a channel, creating the list if absent, and returns true when that id
	 * was already cached. On replace, the old entry's recent comments are appended after the new
	 * tweet's own: old recent [c1,c2] and new [c3] give [c3,c1,c2]. The channel list is not sorted
	 * here.
	 */
	public final boolean upsertChannelTweet(int channelId, IMTweet.TweetInfo tweet) {
		List<IMTweet.TweetInfo> tweetsList = channelTweets.remove(channelId);
		if (tweetsList == null) {
			tweetsList = new ArrayList<IMTweet.TweetInfo>();
		}
		boolean isExist = false;
		TweetInfo temTweetInfo;
		// The size stays constant during the loop, since each replacement removes one item and
		// re-adds one at the same index.
		int size = tweetsList.size();
		for (int i = 0; i < size; i++) {
			IMTweet.TweetInfo targetTweet = tweetsList.get(i);
			if (tweet.getTweetId() == targetTweet.getTweetId()) {
				isExist = true;
				temTweetInfo = tweetsList.remove(i);
				List<IMTweet.commentInfo> listPing = temTweetInfo.getRecentCommentInfosList();
				if(listPing!=null&&!listPing.isEmpty()){
					tweet = tweet.toBuilder().addAllRecentCommentInfos(listPing).build();
				}
				tweetsList.add(i, tweet);
			}
		}
		if (!isExist) {
			tweetsList.add(tweet);
		}
		channelTweets.put(channelId, tweetsList);
		return isExist;
	}

	/**
	 * Empties the existing list in place, so every incoming tweet counts as new and ends up in
	 * staleTweets during the refresh.
	 */
	public final void resetChannelTweets(int channelId, List<IMTweet.TweetInfo> tweets) {
		if (channelTweets.containsKey(channelId)) {
			channelTweets.get(channelId).clear();
		}
		refreshChannelTweets(channelId, tweets);
	}
	
	/**
	 * Sorts a copy with TweetUpdateTimeComparator, so the caller's list keeps its order, then
	 * upserts each tweet in that order. Tweets not cached before are collected in staleTweets in
	 * the same order. Example: cached ids [4] and incoming [4,6] leave staleTweets as [6].
	 */
	public final void refreshChannelTweets(int channelId, List<IMTweet.TweetInfo> tweets) {
		List<TweetInfo> list = new ArrayList<TweetInfo>(tweets);
		sortHotTweets(list);
		// Cleared here so staleTweets describes only the latest refresh.
		staleTweets.clear();
		for (IMTweet.TweetInfo tweet : list) {
			boolean isExist = upsertChannelTweet(channelId, tweet);
			if (!isExist) {
				staleTweets.add(tweet);
			}
		}
	}

	/**
	 * Same replace-or-append and recent-comment carry-over as upsertChannelTweet, but for the hot
	 * list, which is then re-sorted on every call.
	 */
	public final void upsertHotTweet(IMTweet.TweetInfo tweet) {
		boolean isExist = false;
		TweetInfo temTweetInfo;
		for (int i = 0; i < hotTweets.size(); i++) {
			IMTweet.TweetInfo targetTweet = hotTweets.get(i);
			if (tweet.getTweetId() == targetTweet.getTweetId()) {
				isExist = true;
				temTweetInfo = hotTweets.remove(i);
				List<IMTweet.commentInfo> listPing = temTweetInfo.getRecentCommentInfosList();
				if(listPing!=null&&!listPing.isEmpty()){
					tweet = tweet.toBuilder().addAllRecentCommentInfos(listPing).build();
				}
				hotTweets.add(i, tweet);
			}
		}
		if (!isExist) {
			hotTweets.add(tweet);
		}
		sortHotTweets(hotTweets);
	}

	/**
	 * Each upsert re-sorts, so the list ends ordered by TweetUpdateTimeComparator; for duplicate
	 * ids in the input, only the last copy is kept.
	 */
	public final void replaceHotTweets(List<IMTweet.TweetInfo> tweets) {
		hotTweets.clear();
		for (IMTweet.TweetInfo tweet : tweets) {
			upsertHotTweet(tweet);
		}
	}

	/**
	 * addCommentNotifies already sorts before the second sort here.
	 */
	public final void replaceCommentNotifies(List<IMTweet.CommentNotifyMessage> cNotifies) {
		commentNotifies.clear();
		addCommentNotifies(cNotifies);
		sortCommentNotifies();
	}

	/**
	 * A notification matching an existing one on both tweet id and comment id replaces it at its
	 * index; otherwise it is appended. The list is sorted once with CommentIdComparator at the
	 * end.
	 */
	public final void addCommentNotifies(List<IMTweet.CommentNotifyMessage> cNotifies) {
		for (IMTweet.CommentNotifyMessage notifyMessage : cNotifies) {
			boolean isExist = false;
			for (int i = 0; i < commentNotifies.size(); i++) {
				IMTweet.CommentNotifyMessage targetNotify = commentNotifies.get(i);
				if (notifyMessage.getTweetId() == targetNotify.getTweetId()
						&& notifyMessage.getCommentInfo().getCommentId() == targetNotify.getCommentInfo().getCommentId()) {
					isExist = true;
					commentNotifies.remove(i);
					commentNotifies.add(i, notifyMessage);
				}
			}
			if (!isExist) {
				commentNotifies.add(notifyMessage);
			}
		}
		sortCommentNotifies();
	}

	/**
	 * Clears, then merges; the sorting happens inside addPraiseNotifies.
	 */
	public final void replacePraiseNotifies(List<IMTweet.PraisedNotifyMessage> pNotifies) {
		praiseNotifies.clear();
		addPraiseNotifies(pNotifies);
	}

	/**
	 * Matches on praising user id plus tweet id, replacing a match in place or appending. Sorts
	 * once with PraisedTimeComparator after the whole batch.
	 */
	public final void addPraiseNotifies(List<IMTweet.PraisedNotifyMessage> pNotifies) {
		for (IMTweet.PraisedNotifyMessage notifyMessage : pNotifies) {
			boolean isExist = false;
			for (int i = 0; i < praiseNotifies.size(); i++) {
				IMTweet.PraisedNotifyMessage targetNotify = praiseNotifies.get(i);
				if (notifyMessage.getTweetPraiseUserInfo().getUserId() == targetNotify.getTweetPraiseUserInfo().getUserId()) {
					if (targetNotify.getTweetId() == notifyMessage.getTweetId()) {
						isExist = true;
						praiseNotifies.remove(i);
						praiseNotifies.add(i, notifyMessage);
					}
				}
			}
			if (!isExist) {
				praiseNotifies.add(notifyMessage);
			}
		}
		Collections.sort(praiseNotifies, new PraisedTimeComparator(this));
	}

	/**
	 * Rebuilds the channel list from cs. A later entry with an already seen channel id replaces
	 * the earlier one at its position, so [a1,b,a2] stores [a2,b].
	 */
	public final void setChannels(List<IMTweet.ChannelInfo> cs) {
		channels.clear();
		for (IMTweet.ChannelInfo c : cs) {
			boolean isExist = false;
			for (int i = 0; i < channels.size(); i++) {
				IMTweet.ChannelInfo localChannel = channels.get(i);
				if (c.getChannelId() == localChannel.getChannelId()) {
					isExist = true;
					channels.remove(i);
					channels.add(i, c);
				}
			}
			if (!isExist) {
				channels.add(c);
			}
		}
	}

	/**
	 * Returns the field itself, as do the other list getters below, so edits by the caller change
	 * the cache.
	 */
	public final List<IMTweet.CommentNotifyMessage> getCommentNotifies() {
		return commentNotifies;
	}

	public final List<IMTweet.PraisedNotifyMessage> getPraiseNotifies() {
		return praiseNotifies;
	}

	public final List<IMTweet.TweetInfo> getHotTweets() {
		return hotTweets;
	}
	
	/**
	 * Holds the outcome of the latest refreshChannelTweets or resetChannelTweets call.
	 */
	public final List<IMTweet.TweetInfo> getStaleTweets() {
		return staleTweets;
	}

	public final IMTweet.TweetInfo getTimelineTweetById(int tweetId) {
		for (IMTweet.TweetInfo tweet : timelineTweets) {
			if (tweet.getTweetId() == tweetId) {
				return tweet;
			}
		}
		return null;
	}

	public final IMTweet.TweetInfo getHotTweetById(int tweetId) {
		for (int i = 0; i < hotTweets.size(); i++) {
			if (hotTweets.get(i).getTweetId() == tweetId) {
				return hotTweets.get(i);
			}
		}
		return null;
	}

	/**
	 * Null when the channel is missing or empty, or when the tweet isn't in it.
	 */
	public final IMTweet.TweetInfo getChannelTweetById(int channelId, int tweetId) {
		List<IMTweet.TweetInfo> tweetsList = channelTweets.get(channelId);
		if (tweetsList == null || tweetsList.isEmpty()) {
			return null;
		}

		for (IMTweet.TweetInfo tweet : tweetsList) {
			if (tweet.getTweetId() == tweetId) {
				return tweet;
			}
		}
		return null;
	}

	public final List<IMTweet.ChannelInfo> getChannels() {
		return this.channels;
	}

	/**
	 * For an unknown channel, returns a new empty list that isn't stored, so adding to it doesn't
	 * reach the cache. For a known channel, returns the live list.
	 */
	public final List<TweetInfo> getChannelTweetsOrEmpty(int channelId) {
		return channelTweets.get(channelId) == null ? new ArrayList<TweetInfo>() : channelTweets.get(channelId);
	}

	/**
	 * 0 when there are no praise notifications, otherwise the smallest praised time: times
	 * [30,10,20] give 10.
	 */
	public final int getMinPraisedTime() {
		if (praiseNotifies.isEmpty()) {
			return 0;
		}
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < praiseNotifies.size(); i++) {
			if (min > praiseNotifies.get(i).getPraisedTime()) {
				min = praiseNotifies.get(i).getPraisedTime();
			}
		}
		return min;
	}
	
	/**
	 * 0 for an empty list, otherwise the smallest comment id across all comment notifications.
	 */
	public final int getMinCommentNotifyId() {
		int min = 0;
		if (commentNotifies.isEmpty()) {
			return min;
		}
		min = Integer.MAX_VALUE;
		for (int i = 0; i < commentNotifies.size(); i++) {
			if (min > commentNotifies.get(i).getCommentInfo().getCommentId()) {
				min = commentNotifies.get(i).getCommentInfo().getCommentId();
			}
		}
		return min;
	}

	/**
	 * 0 when the user has no cached tweets, otherwise the smallest tweet id in the user's list.
	 */
	public final int getMinUserTweetId(int userId) {
		List<TweetInfo> tweetInfos = userTweets.get(userId);
		int min = 0;

		if (tweetInfos == null || tweetInfos.isEmpty()) {
			return min;
		}

		min = Integer.MAX_VALUE;
		for (int i = 0; i < tweetInfos.size(); i++) {
			if (min > tweetInfos.get(i).getTweetId()) {
				min = tweetInfos.get(i).getTweetId();
			}
		}
		return min;

	}
	
	/**
	 * Type 2 scans the channel's tweets and type 1 the timeline for the smallest tweet update
	 * time. Any other type, or an empty source, gives 0.
	 */
	public final int getMinUpdateTime(int channelId,int type) {
		int min = 0;
		if (type == 2) {
			List<IMTweet.TweetInfo> tweetInfos = channelTweets.get(channelId);
			if (tweetInfos == null || tweetInfos.isEmpty()) {
				min = 0;
			} else {
				min = Integer.MAX_VALUE;
				for (int i = 0; i < tweetInfos.size(); i++) {
					if (min > tweetInfos.get(i).getTweetUpdateTime()) {
						min = tweetInfos.get(i).getTweetUpdateTime();
					}
				}
			}

		}else if(type==1){
			if (!timelineTweets.isEmpty()) {
				min = Integer.MAX_VALUE;
				for (int i = 0; i < timelineTweets.size(); i++) {
					if (min > timelineTweets.get(i).getTweetUpdateTime()) {
						min = timelineTweets.get(i).getTweetUpdateTime();
					}
				}
			}
		}
		
		return min;
	}

	/**
	 * Null when nothing was stored for this user, otherwise the live list.
	 */
	public final List<IMTweet.TweetInfo> getUserTweets(int userId) {
		return userTweets.get(userId);
	}
	
	/**
	 * Unlike the other min getters, an empty hot list yields Integer.MAX_VALUE rather than 0.
	 */
	public final int getMinHotTweetId() {
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < hotTweets.size(); i++) {
			if (min > hotTweets.get(i).getTweetId()) {
				min = hotTweets.get(i).getTweetId();
			}
		}
		return min;

	}
	
	/**
	 * Linear scan of channels; null when the id isn't listed.
	 */
	public final IMTweet.ChannelInfo getChannelInfo(int channelId) {
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getChannelId() == channelId) {
				return channels.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Builds a mixed list: a refreshing label first, the Integer 0 only when the timeline is
	 * empty, every timeline tweet, then a loading label. Its size is the tweet count plus 2, or 3
	 * when empty, so a reader must check each item's type.
	 */
	public final List<Object> getTimelineItems() {
		List<Object> items = new ArrayList<Object>();
		items.add("正在刷新");
		if (timelineTweets.isEmpty()) {
			items.add(0);
		}
		items.addAll(timelineTweets);
		items.add("正在加载");
		return items;
	}
	
	/**
	 * Same type switch as getMinUpdateTime: 2 lists the channel's tweet ids in stored order, 1 the
	 * timeline's, and any other type gives an empty list.
	 */
	public final ArrayList<Integer> getTweetIdList(int channelId,int type) {		
		ArrayList<Integer> tweetIdList = new ArrayList<Integer>();
		
		if(type==2){
			List<IMTweet.TweetInfo> tweetInfos = channelTweets.get(channelId);
			if(tweetInfos!=null&&!tweetInfos.isEmpty()){
				for (int i = 0; i < tweetInfos.size(); i++) {
					tweetIdList.add(tweetInfos.get(i).getTweetId());
				}
			}
		}else if(type==1){
			if(timelineTweets!=null&&!timelineTweets.isEmpty()){
				for (int i = 0; i < timelineTweets.size(); i++) {
					tweetIdList.add(timelineTweets.get(i).getTweetId());
				}
			}
		}
		return tweetIdList;
	}

	/**
	 * Removes one comment from a timeline tweet and lowers its total by one. The scan has no
	 * break, so if comment ids repeat, the last match is removed. A tweet without that comment is
	 * put back unchanged, and recent comments are not touched.
	 */
	public final void removeTimelineComment(int tweetId, int commentId) {
		for (int j = 0; j < timelineTweets.size(); j++) { // 遍历已有推文
			if (timelineTweets.get(j).getTweetId() == tweetId) { // 找到指定推文
				TweetInfo tweet = timelineTweets.remove(j);
				List<IMTweet.commentInfo> commentInfos = tweet.getCommentInfosList();
				int commentTotal = tweet.getCommentTotalNum();
				int foundPos = -1;
				for (int i = 0; i < commentInfos.size(); i++) { // 遍历该推文的评论
					if (commentInfos.get(i).getCommentId() == commentId) {
						foundPos = i;
					}
				}
				if (foundPos != -1) {
					tweet = tweet.toBuilder().removeCommentInfos(foundPos).setCommentTotalNum(commentTotal - 1).build();
				}
				timelineTweets.add(j, tweet);
			}
		}
	}

	/**
	 * Like removeTimelineComment, but a second scan also drops the comment from the recent comment
	 * list. The total is lowered only when the main list held the comment.
	 */
	public final void removeHotComment(int tweetId, int commentId) {
		for (int j = 0; j < hotTweets.size(); j++) { // 遍历已有推文
			if (hotTweets.get(j).getTweetId() == tweetId) { // 找到指定推文
				TweetInfo tweet = hotTweets.remove(j);
				List<IMTweet.commentInfo> commentInfos = tweet.getCommentInfosList();
				int commentTotal = tweet.getCommentTotalNum();
				int foundPos = -1;
				for (int i = 0; i < commentInfos.size(); i++) { // 遍历该推文的评论
					if (commentInfos.get(i).getCommentId() == commentId) {
						foundPos = i;
					}
				}
				if (foundPos != -1) {
					tweet = tweet.toBuilder().removeCommentInfos(foundPos).setCommentTotalNum(commentTotal - 1).build();
				}
				// Reads from the rebuilt tweet, so this scan sees the result of the first removal.
				List<IMTweet.commentInfo> pingInfos = tweet.getRecentCommentInfosList();
				foundPos = -1;
				for (int i = 0; i < pingInfos.size(); i++) { // 遍历该推文的评论
					if (pingInfos.get(i).getCommentId() == commentId) {
						foundPos = i;
					}
				}
				if (foundPos != -1) {
					tweet = tweet.toBuilder().removeRecentCommentInfos(foundPos).build();
				}
				hotTweets.add(j, tweet);
			}
		}
	}

	/**
	 * Channel version of removeHotComment; an unknown channel returns without changes.
	 */
	public final void removeChannelComment(int channelId, int tweetId, int commentId) {
		List<TweetInfo> tweets = channelTweets.remove(channelId);
		if (tweets == null) {
			return;
		}

		for (int i = 0; i < tweets.size(); i++) { // 遍历已有推文
			if (tweets.get(i).getTweetId() == tweetId) { // 找到指定推文
				TweetInfo tweet = tweets.remove(i);
				List<IMTweet.commentInfo> commentInfos = tweet.getCommentInfosList();
				int commentTotal = tweet.getCommentTotalNum();
				int commentPos = -1;
				for (int j = 0; j < commentInfos.size(); j++) { // 遍历该推文的评论
					if (commentInfos.get(j).getCommentId() == commentId) {
						commentPos = j;
					}
				}
				if (commentPos != -1) {
					tweet = tweet.toBuilder().removeCommentInfos(commentPos).setCommentTotalNum(commentTotal - 1).build();
				}

				List<IMTweet.commentInfo> pingInfos = tweet.getRecentCommentInfosList();
				commentPos = -1;
				for (int j = 0; j < pingInfos.size(); j++) { // 遍历该推文的评论
					if (pingInfos.get(j).getCommentId() == commentId) {
						commentPos = j;
					}
				}
				if (commentPos != -1) {
					tweet = tweet.toBuilder().removeRecentCommentInfos(commentPos).build();
				}
				tweets.add(i, tweet);
			}
		}
		channelTweets.put(channelId, tweets);
	}

	/**
	 * Appends the comment and raises the total by one, with no check for an existing id, unlike
	 * addTimelineComments.
	 */
	public final void addTimelineComment(int tweetId, IMTweet.commentInfo comment) {
		for (int j = 0; j < timelineTweets.size(); j++) { // 遍历已有推文
			if (timelineTweets.get(j).getTweetId() == tweetId) { // 找到指定推文
				TweetInfo tweet = timelineTweets.remove(j);
				tweet = tweet.toBuilder().addCommentInfos(comment).setCommentTotalNum(tweet.getCommentTotalNum() + 1).build();
				timelineTweets.add(j, tweet);
			}
		}
	}

	/**
	 * Like addTimelineComment, but also appends the comment to the recent comment list.
	 */
	public final void addHotComment(int tweetId, IMTweet.commentInfo comment) {
		for (int j = 0; j < hotTweets.size(); j++) { // 遍历已有推文
			if (hotTweets.get(j).getTweetId() == tweetId) { // 找到指定推文
				TweetInfo tweet = hotTweets.remove(j);
				tweet = tweet.toBuilder().addCommentInfos(comment).setCommentTotalNum(tweet.getCommentTotalNum() + 1).addRecentCommentInfos(comment).build();
				hotTweets.add(j, tweet);
			}
		}

	}

	/**
	 * Same as addHotComment within one channel; returns early when the channel has no list.
	 */
	public final void addChannelComment(int channelId, int tweetId, IMTweet.commentInfo comment) {
		List<TweetInfo> tweets = channelTweets.remove(channelId);
		if (tweets == null) {
			return;
		}
		for (int i = 0; i < tweets.size(); i++) { // 遍历已有推文

			if (tweets.get(i).getTweetId() == tweetId) { // 找到指定推文
				TweetInfo tweet = tweets.remove(i);
				int totalNum = tweet.getCommentTotalNum();
				tweet = tweet.toBuilder().addCommentInfos(comment).setCommentTotalNum(totalNum + 1).addRecentCommentInfos(comment).build();
				tweets.add(i, tweet);
			}
		}
		channelTweets.put(channelId, tweets);
	}

	/**
	 * Toggles the login user's praise on a hot tweet. From flag 1, it lowers the count, sets 0 and
	 * removes the user from the praise users if present. From any other flag value, it raises the
	 * count, sets 1 and appends the login user converted by JavaBean2ProtoBuf. Example: count 3
	 * with flag 1 becomes count 2 with flag 0.
	 */
	public final void toggleHotSelfPraise(int tweetId) {
		for (int i = 0; i < hotTweets.size(); i++) {
			if (hotTweets.get(i).getTweetId() == tweetId) {
				TweetInfo tweet = hotTweets.get(i);
				if (tweet.getIsSelfPraise() == 1) {
					tweet = tweet.toBuilder().setPraiseTotalNum(tweet.getPraiseTotalNum() - 1).setIsSelfPraise(0).build();
					List<IMCommonDefine.UserSimpleInfo> praiseUsers = tweet.getTweetPraiseUserInfoList();
					int selfIndex = indexOfSelfPraiseUser(praiseUsers);
					// The size value means the user wasn't found, so nothing is removed.
					if (selfIndex != praiseUsers.size()) {
						tweet = tweet.toBuilder().removeTweetPraiseUserInfo(selfIndex).build();
					}
				} else {
					tweet = tweet.toBuilder().setPraiseTotalNum(tweet.getPraiseTotalNum() + 1).setIsSelfPraise(1).build();
					tweet = tweet.toBuilder().addTweetPraiseUserInfo(JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ContactCache.getInstance().getLoginUser())).build();
				}
				hotTweets.remove(i);
				hotTweets.add(i, tweet);
			}
		}

	}


	/**
	 * The timeline toggle changes only the count and the flag; the praise user list is left as is.
	 */
	public final void toggleTimelineSelfPraise(int tweetId) {
		for (int i = 0; i < timelineTweets.size(); i++) {
			if (timelineTweets.get(i).getTweetId() == tweetId) {
				TweetInfo tweet = timelineTweets.get(i);
				if (tweet.getIsSelfPraise() == 1) {
					tweet = tweet.toBuilder().setPraiseTotalNum(tweet.getPraiseTotalNum() - 1).setIsSelfPraise(0).build();
				} else {
					tweet = tweet.toBuilder().setPraiseTotalNum(tweet.getPraiseTotalNum() + 1).setIsSelfPraise(1).build();
				}
				timelineTweets.remove(i);
				timelineTweets.add(i, tweet);
			}
		}
	}

	/**
	 * Same toggle as toggleHotSelfPraise for one channel's list; an unknown channel returns early.
	 */
	public final void toggleChannelSelfPraise(int channelId, int tweetId) {
		List<TweetInfo> tweets = channelTweets.remove(channelId);
		if (tweets == null) {
			return;
		}

		for (int i = 0; i < tweets.size(); i++) { // 遍历已有推文
			if (tweets.get(i).getTweetId() == tweetId) { // 找到指定推文
				TweetInfo tweet = tweets.get(i);
				if (tweet.getIsSelfPraise() == 1) {
					tweet = tweet.toBuilder().setPraiseTotalNum(tweet.getPraiseTotalNum() - 1).setIsSelfPraise(0).build();
					List<IMCommonDefine.UserSimpleInfo> praiseUsers = tweet.getTweetPraiseUserInfoList();
					int selfIndex = indexOfSelfPraiseUser(praiseUsers);
					if (selfIndex != praiseUsers.size()) {
						tweet = tweet.toBuilder().removeTweetPraiseUserInfo(selfIndex).build();
					}
				} else {
					tweet = tweet.toBuilder().setPraiseTotalNum(tweet.getPraiseTotalNum() + 1).setIsSelfPraise(1).build();
					tweet = tweet.toBuilder().addTweetPraiseUserInfo(JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ContactCache.getInstance().getLoginUser())).build();
				}
				tweets.remove(i);
				tweets.add(i, tweet);
			}
		}
		channelTweets.put(channelId, tweets);
	}

}
