/*
 * Sorts tweets most recently updated first by subtracting the first tweet's update time from the
 * second's.
 */
package com.telvivio.aoeququ.cache;

import com.telvivio.aoeququ.protobuf.IMTweet.TweetInfo;

final class TweetUpdateTimeComparator implements
		java.util.Comparator
{

	final TweetCache	owner;

	TweetUpdateTimeComparator(TweetCache cache)
	{
		super();
		owner = cache;
	}

	public final int compare(Object o1, Object o2)
	{

		return ((TweetInfo) o2).getTweetUpdateTime()
				- ((TweetInfo) o1).getTweetUpdateTime();
	}
}
