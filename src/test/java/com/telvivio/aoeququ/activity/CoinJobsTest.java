/*
 * Drives the app's gift, coin, recharge, lucky-draw and sign-in features end to end under
 * Robolectric against an in-process server replacement. Each test seeds accounts and catalogue
 * entries, logs in through AppHost, reaches a screen by tapping Me-tab entries, and then checks
 * both the rendered text and the server's store. Store reads and writes sit inside
 * synchronized(server.lock()) because the server answers on its own threads. AppHost.run and
 * AppHost.until advance the app and wait for asynchronous replies, so each tap is followed by one
 * of them before asserting. Alipay's PayTask is shadowed by PayTaskAsTestSets, whose static flag
 * decides whether a payment is reported made.
 */
package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.TweetManager;

import imserver.CoinStore;
import imserver.ImServer;
import imserver.Store;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Gifts, coins and tasks, recharge and its records, the lucky draw and the daily sign-in, each
 * run as a user runs it: log in, reach the screen the way the app leads there, tap and type, and
 * read what the screen and the server replacement hold then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp", shadows = CoinJobsTest.PayTaskAsTestSets.class, instrumentedPackages = "com.alipay.sdk")
public class CoinJobsTest {

    /** Short of coins opens recharge, a wrong count is refused, else the gift goes out. */
    @Test
    public void sendGift() throws Exception {
        // seed returns the server, so the calls chain; the sender starts with 100 coins.
        ImServer server = AppHost.server().seed("user 13800000141 secret1 Ann").seed("user 13800000142 secret2 Bob")
                .seed("balance 13800000141 100");
        // Gift prices are 10 and 30, which the counts below rely on: 3 of the first cost 30 and
        // leave 70, while 4 of the second would cost 120, more than the 100 held.
        giftCatalogue(server);
        Activity main = logIn("13800000141", "secret1");
        int bob = user(server, "13800000142").id;
        // With the cache emptied, the screen must fetch the catalogue from the server, so the wait
        // below lasts until a gift name appears.
        GiftCache.getInstance().saveGifts(new ArrayList<>()); // not cached yet: the catalogue comes while the screen is open
        Activity choose = AppHost.start(new Intent(main, ChooseGiftActivity.class).putExtra("user_id", bob));
        assertTrue(AppHost.until(() -> AppHost.screen(choose).contains("蛋糕"), 5000));
        System.out.println(AppHost.screen(choose));
        assertTrue(AppHost.screen(choose).contains("我的余额：100"));

        // A count that is not a number is refused on the screen with a toast and never reaches the
        // server.
        tapItem(choose, R.id.tt_activity_choose_gift_list, 1);
        typeInDialog("两个");
        assertEquals("请输入正确数量", ShadowToast.getTextOfLatestToast());

        tapItem(choose, R.id.tt_activity_choose_gift_list, 1);
        typeInDialog("4");
        // 4 × 30 = 120 exceeds the balance of 100, so the app opens recharge instead of sending.
        assertTrue(opened(PayActivity.class));

        // a count the screen lets through but the server refuses
        tapItem(choose, R.id.tt_activity_choose_gift_list, 0);
        // Zero passes the screen's own check but the server refuses it; the screen then shows the
        // toast, stays open and drops its dialog.
        typeInDialog("0");
        assertTrue(AppHost.until(() -> "请输入正确数量".equals(ShadowToast.getTextOfLatestToast()) && choose.isFinishing() == false
                && ((ChooseGiftActivity) choose).mDialog == null, 5000));

        tapItem(choose, R.id.tt_activity_choose_gift_list, 0);
        typeInDialog("3");
        // Only an accepted gift finishes the screen, so waiting for isFinishing waits for the
        // server's answer.
        assertTrue(AppHost.until(choose::isFinishing, 5000));
        assertEquals("赠送礼物成功，花费30金币", ShadowToast.getTextOfLatestToast());
        // Store fields are read under the server's lock so they are not seen mid-update.
        synchronized (server.lock()) {
            assertEquals(70, user(server, "13800000141").balance);
            // The newest exchange must be this send: to the receiver, with the typed count of 3.
            CoinStore.Exchange sent = last(server.store().coins.exchanges);
            assertEquals(bob, sent.toId);
            assertEquals(3, sent.num);
            // The gift also leaves a message in the store, addressed to the receiver and of type
            // 8.
            Store.Message gift = last(server.store().messages);
            assertEquals(8, gift.info.getMsgType());
            assertEquals(bob, gift.info.getToId());
        }
    }

