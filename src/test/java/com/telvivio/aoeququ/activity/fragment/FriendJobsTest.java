/*
 * Drives one logged-in session through the friend screens in a fixed order, and later steps depend
 * on earlier ones. The MyFriendActivity opened first stays open: the number search, the phone
 * contacts and Ben's profile are all started from it. The in-process server is seeded with five
 * accounts, one friendship, one pending request and one post. Results are checked on the screen
 * text and, for friendships and requests, in the server's Store. PhoneBook supplies the device
 * contacts that the phone-contacts screen reads, and profile() reaches the UserInfoFragment inside
 * a profile screen so its menu popup can be driven.
 */
package com.telvivio.aoeququ.activity.fragment;

import static com.telvivio.aoeququ.activity.ContactScreens.dialogTap;
import static com.telvivio.aoeququ.activity.ContactScreens.dialogText;
import static com.telvivio.aoeququ.activity.ContactScreens.dialogType;
import static com.telvivio.aoeququ.activity.ContactScreens.open;
import static com.telvivio.aoeququ.activity.ContactScreens.tapInRow;
import static com.telvivio.aoeququ.activity.ContactScreens.tapRow;
import static com.telvivio.aoeququ.activity.ContactScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.ChannelActivity;
import com.telvivio.aoeququ.activity.FindUserActivity;
import com.telvivio.aoeququ.activity.GiftExchangeInfoActivity;
import com.telvivio.aoeququ.activity.MyFriendActivity;
import com.telvivio.aoeququ.activity.NewFriendActivity;
import com.telvivio.aoeququ.activity.PhoneCotactActivity;
import com.telvivio.aoeququ.activity.UserInfoActivity;

