/*
 * Drives the notice rows of a logged-in user end to end. The server is seeded with two users and
 * one post by Ann, and Bob's separate client calls operateComment three times on it. The test then
 * waits for both notice rows in Ann's conversation list. Each row is tapped to open its list,
 * which is checked on screen and pulled up until the list reports it has nothing older. A comment
 * in the list in turn opens the post's detail screen.
 */
package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.ImageInfo;

import imserver.ImServer;
import imserver.TweetStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * "Who commented on me" and "who praised me": another user comments on and praises the
 * logged-in user's post; the server's count notice (3112) puts the two rows in the conversation
 * list, which open the lists (3119).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeTest {

    /** The conversation-list row of a notice (ImageInfo id 2 comments, 1 praises), or -1. */
    private static int noticeRow(ListView list, int noticeId) {
        // Walks the adapter's items, not the child views; the callers then pass the found position
        // as position, id and child index alike.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ImageInfo && ((ImageInfo) item).id == noticeId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void commentsAndPraisesOnMyPostAreListed() throws Exception {
        // seed returns the server, so the calls chain; the one post belongs to Ann, the user who
        // logs in below.
        ImServer server = AppHost.server().seed("user 13800000031 secret1 Ann").seed("user 13800000032 secret2 Bob")
                .seed("post 13800000031 0 my morning walk");
        int tweet;
        // The store is read while holding server.lock(); with a single post seeded, the first
        // tweet in the map is Ann's post.
        synchronized (server.lock()) {
            TweetStore.Tweet t = server.store().tweets.tweets.values().iterator().next();
            tweet = t.id;
        }
        Activity main = AppHost.logIn("13800000031", "secret1");
        assertNotNull(main);
        // Empties the queue of started activities, so that follow(main) further down only sees
        // what the row taps start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login opened on its own
        }
        main.findViewById(R.id.tabbutton_chat).performClick();
        ListView list = (ListView) main.findViewById(R.id.ContactListView);
        // try-with-resources closes Bob's client at the end of the block, after each of his calls
        // has returned the result code 0.
        try (ChatPeer bob = new ChatPeer()) {
            assertEquals(0, bob.logIn("13800000032", "secret2"));
            assertEquals(0, bob.operateComment(tweet, 2, "nice walk"));
            assertEquals(0, bob.operateComment(tweet, 2, "where was it?"));
            assertEquals(0, bob.operateComment(tweet, 2, null));
        }
        // The notice rows arrive asynchronously from the server, so the test runs the looper and
        // polls for both ids for up to 5 s.
        assertTrue(AppHost.until(() -> noticeRow(list, 2) >= 0 && noticeRow(list, 1) >= 0, 5000));
        String screen = AppHost.screen(main);
        assertTrue(screen, screen.contains("评论") && screen.contains("点赞"));

        // the comments, newest first; no older ones
        int row = noticeRow(list, 2);
        // The tap starts the comment list from main, and follow starts the last activity main
        // launched.
        list.performItemClick(list.getChildAt(row), row, row);
        Activity comments = AppHost.follow(main);
        assertTrue(String.valueOf(comments), comments instanceof CommentListActivity);
        assertTrue(AppHost.until(() -> AppHost.screen(comments).contains("where was it?"), 5000));
        screen = AppHost.screen(comments);
        assertTrue(screen, screen.contains("nice walk") && screen.contains("Bob") && screen.contains("my morning walk"));
        PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.tt_list_view);
        ((CommentListActivity) comments).onPullUpToRefresh(pull);
        // Pulling up asks for older comments; with none on the server the list answers with a
        // toast, which the test polls for.
        assertTrue(AppHost.until(() -> "没有更多评论了！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // a comment opens its post, with the comments, replying to that comment
        int newest = ((CommentListActivity) comments).comments.get(0).getCommentInfo().getCommentId();
        // Position 1 maps to comments.get(0), the newest comment, as the commentIndex check below
        // expects.
        pull.getRefreshableView().performItemClick(null, 1, 1);
        Activity detail = AppHost.follow(comments);
        assertTrue(String.valueOf(detail), detail instanceof ChannelTweetDetailActivity);
        // The detail screen counts as ready once its reply target equals the newest comment's id.
        assertTrue(AppHost.until(() -> ((ChannelTweetDetailActivity) detail).commentIndex == newest, 5000));
        assertTrue(AppHost.screen(detail).contains("nice walk"));

        // the praise
        row = noticeRow(list, 1);
        list.performItemClick(list.getChildAt(row), row, row);
        Activity praises = AppHost.follow(main);
        assertTrue(String.valueOf(praises), praises instanceof PraiseListActivity);
        assertTrue(AppHost.until(() -> AppHost.screen(praises).contains("Bob"), 5000));
        // Prints the praise screen's class and visible texts, so a run shows what it held.
        System.out.println("=== praises ===\n" + AppHost.screen(praises));
        ((PraiseListActivity) praises).onPullUpToRefresh(
                (PullToRefreshListView) praises.findViewById(R.id.tt_list_view));
        // As with the comments, pulling up with nothing older on the server ends in a toast rather
        // than new rows.
        assertTrue(AppHost.until(() -> "没有更多点赞了！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