    /** The Me tab's gift records list what came in and what went out, once each. */
    @Test
    public void giftRecords() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000143 secret1 Cid").seed("user 13800000144 secret2 Dee");
        giftCatalogue(server);
        int cid = user(server, "13800000143").id, dee = user(server, "13800000144").id;
        synchronized (server.lock()) {
            // As the assertions below read these calls, the arguments are sender, receiver, gift
            // id and count: the user receives 2 of gift 1 and 5 of gift 2, and sends 1 of gift 2.
            server.store().coins.addExchange(dee, cid, 1, 2);
            server.store().coins.addExchange(cid, dee, 2, 1);
            server.store().coins.addExchange(dee, cid, 2, 5);
        }
        Activity main = logIn("13800000143", "secret1");
        Activity records = open(main, R.id.openMyGift);
        // Both record lists load from the server, so the test waits before reading the screen.
        AppHost.run(1500);
        String received = AppHost.screen(records);
        System.out.println(received);
        // The first argument is the failure message, so a failing run prints the whole screen.
        assertTrue(received, received.contains("礼物 : 蛋糕X5") && received.contains("礼物 : 玫瑰X2"));
        assertTrue(received.contains("Dee"));
        // A received row's return-gift button opens the gift chooser.
        button(records, "回赠").performClick();
        assertTrue(opened(ChooseGiftActivity.class));
        // The sent gift must not appear among the received ones.
        assertFalse(received.contains("礼物 : 蛋糕X1"));

        // This control switches the records screen to the sent list.
        records.findViewById(R.id.tt_exchange_gift_send).performClick();
        AppHost.run(300);
        String sent = AppHost.screen(records);
        System.out.println(sent);
        assertTrue(sent, sent.contains("礼物 : 蛋糕X1") && !sent.contains("礼物 : 玫瑰X2"));

