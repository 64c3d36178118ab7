/*
 * Orders contact entries by type, highest first, by returning the second type minus the first. For
 * example, types 1 and 3 sort as 3 then 1. Elements must be ContactInfo or the casts fail.
 */
package com.telvivio.aoeququ.activity;

import java.util.Comparator;

import com.telvivio.aoeququ.entity.ContactInfo;

final class NewFriendRequestComparator implements Comparator
{
    final NewFriendActivity activity;

    NewFriendRequestComparator(NewFriendActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final int compare(Object o1, Object o2)
    {
        ContactInfo first = ((ContactInfo)o1);
        return ((ContactInfo)o2).type - first.type;
    }
}
