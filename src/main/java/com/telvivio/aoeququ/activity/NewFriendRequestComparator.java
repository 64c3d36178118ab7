package com.telvivio.aoeququ.activity;

import java.util.Comparator;

import com.telvivio.aoeququ.entity.ContactInfo;

final class NewFriendRequestComparator implements Comparator
{
    final NewFriendActivity activity;

    NewFriendRequestComparator(NewFriendActivity pA)
    {
        activity = pA;
        return;
    }

    public final int compare(Object pO, Object pO2)
    {
        ContactInfo v0 = ((ContactInfo)pO);
        // Descending by type: the second minus the first, so type 3 sorts before type 1.
        return ((ContactInfo)pO2).type - v0.type;
    }
}