        // opened again: the lists are asked again and still hold each gift once
        records.findViewById(R.id.tt_register_header_back).performClick();
        // Opening the screen again asks the server once more; stale rows kept from the first visit
        // would show as duplicates.
        Activity again = open(main, R.id.openMyGift);
        AppHost.run(1500);
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.tt_list_recieve)).getRefreshableView();
        // The pull-to-refresh adapter also counts header and footer views, so these are subtracted
        // to count gift rows only: 2 received entries.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // pulled up, the received list pages on from its own last gift: none older, none repeated
        PullToRefreshListView pull = again.findViewById(R.id.tt_list_recieve);
        // The listener is a private field, so reflection fetches it to fire a pull-up without a
        // touch gesture.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "mOnRefreshListener2")
                .onPullUpToRefresh(pull);
        AppHost.run(1500);
        // Still 2 means the page after the oldest gift added nothing and repeated nothing.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** Sign in on the popup, then claim the sign-in task on the coin page. */
    @Test
    public void signInThenClaimTask() throws Exception {
        // No sign-in is stored for this user, so the login leads to the sign-in popup.
        ImServer server = AppHost.server().seed("user 13800000145 secret1 Eve").seed("balance 13800000145 40");
        Activity main = logIn("13800000145", "secret1");
        // follow returns the screen that main started, here the popup.
        Activity pop = AppHost.follow(main);
        assertTrue(pop instanceof SignInPopActivity);
        System.out.println(AppHost.screen(pop));
        assertTrue(AppHost.screen(pop).contains("第七天"));
        // Back is swallowed: the popup stays until the user signs in.
        pop.onBackPressed();
        assertFalse(pop.isFinishing());
        pop.findViewById(R.id.tt_sign_in_confirm).performClick();
        assertTrue(AppHost.until(pop::isFinishing, 5000));
        synchronized (server.lock()) {
            // One confirmed sign-in sets the day count to 1.
            assertEquals(1, user(server, "13800000145").signDays);
        }

        Activity coins = open(main, R.id.openMyCoinPage);
        AppHost.run(1500);
        String shown = AppHost.screen(coins);
        System.out.println(shown);
        // The coin page shows the balance of 40 and both the newcomer and the daily task lists.
        assertTrue(shown, shown.contains("40") && shown.contains("新手任务") && shown.contains("完善个人资料")
                && shown.contains("日常任务") && shown.contains("每日签到") && shown.contains("发布频道帖子"));

        // The first visible claim button belongs to the sign-in task just earned; it pays 5 coins,
        // so 40 becomes 45 and the task leaves the list.
        button(coins, "领取金币").performClick();
        assertTrue(AppHost.until(() -> "任务领奖成功,获取5金币".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppHost.run(1500);
        shown = AppHost.screen(coins);
        assertTrue(shown, shown.contains("45") && !shown.contains("每日签到"));

        // a task's action: "fill in the profile" opens the profile page
        ((ListView) coins.findViewById(R.id.tt_my_coin_view)).performItemClick(null, 1, 1);
        AppHost.run(300);
        button(coins, "去完善").performClick();
        AppHost.run(300);
        // The action opens the profile page, read from the intent the coin page started.
        assertEquals(FillPersonInfoActivity.class.getName(),
                shadowOf(coins).getNextStartedActivity().getComponent().getClassName());

        // The header's right-hand button opens the rules page in a web view, whose address travels
        // as the webview_url extra.
        coins.findViewById(R.id.tt_register_header_next).performClick();
        Intent rules = shadowOf(coins).getNextStartedActivity();
        assertEquals("http://www.appsite.example/rule_gold.html", rules.getStringExtra("webview_url"));
    }

    /** Signed in already today, the next login opens no popup. */
    @Test
    public void noSignInPopupOnceSigned() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000146 secret1 Fay");
        synchronized (server.lock()) {
            // Marking today as signed makes the login's sign-in query find nothing to do.
            user(server, "13800000146").signDays = 3;
            user(server, "13800000146").lastSignDay = today();
        }
        Activity main = logIn("13800000146", "secret1");
        AppHost.run(1000);
        // No started activity means no popup was opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A sign-in the server refuses (done elsewhere today) closes the popup. */
    @Test
    public void refusedSignInClosesPopup() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000150 secret1 Jo");
        Activity main = logIn("13800000150", "secret1");
        Activity pop = AppHost.follow(main);
        assertTrue(pop instanceof SignInPopActivity);
        synchronized (server.lock()) {
            // Marking today as signed only after the popup is open makes the server refuse the
            // confirm that follows.
            user(server, "13800000150").lastSignDay = today();
        }
        pop.findViewById(R.id.tt_sign_in_confirm).performClick();
        assertTrue(AppHost.until(pop::isFinishing, 3000));
        synchronized (server.lock()) {
            // The refused sign-in leaves the day count at 0, though the popup still closes.
            assertEquals(0, user(server, "13800000150").signDays);
        }
    }

    /**
     * Recharge checks the choices, WeChat is not installed, an Alipay payment the
     * user cancels leaves the order unpaid, and the records list the orders.
     */
    @Test
    public void rechargeAndRecords() throws Exception {
        // A balance of 8 lets the end of the test show that neither order added coins.
        ImServer server = AppHost.server().seed("user 13800000147 secret1 Gus").seed("balance 13800000147 8");
        commodities(server);
        Activity main = logIn("13800000147", "secret1");
        Activity coins = open(main, R.id.openMyCoinPage);
        coins.findViewById(R.id.tt_my_coin_pay).performClick();
        Activity pay = AppHost.follow(coins);
        AppHost.run(1500);
        String shown = AppHost.screen(pay);
        System.out.println(shown);
        // The packages appear with their coin counts, prices and descriptions as seeded.
        assertTrue(shown, shown.contains("60金币") && shown.contains("12元") && shown.contains("6元买60金币"));

        // The checks come in order: goods first, then payment method, then whether WeChat is
        // installed.
        pay.findViewById(R.id.tt_pay_confirm).performClick();
        assertEquals("请选择交易物品", ShadowToast.getTextOfLatestToast());
        tapItem(pay, R.id.tt_pay_good_gridview, 1);
        pay.findViewById(R.id.tt_pay_confirm).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.tt_pay_type_wx).performClick();
        pay.findViewById(R.id.tt_pay_confirm).performClick();
        assertEquals("需要安装微信", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.tt_pay_type_ali).performClick();
        pay.findViewById(R.id.tt_pay_confirm).performClick();
        // With paid false the shadow passes to the real pay call, and the screen reports the
        // payment cancelled.
        assertTrue(AppHost.until(() -> "支付失败 :用户取消".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A second order, for the other package, also goes through Alipay without payment.
        tapItem(pay, R.id.tt_pay_good_gridview, 0);
        pay.findViewById(R.id.tt_pay_confirm).performClick();
        AppHost.run(1500);
        synchronized (server.lock()) {
            int gus = user(server, "13800000147").id, orders = 0;
            for (CoinStore.Order o : server.store().coins.orders)
                if (o.userId == gus) {
                    // Both orders stay unpaid and the balance stays 8, so no coins are granted
                    // without payment.
                    assertEquals(CoinStore.UNPAID, o.status);
                    orders++;
                }
            assertEquals(2, orders);
            assertEquals(8, user(server, "13800000147").balance);
        }

        pay.findViewById(R.id.tt_register_header_next).performClick();
        Activity records = AppHost.follow(pay);
        AppHost.run(1500);
        shown = AppHost.screen(records);
        System.out.println(shown);
        // The 60-coin order, placed second, is listed above the 130-coin one, so the records show
        // the newest first.
        assertTrue(shown, shown.contains("充值记录") && shown.indexOf("60金币") < shown.indexOf("130金币")
                && shown.contains("12元买130金币"));
    }

    /** A payment the provider reports made is checked with the server, whose order is unpaid. */
    @Test
    public void paymentReportedMadeIsCheckedWithServer() throws Exception {
        // The flag is static and shared by every test in the JVM, so it is reset in finally even
        // when the body fails.
        PayTaskAsTestSets.paid = true;
        try {
            paidOrder();
        } finally {
            PayTaskAsTestSets.paid = false;
        }
    }

    private static void paidOrder() throws Exception {
        // Nothing marks this order paid on the server, so the server's check disagrees with the
        // provider.
        commodities(AppHost.server().seed("user 13800000149 secret1 Ida"));
        Activity main = logIn("13800000149", "secret1");
        Activity coins = open(main, R.id.openMyCoinPage);
        coins.findViewById(R.id.tt_my_coin_pay).performClick();
        Activity pay = AppHost.follow(coins);
        AppHost.run(1500);
        tapItem(pay, R.id.tt_pay_good_gridview, 0);
        pay.findViewById(R.id.tt_pay_type_ali).performClick();
        pay.findViewById(R.id.tt_pay_confirm).performClick();
        // The toast reports the package bought but unpaid, as the server's order status says.
        assertTrue(AppHost.until(() -> "购买60金币，未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The Alipay stand-in, unless a test has set it to report the payment made. */
    @Implements(PayTask.class)
    public static class PayTaskAsTestSets {
        /**
         * Read on each pay call; true makes pay report success without calling the real SDK.
         */
        static boolean paid;

        /**
         * The real PayTask instance is needed so that directlyOn can run the unshadowed pay
         * method.
         */
        @RealObject
        private PayTask real;

        @Implementation
        protected String pay(String orderInfo) {
            // A fixed result string in the form the app parses, which it treats as a payment made.
            return paid ? "resultStatus={9000};memo={};result={}"
                    : Shadow.directlyOn(real, PayTask.class, "pay", ReflectionHelpers.ClassParameter.from(String.class, orderInfo));
        }
    }

    /**
     * Each shared tweet gives one draw (the same tweet again gives none); the tapped card
     * reveals the prize won among all nine and the coins are added; further taps wait for "领奖".
     */
    @Test
    public void luckyDraw() throws Exception {
        // Two posts give two distinct tweet ids to share.
        ImServer server = AppHost.server().seed("user 13800000148 secret1 Hal").seed("balance 13800000148 10")
                .seed("post 13800000148 0 hello ground").seed("post 13800000148 0 hello again");
        Activity main = logIn("13800000148", "secret1");
        List<Integer> tweets;
        synchronized (server.lock()) {
            // The ids are copied under the lock so the list can be used after it is released.
            tweets = new ArrayList<>(server.store().tweets.tweets.keySet());
        }
        // The third share repeats the second tweet, so only two of the three shares earn a draw.
        for (int tweet : new int[] { tweets.get(0), tweets.get(1), tweets.get(1) }) {
            TweetManager.getInstance().getPrizeListForTweet(tweet); // as a share of that tweet does
            AppHost.run(500);
        }
        assertTrue(AppHost.until(() -> shareRefusal() != null, 3000));
        // The refusal arrives as the result_string extra of the share broadcast.
        assertEquals("这条动态已分享过", shareRefusal());

        Activity prize = open(main, R.id.openPrize);
        AppHost.run(1500);
        assertTrue(AppHost.screen(prize), AppHost.screen(prize).contains("您还有2次抽奖机会"));
        // Before any draw no card shows a coin amount.
        assertFalse(AppHost.screen(prize).contains("金币"));

        int won = draw(prize, 4, "您还有1次抽奖机会");
        // While the cards still show their prizes a tap is ignored, so the chance count stays at
        // 1.
        tapItem(prize, R.id.tt_prize_pic, 2); // ignored until the cards are turned back
        AppHost.run(1000);
        assertTrue(AppHost.screen(prize).contains("您还有1次抽奖机会"));
        // Pressing the header button collects the prize and turns the cards back.
        prize.findViewById(R.id.tt_register_header_next).performClick(); // 领奖
        AppHost.run(300);
        assertFalse(AppHost.screen(prize).contains("金币"));
        won += draw(prize, 7, "您还有0次抽奖机会");
        synchronized (server.lock()) {
            // The balance grows by exactly the coins revealed on the two tapped cards.
            assertEquals(10 + won, user(server, "13800000148").balance);
            // Both chances are used, so the server holds none for this user.
            assertTrue(server.store().coins.chances(user(server, "13800000148").id).isEmpty());
        }
    }

    /** Taps a card; returns the coins it reveals once all nine show theirs. */
    private static int draw(Activity prize, int card, String left) {
        // The wait on the chance text is what shows the server answered the draw.
        tapItem(prize, R.id.tt_prize_pic, card);
        assertTrue(AppHost.until(() -> AppHost.screen(prize).contains(left), 5000));
        AppHost.run(300);
        System.out.println(AppHost.screen(prize));
        AdapterView<?> grid = prize.findViewById(R.id.tt_prize_pic);
        int cards = 0;
        // All nine cards must show a coin amount, not only the tapped one.
        for (int i = 0; i < 9; i++)
            cards += ((TextView) grid.getChildAt(i).findViewById(R.id.tt_item_prize_cnt)).getText().toString().endsWith("金币") ? 1 : 0;
        assertEquals(9, cards);
        String won = ((TextView) grid.getChildAt(card).findViewById(R.id.tt_item_prize_cnt)).getText().toString();
        // The tapped card's text, such as 15金币, is parsed to 15 once the unit is removed.
        return Integer.parseInt(won.replace("金币", ""));
    }

    // ---- helpers

    private static Activity logIn(String phone, String password) throws Exception {
        // AppHost.logIn returns null when no screen opened, which the assertion reports.
        Activity main = AppHost.logIn(phone, password);
        assertNotNull("login opened no screen", main);
        // the sign-in query follows the login; wait for its popup, if any
        AppHost.until(() -> shadowOf(main).peekNextStartedActivity() != null, 3000);
        return main;
    }

    /** Whether the app has opened a screen of that type since this was asked last. */
    private static boolean opened(Class<? extends Activity> type) {
        // The loop drains every pending start, so a later call only sees screens opened after this
        // one; |= keeps a match found in any of them.
        boolean found = false;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
            found |= type.getName().equals(next.getComponent().getClassName());
        return found;
    }

    /** Taps an entry of the Me tab and returns the screen it opens. */
    private static Activity open(Activity main, int entry) {
        // The Me tab holds the entries, and the short run lets it show before the loop clears
        // earlier starts so that follow picks up the new screen.
        main.findViewById(R.id.tabbutton_internal).performClick();
        AppHost.run(300);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened before (the sign-in popup) is left behind
        }
        main.findViewById(entry).performClick();
        return AppHost.follow(main);
    }

    /** The coin packages on sale, seeded once for the server of this JVM. */
    private static void commodities(ImServer server) {
        // Guarded on emptiness so a second test does not add the same packages again to a store
        // that already holds them.
        synchronized (server.lock()) {
            if (server.store().coins.commodities.isEmpty())
                server.seed("commodity 1 600 60 60金币 6元买60金币").seed("commodity 2 1200 130 130金币 12元买130金币");
        }
    }

    /** The gifts on sale, seeded once for the server of this JVM. */
    private static void giftCatalogue(ImServer server) {
        // Same guard as for the packages: the gifts are added only while the store has none.
        synchronized (server.lock()) {
            if (server.store().gifts.isEmpty())
                server.seed("gift 1 10 玫瑰").seed("gift 2 30 蛋糕");
        }
    }

    /**
     * Taken under the lock; callers that change the returned user do so inside their own lock
     * block.
     */
    private static Store.User user(ImServer server, String phone) {
        synchronized (server.lock()) {
            return server.store().findAccount(0, phone);
        }
    }

    /**
     * Year × 1000 + day of year, so day 45 of year Y is Y × 1000 + 45; this only works while the
     * server stores lastSignDay in the same form.
     */
    private static int today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Throws on an empty list, which here makes the test fail.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The refusal the last share.tweet broadcast carried, or null. */
    private static String shareRefusal() {
        // Searched from the newest broadcast back, so the latest share's result wins.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if ("com.telvivio.aoeququ.imlib.share.tweet".equals(sent.get(i).getAction()))
                return sent.get(i).getStringExtra("result_string");
        return null;
    }

    /**
     * The run before the tap lets the grid lay out its children; the position also serves as the
     * item id.
     */
    private static void tapItem(Activity activity, int gridId, int position) {
        AdapterView<?> grid = activity.findViewById(gridId);
        AppHost.run(200);
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppHost.run(200);
    }

    /** Types into the input dialog open now and presses its first button (confirm). */
    private static void typeInDialog(String text) {
        // The newest dialog is the one the last item tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        find(content, EditText.class).setText(text);
        // The first Button found depth-first is taken as confirm.
        find(content, Button.class).performClick();
        AppHost.run(300);
    }

    /**
     * Depth-first, checking the view itself before its children, and returning null when nothing
     * matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static Button button(Activity activity, String text) {
        return buttonIn(activity.getWindow().getDecorView(), text);
    }

    /**
     * Hidden subtrees are skipped, so a button with the same text in a hidden row cannot be picked
     * up.
     */
    private static Button buttonIn(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof Button && text.equals(((Button) view).getText().toString()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
