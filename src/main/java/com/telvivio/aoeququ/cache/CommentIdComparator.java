/*
 * Orders comment notification messages by comment ID, largest first. The stored TweetCache
 * reference is never read by compare.
 */
package com.telvivio.aoeququ.cache;

final class CommentIdComparator implements java.util.Comparator
{

    final TweetCache owner;

    CommentIdComparator(TweetCache cache)
    {
        super();
        owner = cache;
    }

    public final int compare(Object o1, Object o2)
    {
        com.telvivio.aoeququ.protobuf.IMTweet.CommentNotifyMessage first = (com.telvivio.aoeququ.protobuf.IMTweet.CommentNotifyMessage) o1;
        com.telvivio.aoeququ.protobuf.IMTweet.CommentNotifyMessage second = (com.telvivio.aoeququ.protobuf.IMTweet.CommentNotifyMessage) o2;

        // Subtracting the first ID from the second gives descending order. For IDs 5 and 9 the
        // result is 9 - 5 = 4, so the message with ID 9 sorts ahead.
        return second.getCommentInfo().getCommentId() - first.getCommentInfo().getCommentId(); 
         
    }
}
