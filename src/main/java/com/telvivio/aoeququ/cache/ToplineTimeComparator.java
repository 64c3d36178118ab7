/*
 * Sorts tweets by topline time, latest first. For times 100 and 300, compare returns 300 - 100 =
 * 200, so the 300 tweet leads.
 */
package com.telvivio.aoeququ.cache;

import com.telvivio.aoeququ.protobuf.IMTweet.TweetInfo;

final class ToplineTimeComparator implements
		java.util.Comparator
{

	final TweetCache	owner;

	ToplineTimeComparator(TweetCache cache)
	{
		super();
		owner = cache;
	}

	public final int compare(Object o1, Object o2)
	{
		TweetInfo tweetInfo1 = (TweetInfo) o1;
		TweetInfo tweetInfo2 = (TweetInfo) o2;
		return tweetInfo2.getToplineDescript().getToplineTime()
				- tweetInfo1.getToplineDescript().getToplineTime();
	}
}
