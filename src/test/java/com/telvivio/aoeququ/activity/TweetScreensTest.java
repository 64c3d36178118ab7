/*
 * Drives the headline and ground screens end to end against an in-process ImServer. Each test
 * seeds users, posts, channels, balances or bids through server.seed, logs in with AppHost.logIn,
 * then clicks real views and checks both the screen text and the server's TweetStore. Most screen
 * changes are followed by draining the intents an activity started and launching the matching one
 * with AppHost.start, so the app's own navigation is reproduced in order. Picker and crop results
 * are fed back with receiveResult, toasts and dialogs are read through Robolectric's shadows, and
 * store reads shared with the server are done inside synchronized (server.lock()).
 */
package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.GroundFeedTest;

import imserver.ImServer;
import imserver.TweetStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The headline and ground screens behind the tabs, reached the way the app
 * leads there and driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class TweetScreensTest {

    /** The first visible view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        // An invisible or gone view hides its whole subtree, so the search stops here rather than
        // matching text the user could not see.
        if (root.getVisibility() != View.VISIBLE)
            return null;
        // contentEquals compares against any CharSequence, so styled or spannable text still
        // matches when its characters equal text; buttons are TextViews too, which is how
        // tapOnDialog finds dialog buttons.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        // Depth-first in child order: the first match in layout order wins, so when the same text
        // appears twice the earlier view is returned.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the button with this text on the dialog shown last. */
    static void tapOnDialog(String text) {
        // Only the most recently shown dialog is searched, so this must follow the click that
        // opened the dialog and come before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Searching from the decor view covers the dialog's title, message and button bar alike.
        View button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' on the dialog", button);
        button.performClick();
    }

    /** Starts the screen of this class that the activity started last (as the system would). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Every queued started intent is drained, not only the next one, so stale intents from
        // earlier clicks cannot be picked up by a later call; when the same screen was started
        // more than once, the last matching intent is kept.
        Intent found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null;)
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                found = next;
        assertNotNull(type.getSimpleName() + " not started", found);
        // The unchecked cast rests on the intent's component having been matched against type
        // above.
        return (T) AppHost.start(found);
    }

    /**
     * Passes the exact-text check and ms to AppHost.until and returns its answer; used where the
     * toast follows a server reply, since reading the latest toast right after the click could
     * still see an older one.
     */
    static boolean toast(String text, long ms) {
        return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), ms);
    }

    @Test
    public void postDetailCommentReportAndDelete() throws Exception {
        // Two users with one post each; Eva logs in, so Fay's post takes the report path and Eva's
        // own post the delete path.
        ImServer server = AppHost.server().seed("user 13800000201 secret1 Eva").seed("user 13800000202 secret2 Fay")
                .seed("post 13800000201 0 伊娃自己的").seed("post 13800000202 0 菲的动态");
        Activity main = AppHost.logIn("13800000201", "secret1");
        com.telvivio.aoeququ.activity.fragment.ChannelGroundFragment ground = (com.telvivio.aoeququ.activity.fragment.ChannelGroundFragment)
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_ground);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) ground.getView()
                .findViewById(R.id.tt_fragment_channel_ground)).getRefreshableView();
        // The ground feed loads after login, so the test waits up to ten seconds for Fay's row
        // before touching it.
        assertTrue(AppHost.until(() -> GroundFeedTest.row(list, "菲的动态") != null, 10000));

        // tap the post's text, the detail opens
        View text = withText(GroundFeedTest.row(list, "菲的动态"), "菲的动态");
        text.performClick();
        // Runs the app for 300 ms so the intent started by the click is queued before opened
        // drains it; the same pattern follows most clicks below.
        AppHost.run(300);
        Activity detail = opened(main, ChannelTweetDetailActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(detail).contains("菲的动态"), 5000));
        System.out.println("post detail:\n" + AppHost.screen(detail));

        // comment: empty is refused, text is sent
        ChannelTweetDetailActivity d = (ChannelTweetDetailActivity) detail;
        // The server-side record is fetched now so the comment can be checked in the store itself,
        // not only on screen.
        TweetStore.Tweet post = GroundFeedTest.tweet(server, "菲的动态");
        d.findViewById(R.id.tt_ground_operation_comment).performClick();
        AppHost.run(300);
        // The comment icon opens a popup held in inputPopup, whose content view carries the same
        // input-stub ids the headline detail uses.
        assertNotNull(d.inputPopup);
        View box = d.inputPopup.getContentView();
        // Sending with an empty box must be refused at once; the count check below then expects
        // exactly one comment, which also shows the empty attempt added none.
        box.findViewById(R.id.tt_tweet_stub_comment_input_btn).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.tt_tweet_stub_comment_input_text)).setText("说得好");
        box.findViewById(R.id.tt_tweet_stub_comment_input_btn).performClick();
        assertTrue(AppHost.until(() -> post.comments.size() == 1, 5000));
        assertTrue(AppHost.until(() -> AppHost.screen(detail).contains("说得好"), 5000));

        // another's post: the menu reports it
        d.findViewById(R.id.tt_channel_tweet_info_header).findViewById(R.id.tt_register_header_more_image).performClick();
        AppHost.run(200);
        // On another user's post the tt_report entry of addFriendPopup opens the report screen;
        // the same id leads to delete on one's own post further down.
        d.addFriendPopup.getContentView().findViewById(R.id.tt_report).performClick();
        AppHost.run(300);
        Activity report = opened(detail, ReportGroundActivity.class);
        System.out.println("report:\n" + AppHost.screen(report));
        View submit = report.findViewById(R.id.tt_report_ground_header).findViewById(R.id.tt_register_header_next);
        ListView reasons = (ListView) report.findViewById(R.id.tt_report_ground_list);
        // Submitting before a reason is chosen is refused with a toast and leaves the report
        // screen open.
        submit.performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // The first reason row is chosen by position 0 through performItemClick, as a tap on the
        // list would.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        submit.performClick();
        assertTrue(toast("举报成功", 5000));
        assertTrue(report.isFinishing());
        synchronized (server.lock()) {
            // The newest entry, at size() - 1, is the report just filed; it must name Fay's post
            // id.
            TweetStore.Report last = server.store().tweets.reports.get(server.store().tweets.reports.size() - 1);
            assertEquals(4, last.type);
            assertEquals(post.id, last.object);
        }

        // own posts (Me tab), own post's menu deletes it after the confirm
        main.findViewById(R.id.tabbutton_internal).performClick();
        // The tab switch needs time to show the page holding openMyGroundPage before that button
        // is clicked.
        AppHost.run(300);
        main.findViewById(R.id.openMyGroundPage).performClick();
        Activity myPosts = opened(main, ChannelActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(myPosts).contains("伊娃自己的"), 5000));
        System.out.println("my posts:\n" + AppHost.screen(myPosts));
        // The own-posts page lists only the logged-in user's posts and, unlike a channel page,
        // shows no write entry; that entry is tapped on the channel page in
        // channelListAndChannelPage.
        assertTrue(!AppHost.screen(myPosts).contains("菲的动态") && !AppHost.screen(myPosts).contains("发布消息"));
        withText(myPosts.getWindow().getDecorView(), "伊娃自己的").performClick();
        AppHost.run(300);
        ChannelTweetDetailActivity own = opened(myPosts, ChannelTweetDetailActivity.class);
        // Waiting for tweetInfo makes sure the detail has loaded the post before its menu is
        // opened.
        assertTrue(AppHost.until(() -> own.tweetInfo != null, 5000));
        own.findViewById(R.id.tt_channel_tweet_info_header).findViewById(R.id.tt_register_header_more_image).performClick();
        AppHost.run(200);
        // On one's own post the same entry leads to a confirm dialog instead of the report screen;
        // confirming deletes the post on the server, so the store lookup afterwards returns null.
        own.addFriendPopup.getContentView().findViewById(R.id.tt_report).performClick();
        AppHost.run(200);
        tapOnDialog("确定");
        assertTrue(toast("删除成功", 5000));
        assertNull(GroundFeedTest.tweet(server, "伊娃自己的"));
    }

    @Test
    public void myPostsPageOnPullUp() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000221 secret1 Ida");
        // Eleven posts: one more than the 10 the page shows at first, so exactly one post is left
        // for the second page.
        for (int i = 1; i <= 11; i++)
            server.seed("post 13800000221 0 第" + i + "条");
        Activity main = AppHost.logIn("13800000221", "secret1");
        main.findViewById(R.id.tabbutton_internal).performClick();
        AppHost.run(300);
        main.findViewById(R.id.openMyGroundPage).performClick();
        ChannelActivity mine = opened(main, ChannelActivity.class);
        assertTrue(AppHost.until(() -> mine.tweets.size() == 10, 5000));
        // the next page holds the oldest post, and then there is no more
        mine.onPullUpToRefresh(mine.listView);
        assertTrue(AppHost.until(() -> mine.tweets.size() == 11, 5000));
        mine.onPullUpToRefresh(mine.listView);
        assertTrue(toast("没有更多了！", 5000));
    }

    static java.io.File picture(Activity activity, String name, int color) throws Exception {
        // A small 60 by 40 solid-colour bitmap is enough for an upload; each caller passes its own
        // colour and file name, so the pictures are separate files.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.File file = new java.io.File(activity.getCacheDir(), name);
        // try-with-resources closes the stream before the file is used, so readers see the
        // complete PNG.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void writePostWithPictures() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000211 secret1 Gus");
        Activity main = AppHost.logIn("13800000211", "secret1");
        com.telvivio.aoeququ.activity.fragment.ChannelGroundFragment ground = (com.telvivio.aoeququ.activity.fragment.ChannelGroundFragment)
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_ground);
        // One second for the ground tab to load before its send icon is clicked.
        AppHost.run(1000);
        // the write screen from the send icon of the ground tab
        ground.getView().findViewById(R.id.right_layout).performClick();
        ChannelMessageCreateActivity create = opened(main, ChannelMessageCreateActivity.class);
        System.out.println("write:\n" + AppHost.screen(create));
        View send = create.findViewById(R.id.tt_create_channel_message_header).findViewById(R.id.tt_register_header_next);
        // An empty post is refused at once with the ask-for-content toast, before any picture is
        // involved.
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // two pictures from the album: the add slot, "album", the picker's result
        android.widget.GridView grid = (android.widget.GridView) create.findViewById(R.id.tt_channel_message_pic);
        AppHost.run(200);
        // While no picture is chosen, position 0 of the grid is the add slot; it opens a dialog
        // whose list offers the picture sources.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppHost.run(200);
        // The dialog's list is reached by walking its decor view rather than by id; row 1 is the
        // album.
        ListView sources = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sources.performItemClick(sources.getChildAt(1), 1, 1);
        // The album choice starts the photo selector for a result, passing 9 as phone_cnt.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(9, pick.getIntExtra("phone_cnt", 0));
        // The selector's answer is built by hand: two Photo objects with file Uris, put under the
        // photos extra.
        java.util.ArrayList<com.telvivio.aoeququ.photoselector.model.Photo> photos = new java.util.ArrayList<>();
        for (java.io.File f : new java.io.File[] { picture(create, "a.png", 0xffff0000), picture(create, "b.png", 0xff00ff00) }) {
            com.telvivio.aoeququ.photoselector.model.Photo photo = new com.telvivio.aoeququ.photoselector.model.Photo();
            photo.setUri(android.net.Uri.fromFile(f));
            photos.add(photo);
        }
        // The upload count is taken before the result is delivered, so the check after it counts
        // only these two pictures whatever earlier steps stored.
        int uploads;
        synchronized (server.lock()) {
            uploads = server.store().uploads.size();
        }
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // Each picture is uploaded as it arrives and its digest joins picMd5s; 15 seconds covers
        // both uploads.
        assertTrue(AppHost.until(() -> create.picMd5s.size() == 2, 15000));
        synchronized (server.lock()) {
            assertEquals(uploads + 2, server.store().uploads.size());
        }

        // from the grid: the first picture full screen, deletable
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent show = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(PicListShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("pic_type", 0));
        PicListShowActivity pics = (PicListShowActivity) AppHost.start(show);
        AppHost.run(300);
        System.out.println("pictures:\n" + AppHost.screen(pics));
        // The viewer's position indicator reads 1/2: the first of two pictures.
        assertTrue(AppHost.screen(pics).contains("1/2"));
        // long press: save the cached picture into the image folder
        View image = longClickable(pics.findViewById(R.id.tt_pic_list_viewpager));
        image.performLongClick();
        pics.savePopupWindow.getContentView().findViewById(R.id.btn_save_picture).performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        System.out.println("save: " + saved);
        // Only the fixed start and the saved-in part of the toast are checked, not the file name
        // or folder it reports.
        assertTrue(saved, saved.startsWith("文件") && saved.contains("已保存在"));
        // delete: confirmed, the shortened list goes back to the editor
        String kept = create.picMd5s.get(1);
        pics.findViewById(R.id.tt_pic_delete).performClick();
        tapOnDialog("删除");
        AppHost.run(200);
        assertTrue(AppHost.screen(pics).contains("1/1"));
        // Back on the viewer sets RESULT_OK with the shortened list; the two activities run
        // separately here, so that result is handed to the editor by hand.
        pics.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(pics).getResultCode());
        shadowOf(create).receiveResult(show, Activity.RESULT_OK, shadowOf(pics).getResultIntent());
        // The editor rebuilds picMd5s from the returned list: one entry, the former index 1 now at
        // index 0.
        assertTrue(AppHost.until(() -> create.picMd5s.size() == 1, 3000));
        assertEquals(kept, create.picMd5s.get(0));

        ((EditText) create.findViewById(R.id.tt_channel_message_text)).setText("两张图");
        send.performClick();
        assertTrue(toast("发表成功", 5000));
        assertTrue(create.isFinishing());
        TweetStore.Tweet post = GroundFeedTest.tweet(server, "两张图");
        // With one picture left, the stored post's image is that picture's digest.
        assertEquals(kept, post.image);
        // the ground reloads on create.ground.ok (through the pull widget's refresh)
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) ground.getView().findViewById(R.id.tt_fragment_channel_ground)).getRefreshableView();
        assertTrue(AppHost.until(() -> GroundFeedTest.row(list, "两张图") != null, 5000));
    }

    @Test
    public void headlineDetailGrabAndBidRules() throws Exception {
        // Hal starts with 100 coins and Ivy owns the headline the tab lists.
        ImServer server = AppHost.server().seed("user 13800000221 secret1 Hal").seed("user 13800000222 secret2 Ivy")
                .seed("balance 13800000221 100").seed("headline 13800000222 30 艾薇的头条");
        Activity main = AppHost.logIn("13800000221", "secret1");
        main.findViewById(R.id.tabbutton_tweet).performClick();
        com.telvivio.aoeququ.activity.fragment.TweetFragment tab = (com.telvivio.aoeququ.activity.fragment.TweetFragment)
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_tweet);
        // The headline tab fills after the tab button switches to it, so the test waits for Ivy's
        // headline.
        assertTrue(AppHost.until(() -> withText(tab.getView(), "艾薇的头条") != null, 10000));

        // the headline's text opens its detail; comments: empty refused, text sent
        ((View) withText(tab.getView(), "艾薇的头条").getParent()).performClick();
        AppHost.run(300);
        TweetDetailActivity detail = opened(main, TweetDetailActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(detail).contains("艾薇的头条"), 5000));
        TweetStore.Tweet headline = GroundFeedTest.tweet(server, "艾薇的头条");
        View input = detail.findViewById(R.id.tt_tweet_detail_comment_input);
        input.findViewById(R.id.tt_tweet_stub_comment_input_btn).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.tt_tweet_stub_comment_input_text)).setText("恭喜上头条");
        input.findViewById(R.id.tt_tweet_stub_comment_input_btn).performClick();
        // A headline comment earns a 2-coin reward; those 2 coins are why the bid field later
        // shows 102.
        assertTrue(toast("评论成功，获得2金币奖励", 5000));
        assertEquals("恭喜上头条", headline.comments.get(0).content);
        assertTrue(AppHost.until(() -> AppHost.screen(detail).contains("恭喜上头条"), 5000));
        System.out.println("headline detail:\n" + AppHost.screen(detail));

        // a headline the server doesn't have: the error dialog closes the screen
        TweetDetailActivity missing = (TweetDetailActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                TweetDetailActivity.class).putExtra("tweet_id", 9999));
        // The id 9999 names no seeded headline, so the detail shows an error dialog, and tapping
        // its sure button closes the screen.
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查找该头条错误！") != null, 5000));
        tapOnDialog(missing.getString(R.string.sure));
        assertTrue(missing.isFinishing());

        // "抢头条" on the tab
        tab.getView().findViewById(R.id.right_layout).performClick();
        CreateTweetActivity create = opened(main, CreateTweetActivity.class);
        System.out.println("grab:\n" + AppHost.screen(create));
        View send = create.findViewById(R.id.tt_create_tweet_header).findViewById(R.id.tt_register_header_next);
        // Without a picture the send is refused first; text and bid are checked only once a
        // picture exists.
        send.performClick();
        assertEquals("请为您的头条配上图片", ShadowToast.getTextOfLatestToast());
        // the bid-rule link
        create.findViewById(R.id.tt_create_tweet_bid_rule).performClick();
        Activity rules = opened(create, BidRuleActivity.class);
        System.out.println("bid rules:\n" + AppHost.screen(rules));
        assertTrue(AppHost.screen(rules).contains("同一小时出价最高的头条得到这个位置"));

        // the picture: album, then the crop screen's result; it is uploaded at once
        create.findViewById(R.id.tt_create_tweet_pic_content).performClick();
        // Row 1 of the picture dialog's list is the album, as on the ground's write screen; the
        // click does not need a row view, so null is passed.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        AppHost.run(200);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        com.telvivio.aoeququ.photoselector.model.Photo photo = new com.telvivio.aoeququ.photoselector.model.Photo();
        photo.setUri(android.net.Uri.fromFile(picture(create, "c.png", 0xff0000ff)));
        java.util.ArrayList<com.telvivio.aoeququ.photoselector.model.Photo> photos = new java.util.ArrayList<>();
        photos.add(photo);
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // The selector's answer leads straight to the crop screen, started for a result with an
        // EXTRA_OUTPUT Uri where the cropped file is expected.
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(com.telvivio.aoeququ.activity.register.image.CropImageInsideActivity.class.getName(), crop.getComponent().getClassName());
        android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The crop screen is not run: the test writes the picture to the output path itself, then
        // reports that Uri back as output.
        java.nio.file.Files.copy(new java.io.File(create.getCacheDir(), "c.png").toPath(), new java.io.File(out.getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", out));
        // The cropped picture is uploaded as soon as it comes back; picUrl becomes non-empty once
        // the server has answered.
        assertTrue(AppHost.until(() -> !android.text.TextUtils.isEmpty(create.picUrl), 10000));

        EditText bid = (EditText) create.findViewById(R.id.tt_create_tweet_bid_coin);
        // the whole balance: 100 seeded and 2 for the first comment of the day
        assertEquals("102", bid.getText().toString());
        send.performClick();
        // With a picture set, missing text is the next refusal.
        assertEquals("您还没为您的头条配上文字说明呢", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.tt_create_tweet_text)).setText("我要上头条");
        // Bids in order: 0 is refused at once as a wrong amount; 500 exceeds the 102 coins and its
        // refusal is waited for, unlike the others; 40 is accepted.
        bid.setText("0");
        send.performClick();
        assertEquals("您输入的金额有误", ShadowToast.getTextOfLatestToast());
        bid.setText("500");
        send.performClick();
        assertTrue(toast("区区币余额不足", 5000));
        bid.setText("40");
        send.performClick();
        assertTrue(toast("上传成功，请等待结果", 5000));
        assertTrue(create.isFinishing());
        TweetStore.Tweet mine = GroundFeedTest.tweet(server, "我要上头条");
        // The headline is stored with its price and waiting status, and the 40 coins leave the
        // balance at once: 102 - 40 = 62.
        assertEquals(40, mine.price);
        assertEquals(TweetStore.BID_WAITING, mine.bidStatus);
        assertEquals(create.picUrl, mine.image);
        synchronized (server.lock()) {
            assertEquals(62, server.store().findAccount(0, "13800000221").balance);
        }
    }

    /** Seeds the lines at once (rival bids of one hour must be there together when the hour is settled). */
    static void seedTogether(ImServer server, String... lines) throws Exception {
        java.io.File file = java.io.File.createTempFile("bids", ".txt");
        java.nio.file.Files.write(file.toPath(), java.util.Arrays.asList(lines), java.nio.charset.StandardCharsets.UTF_8);
        server.seed(file);
        file.delete();
    }

    @Test
    public void bidResultsAndMyHeadlines() throws Exception {
        // Both users start at 200, so a refunded bid shows as the balance returning to exactly
        // 200.
        ImServer server = AppHost.server().seed("user 13800000231 secret1 Jon").seed("user 13800000232 secret2 Kim")
                .seed("balance 13800000231 200").seed("balance 13800000232 200");
        // two hours ago Kim outbid Jon: Jon's bid lost and was refunded, to be told at his next login
        seedTogether(server, "bid 13800000231 20 -3 乔恩的竞价", "bid 13800000232 50 -3 金的竞价");
        TweetStore.Tweet lost = GroundFeedTest.tweet(server, "乔恩的竞价");
        // Once both bids of the hour are in, the server settles it and Jon's lower bid becomes
        // BID_LOST before he logs in.
        assertTrue(AppHost.until(() -> lost.bidStatus == TweetStore.BID_LOST, 3000));
        Activity main = AppHost.logIn("13800000231", "secret1");
        // the login-time query (3107) gives the result: a system message, the refund credited, the ack (3109)
        int jon = lost.authorId;
        // unacked holds bid results their user has not acknowledged; waiting until none is left
        // for Jon shows the client got the result and answered it.
        assertTrue(AppHost.until(() -> {
            synchronized (server.lock()) {
                return server.store().tweets.unacked.stream().noneMatch(r -> r.userId == jon);
            }
        }, 8000));
        // The client's cached login user reports 200 from getPraiseCount, the same as the server:
        // 200 - 20 bid + 20 refund.
        assertEquals(200, com.telvivio.aoeququ.cache.ContactCache.getInstance().getLoginUser().getPraiseCount());
        synchronized (server.lock()) {
            assertEquals(200, server.store().users.get(jon).balance);
        }
        // The result arrives as a system message, so it is looked for on the chat tab.
        main.findViewById(R.id.tabbutton_chat).performClick();
        assertTrue(AppHost.until(() -> AppHost.screen(main).contains("您的头条竞价未成功，已退还20萌豆"), 5000));
        System.out.println("chats:\n" + AppHost.screen(main));
        // and pushed (3106) while online: a bid of an hour just gone wins
        seedTogether(server, "bid 13800000231 30 -2 乔恩又一次");
        // This bid is settled while Jon is online, so its result appears in chats without a new
        // login.
        assertTrue(AppHost.until(() -> AppHost.screen(main).contains("您的头条竞价成功，帖子已上头条"), 8000));

        // my headlines (nothing in the program starts this screen: started as its intent asks)
        Activity mine = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyTweetActivity.class));
        // Both the lost bid and the won bid must be listed.
        assertTrue(AppHost.until(() -> AppHost.screen(mine).contains("乔恩的竞价") && AppHost.screen(mine).contains("乔恩又一次"), 5000));
        System.out.println("my headlines:\n" + AppHost.screen(mine));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine.findViewById(R.id.tt_my_tweet_view)).getRefreshableView();
        View row = GroundFeedTest.row(list, "乔恩的竞价");
        // The row's own position is passed so that the lost bid's detail opens.
        list.performItemClick(row, list.getPositionForView(row), 0);
        MyTweetDetailActivity detail = opened(mine, MyTweetDetailActivity.class);
        System.out.println("detail:\n" + AppHost.screen(detail));
        // The header's next button on the detail opens resendDialog to bid the post again.
        detail.findViewById(R.id.tt_my_tweet_detail_header).findViewById(R.id.tt_register_header_next).performClick();
        View box = detail.resendDialog.getWindow().getDecorView();
        EditText coins = (EditText) box.findViewById(R.id.tt_resend_tweet_coin);
        // The resend dialog refuses empty input with its own toast and non-numeric text as a wrong
        // amount, then sends 25.
        coins.setText("");
        box.findViewById(R.id.tt_resend_tweet_confirm).performClick();
        assertEquals("抢头条还需要您付出区区币", ShadowToast.getTextOfLatestToast());
        coins.setText("abc");
        box.findViewById(R.id.tt_resend_tweet_confirm).performClick();
        assertEquals("您输入的金额有误", ShadowToast.getTextOfLatestToast());
        coins.setText("25");
        box.findViewById(R.id.tt_resend_tweet_confirm).performClick();
        // A resend stores a new tweet with the same content instead of changing the lost one, so
        // the store ends with two tweets carrying that text.
        assertTrue(AppHost.until(() -> {
            synchronized (server.lock()) {
                return server.store().tweets.tweets.values().stream().filter(t -> t.content.equals("乔恩的竞价")).count() == 2;
            }
        }, 5000));
    }

    @Test
    public void channelListAndChannelPage() throws Exception {
        // Four channels, and two of Max's posts in channels 12 and 13; only channel 12's post may
        // show on its page.
        ImServer server = AppHost.server().seed("user 13800000241 secret1 Lea").seed("user 13800000242 secret2 Max")
                .seed("channel 11 读书 看书的人").seed("channel 12 电影 看片").seed("channel 13 音乐 听歌").seed("channel 14 运动 跑步")
                .seed("post 13800000242 12 电影频道的帖").seed("post 13800000242 13 音乐频道的帖");
        Activity main = AppHost.logIn("13800000241", "secret1");
        com.telvivio.aoeququ.activity.fragment.ChannelGroundFragment ground = (com.telvivio.aoeququ.activity.fragment.ChannelGroundFragment)
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_ground);
        // The channel row and its more-channels entry appear once the ground has loaded.
        assertTrue(AppHost.until(() -> withText(ground.getView(), "更多频道") != null, 10000));

        // "more channels" under the ground's channel row
        withText(ground.getView(), "更多频道").performClick();
        AppHost.run(300);
        ChannelListActivity channels = opened(main, ChannelListActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(channels).contains("看片"), 5000));
        System.out.println("channels:\n" + AppHost.screen(channels));
        ListView list = channels.listView.getRefreshableView();
        View row = GroundFeedTest.row(list, "电影");
        // Channel 12's row is found by its name and tapped at its own list position.
        list.performItemClick(row, list.getPositionForView(row), 0);

        // the channel's page shows its posts only
        ChannelActivity page = opened(channels, ChannelActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(page).contains("电影频道的帖"), 5000));
        System.out.println("channel page:\n" + AppHost.screen(page));
        // The other channel's post must be absent from this page.
        assertTrue(!AppHost.screen(page).contains("音乐频道的帖"));

        // writing from the channel page: the post lands in this channel and the page reloads
        withText(page.getWindow().getDecorView(), "发布消息").performClick();
        ChannelMessageCreateActivity create = opened(page, ChannelMessageCreateActivity.class);
        // The write screen gets the channel id 12 from the page, and the post is stored in that
        // channel.
        assertEquals(12, create.channelId);
        ((EditText) create.findViewById(R.id.tt_channel_message_text)).setText("我也来说电影");
        create.findViewById(R.id.tt_create_channel_message_header).findViewById(R.id.tt_register_header_next).performClick();
        assertTrue(toast("发表成功", 5000));
        assertEquals(12, GroundFeedTest.tweet(server, "我也来说电影").channelId);
        // The channel page reloads after the post and shows it.
        assertTrue(AppHost.until(() -> AppHost.screen(page).contains("我也来说电影"), 5000));
    }

    /**
     * Depth-first search for the first long-clickable view in child order, root included; unlike
     * withText it does not check visibility.
     */
    static View longClickable(View root) {
        if (root.isLongClickable())
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = longClickable(((ViewGroup) root).getChildAt(i));
                if (v != null)
                    return v;
            }
        return null;
    }

    /**
     * Depth-first search for the first ListView under root, root included; used to reach a
     * dialog's list without an id.
     */
    static ListView findList(View root) {
        if (root instanceof ListView)
            return (ListView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) root).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }
}
