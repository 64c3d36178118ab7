/*
 * Sorts tweets newest-created first by subtracting the first tweet's creation time from the
 * second's.
 */
package com.telvivio.aoeququ.cache;

import com.telvivio.aoeququ.protobuf.IMTweet.TweetInfo;

final class TweetCreateTimeComparator implements
		java.util.Comparator
{

	final TweetCache	owner;

	TweetCreateTimeComparator(TweetCache cache)
	{
		super();
		owner = cache;
	}

	public final int compare(Object o1, Object o2)
	{

		return ((TweetInfo) o2).getTweetCreateTime()
				- ((TweetInfo) o1).getTweetCreateTime();
	}
}
