/*
 * Exercises the chat screens against the local server replacement. logInAnn seeds three users, two
 * friendships and one group once per JVM, then logs Ann in and leaves the main screen on the chat
 * tab. Other users act through ChatPeer clients, and each test checks both Ann's screens and what
 * the server stored, reading the store under server.lock(). The lookup helpers return -1, null or
 * false instead of throwing, so they can sit inside AppHost.until polling. The voice and ring
 * tests install Robolectric shadow sources for audio input, an encoder and the media player before
 * Ann logs in.
 */
package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.protobuf.IMMessage;
import com.telvivio.aoeququ.util.FileUtil;

import imserver.Frame;
import imserver.ImServer;
import imserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The conversation list, text chat with a user and a group (delivered by the server to the
 * other side, kept for an offline one), the notification of a message in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /** push command of a chat message */
    private static final int PUSH_MESSAGE = 3033;

    /** Logs Ann in (Bob, Dan, a group of the three); returns the main screen on the chat tab. */
    private static boolean seeded;

    /**
     * The static seeded flag keeps the base seed from being applied a second time, since the
     * server lives for the whole JVM while every test logs in anew; the varargs lines are seeded
     * on each call.
     */
    static Activity logInAnn(String... seed) throws Exception {
        ImServer server = AppHost.server();
        if (!seeded) {
            seeded = true;
            server.seed("user 13800000021 secret1 Ann").seed("user 13800000022 secret2 Bob")
                    .seed("user 13800000023 secret3 Dan").seed("friends 13800000021 13800000022")
                    .seed("friends 13800000021 13800000023")
                    .seed("group Walkers 13800000021 13800000022 13800000023");
        }
        for (String line : seed) {
            server.seed(line);
        }
        Activity main = AppHost.logIn("13800000021", "secret1");
        assertNotNull(main);
        // Empties the queue of started activities, so a later follow(main) only sees what the test
        // itself opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login opened on its own (the sign-in popup)
        }
        main.findViewById(R.id.tabbutton_chat).performClick();
        return main;
    }

    /**
     * Account ids are assigned by the server, so the tests resolve them from phone numbers under
     * the lock instead of writing numbers in.
     */
    static int id(String phone) throws Exception {
        synchronized (AppHost.server().lock()) {
            return AppHost.server().store().findAccount(0, phone).id;
        }
    }

    /** What the app's own openChat builds: MessageActivity with session_id and session_type. */
    static Intent chatIntent(Activity from, int sessionId, int sessionType) {
        // Session type 0 is used for a user and 1 for the group in the tests below.
        Intent intent = new Intent(from, MessageActivity.class);
        ToastUtil.putChatExtras(intent, sessionId, sessionType);
        return intent;
    }

    static Store.Message lastStored() throws Exception {
        synchronized (AppHost.server().lock()) {
            List<Store.Message> all = AppHost.server().store().messages;
            // The last element of the store's message list, or null when the list is empty.
            return all.isEmpty() ? null : all.get(all.size() - 1);
        }
    }

    /**
     * Any exception counts as not yet, so polling in until() goes on instead of failing the test.
     */
    static boolean lastStoredIs(String text) {
        try {
            Store.Message m = lastStored();
            return m != null && text.equals(m.info.getMsgText());
        } catch (Exception e) {
            return false;
        }
    }

    /** The row of the conversation with this target ("user" / "group" + id), or -1. */
    static int row(ListView list, String target) {
        // Targets look like "user" + 1002; items that are not ChatSession, such as notice rows,
        // are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatSession && target.equals(((ChatSession) item).getTarget())) {
                return i;
            }
        }
        return -1;
    }

    private static PopupWindow latestPopup() {
        // Both the long-press menu and the "+" menu are reached through the popup most recently
        // shown in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void conversationListOpensDeletesAndAdds() throws Exception {
        // Both messages are seeded before Ann logs in, so her list has to build both conversations
        // from what the server holds for her.
        Activity main = logInAnn("message 13800000022 13800000021 hello from Bob",
                "message 13800000023 13800000021 hello from Dan");
        ListView list = (ListView) main.findViewById(R.id.ContactListView);
        String bobKey = "user" + id("13800000022");
        String danKey = "user" + id("13800000023");
        assertTrue(AppHost.until(() -> row(list, danKey) >= 0 && row(list, bobKey) >= 0, 5000));
        String screen = AppHost.screen(main);
        assertTrue(screen, screen.contains("hello from Bob") && screen.contains("hello from Dan"));

        // long press Dan's conversation, "删除该聊天": that one goes, Bob's stays
        int rows = list.getCount();
        int dan = row(list, danKey);
        assertTrue(dan > 0);
        // The long-click listener is called directly with the row's child view, and the menu it
        // shows is read back through latestPopup.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(dan), dan, dan);
        ListView operations = (ListView) latestPopup().getContentView()
                .findViewById(R.id.tt_recent_contact_operation_list);
        // The delete entry must be first, since the next line taps index 0.
        assertEquals("删除该聊天", operations.getAdapter().getItem(0));
        operations.performItemClick(operations.getChildAt(0), 0, 0);
        // The count must drop by exactly one, and the checks after it show that the removed row is
        // Dan's.
        assertTrue(AppHost.until(() -> list.getCount() == rows - 1, 2000));
        assertEquals(-1, row(list, danKey));
        assertTrue(row(list, bobKey) >= 0);

        // "+": add a friend opens the user search
        ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_chat)
                .getView().findViewById(R.id.right_layout).performClick();
        // The add-friend entry of the "+" popup starts FindUserActivity; find_type is checked as
        // 2.
        latestPopup().getContentView().findViewById(R.id.addFriend).performClick();
        Intent find = shadowOf(main).getNextStartedActivity();
        assertEquals(FindUserActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(2, find.getIntExtra("find_type", 0));

        // tapping Bob's conversation opens his chat
        int bob = row(list, bobKey);
        // The tap opens MessageActivity with Bob's account id as session_id.
        list.performItemClick(list.getChildAt(bob), bob, bob);
        Activity chat = AppHost.follow(main);
        assertTrue(String.valueOf(chat), chat instanceof MessageActivity);
        assertEquals(id("13800000022"), chat.getIntent().getIntExtra("session_id", 0));
    }

    @Test
    public void textChatWithUserIsDeliveredAndKeptForOffline() throws Exception {
        Activity main = logInAnn();
        int bob = id("13800000022");
        // The chat is started directly with the extras the app puts, rather than by tapping a row.
        Activity chat = AppHost.start(chatIntent(main, bob, 0));
        // Runs the looper for 500 ms of real time so the screen's asynchronous setup is done
        // before the test touches it.
        AppHost.run(500);
        // the title opens Bob's profile
        chat.findViewById(R.id.base_activity_title).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getIntExtra("session_id", 0));
        EditText text = (EditText) chat.findViewById(R.id.message_text);

        // only newlines: nothing goes out
        text.setText("\n\n");
        // Text made only of line breaks is empty once its ends are trimmed, so the send button
        // shows the message_null toast and nothing is sent.
        chat.findViewById(R.id.send_message_btn).performClick();
        assertEquals(chat.getString(R.string.message_null), ShadowToast.getTextOfLatestToast());

        // Bob is offline: the server keeps the message for him
        text.setText("hi Bob");
        chat.findViewById(R.id.send_message_btn).performClick();
        // Sending is asynchronous, so the test polls the store until the last message carries the
        // text.
        assertTrue(AppHost.until(() -> lastStoredIs("hi Bob"), 5000));
        // pending is expected to be exactly Bob's id, because he is not connected when the message
        // is stored.
        assertEquals(Collections.singleton(bob), lastStored().pending);
        assertTrue(AppHost.screen(chat).contains("hi Bob"));

        // Bob comes online and answers: the answer shows in the open chat and is acked
        try (ChatPeer peer = new ChatPeer()) {
            assertEquals(0, peer.logIn("13800000022", "secret2"));
            // The false argument marks a user message, not a group one; a result code of 0 means
            // the server accepted it.
            assertEquals(0, peer.sendText(id("13800000021"), false, "how are you").getResultCode());
            assertTrue(AppHost.until(() -> AppHost.screen(chat).contains("how are you"), 5000));
            Store.Message answer = lastStored();
            // The stored answer is captured before polling, so the check follows that one message
            // even if more are stored later.
            assertTrue(AppHost.until(() -> answer.pending.isEmpty(), 5000));
        }
    }

    @Test
    public void groupChatReachesOnlineMembersAndIsKeptForOthers() throws Exception {
        Activity main = logInAnn();
        int group;
        synchronized (AppHost.server().lock()) {
            // The seed made a single group, so the first key of the groups map is its id.
            group = AppHost.server().store().groups.keySet().iterator().next();
        }
        try (ChatPeer peer = new ChatPeer()) {
            assertEquals(0, peer.logIn("13800000022", "secret2"));
            // Bob is logged in before the group chat opens, so he is online when Ann sends.
            Activity chat = AppHost.start(chatIntent(main, group, 1));
            AppHost.run(500);
            ((EditText) chat.findViewById(R.id.message_text)).setText("hello Walkers");
            chat.findViewById(R.id.send_message_btn).performClick();
            // A one-element array lets the lambda hand out the frame it got; a null from next
            // keeps until() polling.
            Frame[] push = new Frame[1];
            assertTrue(AppHost.until(() -> {
                try {
                    return (push[0] = peer.next(PUSH_MESSAGE, 50)) != null;
                } catch (InterruptedException e) {
                    return false;
                }
            }, 5000));
            // The push body parses as IMServerSendMsgToClientReq; for a group message toId is the
            // group id and fromId the sender.
            IMMessage.MsgInfo got = IMMessage.IMServerSendMsgToClientReq.parseFrom(push[0].body).getMsgInfo();
            assertEquals("hello Walkers", got.getMsgText());
            assertEquals(1, got.getIsGroupMsg());
            assertEquals(group, got.getToId());
            assertEquals(id("13800000021"), got.getFromId());
            // Dan is offline: kept for him
            assertTrue(lastStored().pending.contains(id("13800000023")));
        }
    }

    @Test
    public void picturesPickedInChatAreUploadedAndSent() throws Exception {
        Activity main = logInAnn();
        int bob = id("13800000022");
        Activity chat = AppHost.start(chatIntent(main, bob, 0));
        AppHost.run(500);
        // the emoji button shows the emoji grid; "+" then the album/camera panel in its place
        chat.findViewById(R.id.show_add_emoji_btn).performClick();
        AppHost.run(100);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tt_emoji_fragment_container).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.add_others_panel).getVisibility());
        chat.findViewById(R.id.show_add_photo_btn).performClick();
        AppHost.run(100);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.add_others_panel).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.tt_emoji_fragment_container).getVisibility());
        // album: the photo picker opens for up to 6 pictures
        chat.findViewById(R.id.take_photo_btn).performClick();
        // The album button starts the picker for a result, which is taken from the queue so
        // receiveResult below can answer it.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity.class.getName(),
                pick.intent.getComponent().getClassName());
        assertEquals(6, pick.intent.getIntExtra("phone_cnt", 0));

        // the user picks two pictures of the gallery (files the picker hands back)
        ArrayList<Photo> photos = new ArrayList<Photo>();
        // Two solid-colour 40x30 PNGs in the cache dir give the result real files to read; the
        // colour int keeps the names apart, e.g. Color.RED gives "pick-65536.png".
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            File file = new File(chat.getCacheDir(), "pick" + color + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setUri(Uri.fromFile(file));
            photos.add(photo);
        }
        Bundle extras = new Bundle();
        extras.putSerializable("photos", photos);
        // receiveResult hands the chat the picked list under the photos extra, as if the picker
        // had finished with RESULT_OK.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtras(extras));

        // both are uploaded (HTTP 8080) and go out as picture messages kept for Bob
        assertTrue(AppHost.until(() -> pictureMessages(bob) == 2, 10000));
        // Only picture messages (type 2) pending for Bob are checked; the substring test on the
        // printed key set only needs an upload key to contain the file name.
        synchronized (AppHost.server().lock()) {
            for (Store.Message m : AppHost.server().store().messages) {
                if (m.info.getMsgType() == 2 && m.pending.contains(bob)) {
                    String name = m.info.getMediaMsg().getFileName();
                    assertTrue(name, AppHost.server().store().uploads.keySet().toString().contains(name));
                }
            }
        }
    }

    @Test
    public void pictureKeptFromAnEarlierRunEndsItsProgress() throws Exception {
        logInAnn();
        Context app = RuntimeEnvironment.getApplication();
        // The JPEG is written under the key "kept" before the load starts, so the loader finds it
        // on disk.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getBigPicDir(app) + "kept.jpg")) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        boolean[] done = {false};
        ImageLoader.getInstance().loadImageWithCallback(new ImageView(app), "kept", R.drawable.tt_default_message_image,
                240, 240, R.drawable.tt_default_message_image, R.drawable.tt_default_message_image, () -> done[0] = true);
        // The flag is checked at once with no looper run in between, so the test needs the
        // callback to have run during the call.
        assertTrue(done[0]);
    }

    @Test
    public void voiceHeldAndReleasedIsSentTooShortIsNot() throws Exception {
        // the microphone: a recorded clip (a 440 Hz tone, 8 kHz 16-bit mono) stands for it
        final java.nio.ByteBuffer clip = java.nio.ByteBuffer.allocate(8000 * 2 * 5).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Five seconds at 8000 samples a second, 2 bytes each, fill the 80000-byte buffer; the
        // amplitude 8000 stays well inside the short range.
        for (int i = 0; i < 8000 * 5; i++) {
            clip.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        // flip sets the limit to the bytes written and the position to 0, so reads start at the
        // first sample.
        clip.flip();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // 16000 bytes make one second of 8 kHz 16-bit mono, so a 3200-byte read sleeps
                    // 200 ms; without the sleep the whole clip would be read at once.
                    Thread.sleep(sizeInBytes * 1000L / 16000); // as fast as a microphone gives it
                } catch (InterruptedException e) {
                    return 0;
                }
                // Once the 5 s clip is used up, reads return 0 bytes.
                int n = Math.min(sizeInBytes, clip.remaining());
                clip.get(audioData, offsetInBytes, n);
                return n;
            }
        });
        // the device's AMR-NB encoder: one 32-byte frame (12.2 kbit/s) per 20 ms of sound
        MediaFormat amr = new MediaFormat();
        // An encoder listed with this format lets the app find one for audio/3gpp at 8 kHz mono.
        amr.setString(MediaFormat.KEY_MIME, "audio/3gpp");
        amr.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
        amr.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(amr)
                        .setIsEncoder(true).build())
                .build());
        // The 320-byte input is 160 samples, 20 ms at 8 kHz; the callback consumes all of it and
        // writes one 32-byte frame, its first byte fixed and the rest zero.
        ShadowMediaCodec.addEncoder("amrnb.encoder", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
            in.position(in.limit());
            out.put((byte) 0x3C).put(new byte[31]);
        }));
        // the device's player tells a clip's length from its frames
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(
                (int) ((new File((String) org.robolectric.util.ReflectionHelpers.getField(source, "dataSource")).length() - 6) / 32 * 20), 0));

        // The shadow sources are installed before login, so the app's recorder and player meet
        // them from the start.
        Activity main = logInAnn();
        int bob = id("13800000022");
        Activity chat = AppHost.start(chatIntent(main, bob, 0));
        AppHost.run(500);
        // The voice button shows the hold-to-talk button in place of the text input.
        chat.findViewById(R.id.voice_btn).performClick();
        View record = chat.findViewById(R.id.record_voice_btn);
        assertEquals(View.VISIBLE, record.getVisibility());

        // held 1.5 s and released: a voice message goes out with its file and length
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // Real time passes while the button is held, so the paced reads record about 1.5 s of the
        // tone.
        AppHost.run(1500);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 500, 0));
        // Upload and send are asynchronous, so the test polls for up to 8 s until one voice
        // message (type 3) is pending for Bob.
        assertTrue(AppHost.until(() -> voiceMessages(bob) == 1, 8000));
        IMMessage.MultiMediaMsg voice = null;
        synchronized (AppHost.server().lock()) {
            for (Store.Message m : AppHost.server().store().messages) {
                if (m.info.getMsgType() == 3) {
                    voice = m.info.getMediaMsg();
                }
            }
            // The file must exceed 6 × 32 = 192 bytes, more than six encoded frames.
            assertTrue(voice.getFileSize() > 6 * 32);
            assertTrue(AppHost.server().store().uploads.keySet().toString().contains(voice.getFileName()));
        }
        // The player reports (size − 6) / 32 × 20 ms: a 1.5 s hold gives about 75 frames, 6 + 75 ×
        // 32 = 2406 bytes, read back as 1500 ms, which the message stores as 1.
        assertEquals(1, voice.getAudioTimeLength());
        // The chat row shows that length as 1".
        assertTrue(AppHost.screen(chat), AppHost.screen(chat).contains("1\""));

        // a touch shorter than 0.5 s only shows the short tip
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        AppHost.run(100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 500, 0));
        AppHost.run(300);
        // 300 ms after the 100 ms touch ends, the latest dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppHost.run(2500);
        // Another 2.5 s later the count for Bob is still 1, so the short touch stored no message.
        assertEquals(1, voiceMessages(bob));
    }

    private static int voiceMessages(int to) {
        return count(3, to);
    }

    private static int pictureMessages(int to) {
        return count(2, to);
    }

    /**
     * The IOException from AppHost.server() is rethrown unchecked, so this helper can run inside
     * until()'s lambda.
     */
    private static int count(int type, int to) {
        ImServer server;
        try {
            server = AppHost.server();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (server.lock()) {
            int n = 0;
            for (Store.Message m : server.store().messages) {
                n += m.info.getMsgType() == type && m.pending.contains(to) ? 1 : 0;
            }
            return n;
        }
    }

    @Test
    public void giftReceivedInChatPlaysItsAnimation() throws Exception {
        // The gift line is seeded with id 7, and Bob gets a balance of 100 before he sends.
        Activity main = logInAnn("gift 7 10 a flower", "balance 13800000022 100");
        Activity chat = AppHost.start(chatIntent(main, id("13800000022"), 0));
        AppHost.run(500);
        // the gift button leads to the gift choice for this user
        chat.findViewById(R.id.send_gift).performClick();
        // The gift button starts ChooseGiftActivity, and its user_id extra must be Bob's id.
        Intent choose = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChooseGiftActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(id("13800000022"), choose.getIntExtra("user_id", 0));

        try (ChatPeer peer = new ChatPeer()) {
            assertEquals(0, peer.logIn("13800000022", "secret2"));
            assertEquals(0, peer.sendGift(id("13800000021"), 7, 2));
            // peek leaves the started intent in the queue, so the next lines can take and check
            // it.
            assertTrue(AppHost.until(() -> shadowOf(chat).peekNextStartedActivity() != null, 5000));
        }
        Intent animation = shadowOf(chat).getNextStartedActivity();
        assertEquals(AnimationActivity.class.getName(), animation.getComponent().getClassName());
        assertEquals(7, animation.getIntExtra("gift_id", 0));
        assertNotNull(AppHost.start(animation));
        // played once: the gift message is marked and no second animation follows
        AppHost.run(500);
        // getNextStartedActivity returns null when the chat queued no further start.
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void messageInBackgroundNotifiesRingsAndTapOpensChat() throws Exception {
        boolean[] rang = new boolean[1];
        // The provider is called when the app sets a data source on a media player, so the flag
        // records that a sound was prepared; 500 is the length it reports.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            rang[0] = true;
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        Activity main = logInAnn();
        // the user leaves the app: its process is no longer in the foreground
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        // Ann's process is listed as IMPORTANCE_CACHED in the shadow ActivityManager, so the app's
        // foreground check finds it in the background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), android.os.Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(info));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        try (ChatPeer peer = new ChatPeer()) {
            assertEquals(0, peer.logIn("13800000022", "secret2"));
            // The result code is not checked here; the notification is what the test waits for.
            peer.sendText(id("13800000021"), false, "are you there");
            assertTrue(AppHost.until(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000));
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The ticker is the sender's name, a colon and the text.
        assertEquals("Bob:are you there", String.valueOf(n.tickerText));
        assertTrue("no ring", AppHost.until(() -> rang[0], 3000));
        // getSavedIntent reads the Intent kept in the notification's PendingIntent; starting it is
        // what a tap does.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id("13800000022"), tap.getIntExtra("session_id", 0));
        Activity chat = AppHost.start(tap);
        AppHost.run(500);
        // The chat the notification opens lists the message Bob sent.
        assertTrue(AppHost.screen(chat), AppHost.screen(chat).contains("are you there"));
    }
}
