package com.telvivio.aoeququ.cache;

final class CommentIdComparator implements java.util.Comparator
{

    final TweetCache owner;

    CommentIdComparator(TweetCache cache)
    {
        super();
        owner = cache;
    }

    /**
     * Sorts CommentNotifyMessage objects by getCommentInfo().getCommentId() in descending order.
     * For example, id 9 sorts before id 5.
     */
    public final int compare(Object obj, Object obj1)
    {
        com.telvivio.aoeququ.protobuf.IMTweet.CommentNotifyMessage s = (com.telvivio.aoeququ.protobuf.IMTweet.CommentNotifyMessage) obj;
        com.telvivio.aoeququ.protobuf.IMTweet.CommentNotifyMessage s1 = (com.telvivio.aoeququ.protobuf.IMTweet.CommentNotifyMessage) obj1;

        return s1.getCommentInfo().getCommentId() - s.getCommentInfo().getCommentId(); 
         
    }
}
