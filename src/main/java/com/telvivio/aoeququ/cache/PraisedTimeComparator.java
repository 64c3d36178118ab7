/*
 * Sorts praise notification messages newest first: compare returns the second message's praised
 * time minus the first's, so a positive result puts the later one ahead.
 */
package com.telvivio.aoeququ.cache;

import com.telvivio.aoeququ.protobuf.IMTweet.PraisedNotifyMessage;

final class PraisedTimeComparator implements
		java.util.Comparator
{

	final TweetCache	owner;

	PraisedTimeComparator(TweetCache cache)
	{
		super();
		owner = cache;
	}

	public final int compare(Object o1, Object o2)
	{
		PraisedNotifyMessage first = (PraisedNotifyMessage) o1;
		PraisedNotifyMessage second = (PraisedNotifyMessage) o2;

		return second.getPraisedTime() - first.getPraisedTime();

	}
}