import imserver.ImServer;
import imserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Find by number, a friend's profile (delete, block), friend request, accepting one,
 * phone contacts, my friends: Ann works through her friends from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FriendJobsTest {

    /** The host's contacts provider: the phone book rows Ann's phone holds. */
    public static final class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri, projection, selection and sort are ignored, so every contacts query returns
            // the same two rows in NUMBER, DISPLAY_NAME order. The first number belongs to Eve's
            // seeded account and the second to no account, which gives the one "to add" and one
            // "to invite" entries asserted on the phone screen.
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            c.addRow(new Object[] {"13800001305", "Eve at work"});
            c.addRow(new Object[] {"13900001399", "Gran"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes to the provider change nothing and report no row, so the phone book stays exactly
         * the two rows above for the whole test.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Finds the profile fragment by its container id; the cast fails with a ClassCastException if
     * the screen is not a FragmentActivity or holds another fragment type there.
     */
    private static UserInfoFragment profile(Activity info) {
        return (UserInfoFragment) ((FragmentActivity) info).getSupportFragmentManager().findFragmentById(R.id.contactFragment);
    }

    @Test
    public void friends() throws Exception {
        // The provider is registered before login so that any contacts query the app makes during
        // the test lands on PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ImServer server = AppHost.server();
        // The post seed gives Dan the post his profile must show, "friends" makes Ann and Ben
        // friends from the start, and "ask" leaves Cat's pending request to Ann, which the
        // new-friend screen lists.
        server.seed("user 13800001301 pw1301 Ann").seed("user 13800001302 pw Ben").seed("user 13800001303 pw Cat")
                .seed("user 13800001304 pw Dan").seed("user 13800001305 pw Eve").seed("post 13800001304 0 Dan的帖子")
                .seed("friends 13800001301 13800001302").seed("ask 13800001303 13800001301 I am Cat from school");
        Store store = server.store();
        Store.User ann = store.findAccount(0, "13800001301");
        Store.User ben = store.findAccount(0, "13800001302");
        Store.User cat = store.findAccount(0, "13800001303");
        // The Store is changed under the server's lock because the server works on it from its own
        // threads. This exchange between Eve's and Dan's accounts is what later appears as Dan's
        // gift count of 5 and as Eve in his gift records.
        synchronized (server.lock()) {
            store.coins.addExchange(store.findAccount(0, "13800001305").id, store.findAccount(0, "13800001304").id, 1, 5);
        }

        Activity main = AppHost.logIn("13800001301", "pw1301");
        // Gives the work started by the login time to settle before the first tap.
        AppHost.run(2000);

        // my friends
        main.findViewById(R.id.tt_my_fragment_my_friend).performClick();
        Activity friends = open(main, MyFriendActivity.class);
        // AppHost.until polls the condition for up to the given milliseconds; the assertion fails
        // if Ben never appears.
        assertTrue(AppHost.until(() -> AppHost.screen(friends).contains("Ben"), 5000));
        System.out.println(AppHost.screen(friends));

        // Cat's request, agreed
        main.findViewById(R.id.openMyNewFriendPage).performClick();
        Activity news = open(main, NewFriendActivity.class);
        AppHost.run(1000);
        System.out.println(AppHost.screen(news));
        // The server side is checked first (Cat enters Ann's friends map), then the row's own
        // state text.
        tapInRow(news, "Cat请求加你为好友", "同意");
        assertTrue(AppHost.until(() -> ann.friends.containsKey(cat.id), 5000));
        assertTrue(AppHost.until(() -> AppHost.screen(news).contains("已添加"), 5000));

        // find a person by number; an empty and an unknown number are refused first
        friends.findViewById(R.id.tt_register_header_next).performClick();
        Activity find = open(friends, FindUserActivity.class);
        find.findViewById(R.id.search_btn).performClick();
        // The empty field is refused before any request is made, so the toast is read at once. The
        // unknown number that follows needs a round trip to the server, hence the polling.
        assertEquals(find.getString(R.string.please_add_friend_number), toast());
        ((EditText) find.findViewById(R.id.search_et_phone)).setText("13900001399");
        find.findViewById(R.id.search_btn).performClick();
        assertTrue(AppHost.until(() -> toast().equals(find.getString(R.string.friend_number_error)), 5000));
        ((EditText) find.findViewById(R.id.search_et_phone)).setText("13800001304");
        find.findViewById(R.id.search_btn).performClick();
        assertTrue(AppHost.until(() -> AppHost.screen(find).contains("Dan"), 5000));
        System.out.println(AppHost.screen(find));

        // Dan's profile, blocked
        tapRow(find, "Dan");
        Activity dan = open(find, UserInfoActivity.class);
        assertNotNull(dan);
        AppHost.run(1500);
        System.out.println(AppHost.screen(dan));
        // his post and the gifts he got are shown and open his posts and his gift records
        assertTrue(AppHost.until(() -> AppHost.screen(dan).contains("Dan的帖子"), 5000));
        // The 5 comes from the exchange recorded under the lock before login.
        assertEquals("5", ((TextView) dan.findViewById(R.id.tt_person_info_gift_cnt)).getText().toString());
        dan.findViewById(R.id.tt_user_tweet_info).performClick();
        Activity posts = open(dan, ChannelActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(posts).contains("Dan的帖子"), 5000));
        // The gift entry is driven by a raw ACTION_DOWN at (1, 1) rather than by performClick.
        dan.findViewById(R.id.tt_person_info_gift).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Activity gifts = open(dan, GiftExchangeInfoActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(gifts).contains("Eve"), 5000));
        UserInfoFragment danInfo = profile(dan);
        // Dan is not Ann's friend, so the profile carries the otherinfo text; Ben's profile later
        // carries friendinfo instead.
        assertTrue(AppHost.screen(dan).contains(dan.getString(R.string.otherinfo)));
        // "打招呼" asks for a greeting, sent with the friend request
        danInfo.getView().findViewById(R.id.tt_persion_info_send_message).performClick();
        dialogType("Hi Dan, Ann here");
        dialogTap(dan.getString(R.string.confirm));
        assertTrue(AppHost.until(() -> toast().equals("发送成功"), 5000));
        // Finding a stored request from Ann with exactly the typed text shows that the greeting
        // travelled with the friend request.
        assertTrue(store.requests.stream().anyMatch(r -> r.from == ann.id && r.text.equals("Hi Dan, Ann here")));
        danInfo.getView().findViewById(R.id.right_layout).performClick();
        // popupWindow3 is read only after the click on right_layout, which comes first.
        danInfo.popupWindow3.getContentView().findViewById(R.id.tt_pop_blacklist).performClick();
        // Lets the confirm dialog appear before its text is read.
        AppHost.run(300);
        assertTrue(dialogText().contains("您是否拉黑该老乡？"));
        dialogTap(dan.getString(R.string.yes));
        assertTrue(AppHost.until(() -> toast().equals("拉黑成功"), 5000));

        // the phone book matched; Eve asked with a message, Gran invited by SMS
        friends.findViewById(R.id.openMyPhoneContactPage).performClick();
        Activity phone = open(friends, PhoneCotactActivity.class);
        // Up to 8 seconds, since the contacts are matched against the server before the rows show.
        assertTrue(AppHost.until(() -> AppHost.screen(phone).contains("Gran"), 8000));
        String shown = AppHost.screen(phone);
        System.out.println(shown);
        // Eve's number matches an account and so is counted as a friend to add; Gran's matches
        // none and is counted as one to recommend.
        assertTrue(shown.contains("1位好友待添加"));
        assertTrue(shown.contains("1位好友可推荐"));
        tapInRow(phone, "Eve", "添加");
        dialogType("Hi Eve, it is Ann");
        dialogTap(phone.getString(R.string.confirm));
        assertTrue(AppHost.until(() -> AppHost.screen(phone).contains("待验证"), 5000));
        Store.User eve = store.findAccount(0, "13800001305");
        // The request must be addressed to Eve with groupId 0, the typed text and state 0; the
        // nearby test uses a non-zero groupId for a group join.
        assertTrue(AppHost.until(() -> store.requests.stream().anyMatch(r -> r.from == ann.id && r.to == eve.id
                && r.groupId == 0 && r.text.equals("Hi Eve, it is Ann") && r.state == 0), 5000));
        tapInRow(phone, "Gran", "邀请");
        // Inviting Gran starts an activity instead of sending a server request, so only a started
        // intent is checked, then printed with its extras.
        Intent sms = shadowOf(phone).getNextStartedActivity();
        assertNotNull(sms);
        System.out.println(sms + " " + sms.getExtras());

        // Ben's profile from my friends, friendship ended
        tapRow(friends, "Ben");
        Activity benInfo = open(friends, UserInfoActivity.class);
        AppHost.run(1500);
        System.out.println(AppHost.screen(benInfo));
        UserInfoFragment benFragment = profile(benInfo);
        assertTrue(AppHost.screen(benInfo).contains(benInfo.getString(R.string.friendinfo)));
        // "发消息" with a friend opens the chat
        benFragment.getView().findViewById(R.id.tt_persion_info_send_message).performClick();
        // With a friend the same button opens the chat, whereas on Dan's profile it asked for a
        // greeting.
        assertNotNull(open(benInfo, com.telvivio.aoeququ.activity.MessageActivity.class));
        benFragment.getView().findViewById(R.id.right_layout).performClick();
        // tt_pop_first is the delete entry on a friend's profile, as the confirm text below shows.
        benFragment.popupWindow3.getContentView().findViewById(R.id.tt_pop_first).performClick();
        AppHost.run(300);
        assertTrue(dialogText().contains("您是否删除该好友？"));
        dialogTap(benInfo.getString(R.string.yes));
        // Both directions of the friendship go: Ann's map is polled, and Ben's is read once after
        // Ann's has emptied.
        assertTrue(AppHost.until(() -> !ann.friends.containsKey(ben.id), 5000));
        assertFalse(ben.friends.containsKey(ann.id));
        assertTrue(AppHost.until(() -> toast().equals(benInfo.getString(R.string.leave_freind_ok)), 5000));
    }
}
