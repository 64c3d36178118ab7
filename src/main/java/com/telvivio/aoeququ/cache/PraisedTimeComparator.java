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

	/**
	 * Sorts PraisedNotifyMessage objects by getPraisedTime() in descending order, so the most
	 * recently praised item comes first.
	 */
	public final int compare(Object obj, Object obj1)
	{
		PraisedNotifyMessage s = (PraisedNotifyMessage) obj;
		PraisedNotifyMessage s1 = (PraisedNotifyMessage) obj1;

		return s1.getPraisedTime() - s.getPraisedTime();

	}
}
