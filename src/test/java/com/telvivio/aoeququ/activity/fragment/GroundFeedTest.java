/*
 * Two login sessions run against a seeded server, one on the ground feed and one on the headline
 * tab. Each praises a post and checks that both the server's TweetStore and the app's list or
 * cache follow. The static helpers are shared: tweet() finds a server-side post by its text under
 * the server's lock, row() finds a shown list row by its visible text, and texts() and collect()
 * flatten a view tree's visible text for that search. In the ground test the same post is praised,
 * unpraised, commented on and finally deleted on the server to provoke a refusal, so the steps
 * must run in their written order.
 */
package com.telvivio.aoeququ.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.protobuf.IMTweet;

import imserver.ImServer;
import imserver.TweetStore;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The headline tab and the ground tab after a login, driven as a user does:
 * read the feed, tap the heart, open the comment box and send.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundFeedTest {

    /**
     * Scans every stored tweet under the server's lock, since the server changes the same map from
     * its threads. It returns the first tweet whose content equals the text exactly, or null. If
     * two contents are equal, the map's iteration order decides which one is returned.
     */
    public static TweetStore.Tweet tweet(ImServer server, String content) {
        synchronized (server.lock()) {
            for (TweetStore.Tweet t : server.store().tweets.tweets.values())
                if (t.content.equals(content))
                    return t;
        }
        return null;
    }

    /** The shown list row that holds the text, or null. */
    public static View row(ListView list, String text) {
        // Only the list's child views are searched, which are the rows currently laid out. A row
        // whose data is in the adapter but off screen therefore gives null. The match is a
        // substring test on the row's visible text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && texts(child).contains(text))
                return child;
        }
        return null;
    }

    public static String texts(View view) {
        // Each visible TextView's text is followed by a newline, in depth-first order, so a search
        // string can only span two views if it contains that newline.
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE stops the walk for its whole subtree, so text under a GONE or
        // INVISIBLE parent is never collected even when the child itself is VISIBLE.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), sb);
    }

    @Test
    public void groundFeedPraiseAndComment() throws Exception {
        // Bob posts once with 0 and once in channel 1 (校园). The three channels fill the channel
        // row, and Ann's seeded comment must show as "Ann : 我来评论".
        ImServer server = AppHost.server().seed("user 13800000101 secret1 Ann").seed("user 13800000102 secret2 Bob")
                .seed("channel 1 校园 学校的事").seed("channel 2 美食 吃的").seed("channel 3 旅行 走走")
                .seed("post 13800000102 0 广场第一条").seed("post 13800000102 1 校园第一条").seed("comment 13800000101 我来评论");
        Activity main = AppHost.logIn("13800000101", "secret1");
        ChannelGroundFragment ground = (ChannelGroundFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_ground);
        // The pull-to-refresh wrapper holds the plain ListView whose children row() searches.
        ListView list = ground.listView.getRefreshableView();
        assertTrue(AppHost.until(() -> row(list, "校园第一条") != null, 10000));
        String shown = AppHost.screen(main);
        System.out.println("ground:\n" + shown);
        assertTrue(shown.contains("Bob") && shown.contains("Ann : 我来评论") && shown.contains("美食"));
        // newest first, the channel row ahead of them
        assertEquals(3, ground.tweets.size());
        assertEquals("广场第一条", ((IMTweet.TweetInfo) ground.tweets.get(2)).getTweetContent());

        // on the ground: the heart praises, the list is redrawn with the praise
        TweetStore.Tweet post = tweet(server, "校园第一条");
        row(list, "校园第一条").findViewById(R.id.tt_ground_operation_praise).performClick();
        assertTrue(AppHost.until(() -> post.praisers.size() == 1, 5000));
        // After the server counts the praise, the list's TweetInfo for that post id must also
        // report isSelfPraise 1, which shows the list data itself was replaced.
        assertTrue(AppHost.until(() -> ground.tweets.stream().anyMatch(o -> o instanceof IMTweet.TweetInfo
                && ((IMTweet.TweetInfo) o).getTweetId() == post.id && ((IMTweet.TweetInfo) o).getIsSelfPraise() == 1), 5000));
        // The same heart a second time takes the praise back, leaving no praisers.
        row(list, "校园第一条").findViewById(R.id.tt_ground_operation_praise).performClick();
        assertTrue(AppHost.until(() -> post.praisers.isEmpty(), 5000));

        // the comment box; empty is refused, text is sent and rewarded
        row(list, "校园第一条").findViewById(R.id.tt_ground_operation_comment).performClick();
        assertTrue(AppHost.until(() -> ground.inputPopup != null, 3000));
        View box = ground.inputPopup.getContentView();
        box.findViewById(R.id.tt_tweet_stub_comment_input_btn).performClick();
        // The empty box is refused without a request, so the toast is read at once.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.tt_tweet_stub_comment_input_text)).setText("好帖子");
        box.findViewById(R.id.tt_tweet_stub_comment_input_btn).performClick();
        assertTrue(AppHost.until(() -> "评论成功，获得2金币奖励".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The new comment sits at index 1 because one comment precedes it on this post.
        assertEquals("好帖子", post.comments.get(1).content);
        assertTrue(AppHost.until(() -> row(list, "Ann : 好帖子") != null, 5000));

        // a post made elsewhere shows after choosing "广场" in the title menu (refresh through the pull widget)
        server.seed("post 13800000102 0 后来的一条");
        ground.titleView.performClick();
        ListView menu = (ListView) ground.titlePopup.getContentView().findViewById(R.id.tt_pop_title_select);
        // Lets the menu popup lay out its rows so that getChildAt(0) exists.
        AppHost.run(200);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(AppHost.until(() -> row(list, "后来的一条") != null, 5000));

        // a praise the server refuses (the post deleted meanwhile) toasts its word
        synchronized (server.lock()) {
            // The post is removed on the server while its row stays on screen, so the next heart
            // tap reaches the server for a post it no longer has.
            server.store().tweets.tweets.remove(post.id);
        }
        row(list, "校园第一条").findViewById(R.id.tt_ground_operation_praise).performClick();
        assertTrue(AppHost.until(() -> "该动态不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // a channel list that comes back empty: the channel row, bound again, offers no buttons
        View channelRow = ground.adapter.getView(0, null, list);
        TweetCache.getInstance().setChannels(new ArrayList<IMTweet.ChannelInfo>());
        ground.adapter.getView(0, channelRow, list);
        assertEquals(View.GONE, channelRow.findViewById(R.id.tt_item_channel_item_1).getVisibility());
    }

    @Test
    public void headlinesPraiseAndEnd() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000111 secret1 Cid").seed("user 13800000112 secret2 Dee")
                .seed("headline 13800000112 50 Dee的头条");
        synchronized (server.lock()) {
            // Two picture names are joined by '#' before login; the share text must carry only the
            // first, pic1.
            tweet(server, "Dee的头条").image = "pic1#pic2";
        }
        Activity main = AppHost.logIn("13800000111", "secret1");
        main.findViewById(R.id.tabbutton_tweet).performClick();
        TweetFragment tab = (TweetFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_tweet);
        assertTrue(AppHost.until(() -> AppHost.screen(main).contains("Dee的头条"), 10000));
        System.out.println("headlines:\n" + AppHost.screen(main));
        assertTrue(AppHost.screen(main).contains("50金币"));

        TweetStore.Tweet headline = tweet(server, "Dee的头条");
        // findViewById on the pager returns the first praise button found among its pages.
        tab.viewPager.findViewById(R.id.tt_tweet_operation_praise).performClick();
        assertTrue(AppHost.until(() -> headline.praisers.size() == 1, 5000));
        // The headline's copy in the app's cache, looked up by the server id, must also report
        // self-praise 1.
        assertTrue(AppHost.until(() -> tab.viewPager.findViewById(R.id.tt_tweet_operation_praise) != null
                && com.telvivio.aoeququ.cache.TweetCache.getInstance().getTimelineTweetById(headline.id).getIsSelfPraise() == 1, 5000));

        // share the headline with its text and first picture; the share platform (stand-in)
        // doesn't share, so no draw is earned
        tab.viewPager.findViewById(R.id.tt_tweet_operation_share).performClick();
        AppHost.run(300);
        assertTrue(tab.sharePopupWindow != null && tab.sharePopupWindow.isShowing());
        tab.sharePopupWindow.getContentView().findViewById(R.id.tt_share_popup_session).performClick();
        // The share outcome is read from the first log entry under the "umeng share" tag. It must
        // say the message was not sent and carry the headline text and an image URL built from
        // UrlConfig.prefix, the author's id and the first picture's name.
        String shared = ShadowLog.getLogsForTag("umeng share").get(0).msg;
        assertTrue(shared, shared.startsWith("not sent to WEIXIN: Dee的头条 image "
                + com.telvivio.aoeququ.config.UrlConfig.prefix + "7&&" + headline.authorId + "&&pic1_"));
        AppHost.run(500);
        // After 500 ms the latest toast must not be the draw reward, since nothing was shared.
        assertTrue(!"分享成功，获得一次抽奖机会".equals(ShadowToast.getTextOfLatestToast()));
    }
}
