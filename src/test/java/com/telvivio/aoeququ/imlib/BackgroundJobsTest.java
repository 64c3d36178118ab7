/*
 * Drives the app's background side against an in-process server from AppHost, binding TTService
 * and logging in with no activity started. The tests then check message acknowledgement, storage
 * and notification, a friend-removal command, location upload, the contact retry alarm, service
 * starts from boot and push, and the push receiver's alias retry. Server state is read and changed
 * under server.lock(), because the server changes its store on its own thread. Tests that need a
 * server seed their own users and assign the server field before calling the helpers.
 */
package com.telvivio.aoeququ.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.service.BootReceiver;
import com.telvivio.aoeququ.imlib.service.TTRemoteService;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.imlib.service.XiaoMiPushRecieve;
import com.telvivio.aoeququ.imlib.service.YouMengPushIntentService;
import com.telvivio.aoeququ.protobuf.IMMessage;
import com.xiaomi.mipush.sdk.PushDelivery;

import imserver.Bin;
import imserver.ImServer;
import imserver.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The services with no screen open (start, binding, session), the boot and push
 * receivers (Umeng, Xiaomi), the periodic location upload, the pending-contact alarm, and messages received,
 * acknowledged, stored and notified while no screen is open.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Action of the repeating alarm whose broadcast makes ContactSyncReceiver fetch the users it
     * has queued.
     */
    private static final String ACTION_UNGET_CONTACT = "com.telvivio.aoeququ.imlib.action.getting.unget.contact";

    /**
     * Assigned at the start of each test that needs a server; account and pending read it, so they
     * must not run before that.
     */
    private ImServer server;

    /**
     * Clears the location properties so a later test starts with no position, as the location test
     * expects before it sets one.
     */
    @After
    public void noLocation() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    /** Binds TTService as the screens do and logs in through it; no activity is started. */
    private TTService logInWithoutScreen(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One-element array so the anonymous connection can hand the bound service back to this
        // method.
        TTService[] service = new TTService[1];
        app.bindService(new Intent(app, TTService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((TTService.TTServiceBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Binding is asynchronous, so this waits up to 5 s for the binder before login is called.
        assertTrue(AppHost.until(() -> service[0] != null, 5000));
        service[0].login(phone, password, 0, "");
        int uid = account(phone).id;
        // Login counts as done only when the server marks the uid online and the contact cache
        // reports the same uid as the login user.
        assertTrue(AppHost.until(() -> server.isOnline(uid) && ContactCache.getInstance().getLoginUserId() == uid, 10000));
        return service[0];
    }

    private Store.User account(String phone) {
        // The store is shared with the server thread, so reads go through its lock.
        synchronized (server.lock()) {
            return server.store().findAccount(0, phone);
        }
    }

    /** The messages the server still holds for the user (not acked). */
    private List<IMMessage.MsgInfo> pending(int uid) {
        List<IMMessage.MsgInfo> infos = new ArrayList<IMMessage.MsgInfo>();
        synchronized (server.lock()) {
            for (Store.Message m : server.store().messages) {
                // pending holds the uids still owed this message; acknowledgement removes them,
                // which is what the tests wait for.
                if (m.pending.contains(uid)) {
                    infos.add(m.info);
                }
            }
        }
        return infos;
    }

    /** An offline message and a pushed one are stored, acked and notified; a friend command applied. */
    @Test
    public void messagesWithNoScreenOpen() throws Exception {
        server = AppHost.server().seed("user 13800001511 secret11 Jon").seed("user 13800001512 secret12 Kay")
                .seed("friends 13800001511 13800001512").seed("message 13800001512 13800001511 while you were away");
        int jon = account("13800001511").id;
        // Taken before login, while the seeded message is still owed to Jon.
        IMMessage.MsgInfo offline = pending(jon).get(0);

        logInWithoutScreen("13800001511", "secret11");
        assertTrue("offline message acked", AppHost.until(() -> pending(jon).isEmpty(), 10000));
        // Being acked is not enough: the message must also be in the user database.
        assertTrue(UserDbManager.getInstance().hasFriendMessage(new Messages(offline)));

        // as on a device with no screen open: the app's process only runs services
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // At service importance the process counts as running in the background, and that is when
        // the notification below is expected.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
        server.seed("message 13800001512 13800001511 are you there");
        // The earlier message was acked, so the only pending one is the message just seeded.
        IMMessage.MsgInfo online = pending(jon).get(0);
        // The new message goes out as command 3033 wrapped in a send-to-client request, and the
        // push must succeed.
        assertTrue(server.push(jon, 3033, IMMessage.IMServerSendMsgToClientReq.newBuilder().setMsgInfo(online).build().toByteArray()));
        assertTrue("pushed message acked", AppHost.until(() -> pending(jon).isEmpty(), 10000));
        assertTrue(UserDbManager.getInstance().hasFriendMessage(new Messages(online)));
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.until(() -> !shadowOf(notices).getAllNotifications().isEmpty(), 5000));
        // The notification's title is the sender's name.
        assertEquals("Kay", shadowOf(notices).getAllNotifications().get(0).extras.getString("android.title"));

        // a command: Kay ends the friendship (push 3028, operate type 5)
        int kay = account("13800001512").id;
        assertNotNull(ContactCache.getInstance().getUser(kay));
        // Both sides are removed on the server first, so a refetch after the command cannot bring
        // Kay back.
        synchronized (server.lock()) {
            account("13800001511").friends.remove(kay);
            account("13800001512").friends.remove(jon);
        }
        // Five ints form the command body; the client must then drop Kay from its contact cache.
        server.push(jon, 3028, Bin.out().putInt(5).putInt(kay).putInt(0).putInt(jon).putInt(0).bytes());
        assertTrue(AppHost.until(() -> ContactCache.getInstance().getUser(kay) == null, 8000));
    }

    /** The location, found after login, goes up and again every period; the contact alarm re-asks queued users. */
    @Test
    public void locationUploadAndContactAlarm() throws Exception {
        server = AppHost.server().seed("user 13800001513 secret13 Lea").seed("user 13800001514 secret14 Max");
        logInWithoutScreen("13800001513", "secret13");
        // the session starts (its location client with it) with no fix; the position is found a while later
        assertTrue(AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.telvivio.aoeququ.imlib.local.data.init.complete".equals(i.getAction())), 8000));
        // Runs for 1.5 s with no fix, so the first upload comes from a position found after the
        // session started.
        AppHost.run(1500);
        System.setProperty("location.latitude", "39.9");
        System.setProperty("location.longitude", "116.4");
        Store.User lea = account("13800001513");
        // These are the values the server stores for the 39.9/116.4 fix; the wait ends when the
        // upload lands.
        assertTrue(AppHost.until(() -> lea.latitude == 219900000 && lea.longitude == 296400000, 8000));

        TTLocationManager location = TTLocationManager.getInstance();
        assertNotNull("periodic upload scheduled", location.timer);
        synchronized (server.lock()) {
            // Overwrites the stored position so that the next upload becomes visible.
            lea.latitude = lea.longitude = 180000000;
        }
        // Runs one periodic tick directly instead of waiting out a full period.
        new LocationPointTask(location).run();
        assertTrue(AppHost.until(() -> lea.latitude == 219900000, 8000));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("contact alarm set", alarm);
        // The alarm repeats every 60 s.
        assertEquals(60000, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ACTION_UNGET_CONTACT, fired.getAction());

        int max = account("13800001514").id;
        assertTrue(ContactCache.getInstance().getUser(max) == null);
        // Only queued, not fetched: the user arrives once the alarm's broadcast is sent.
        ContactSyncReceiver.getInstance().addUser(new Users(max));
        RuntimeEnvironment.getApplication().sendBroadcast(fired);
        assertTrue(AppHost.until(() -> ContactCache.getInstance().getUser(max) != null, 8000));
        assertEquals("Max", ContactCache.getInstance().getUser(max).getName());
    }

    /**
     * Counts the live threads of both services' looper classes, so the test can see how many
     * message loops exist.
     */
    private static long looperThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof TTService.TTServiceLooper
                || t instanceof TTRemoteService.TTRemoteServiceLooper).count();
    }

    /** Boot starts both services; a push message starts those not running. */
    @Test
    public void bootAndPushStartTheServices() {
        Application app = RuntimeEnvironment.getApplication();
        new BootReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
        List<String> started = new ArrayList<String>();
        // Drains the shadow's queue of started-service intents.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(TTService.class.getName()));
        assertTrue(started.toString(), started.contains(TTRemoteService.class.getName()));

        Intent push = new Intent().putExtra("body", "{\"builder_id\":1,\"title\":\"Kay\",\"text\":\"hi\",\"custom\":\"\"}");
        // A push body handled by the intent service must start the services.
        Robolectric.buildIntentService(YouMengPushIntentService.class, push).create().handleIntent();
        started.clear();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            started.add(i.getComponent().getClassName());
        }
        // Exactly two starts, and the next line shows they are two different services.
        assertEquals(2, started.size());
        assertFalse(started.get(0).equals(started.get(1)));
        // a start command reaching a running service makes no second message thread
        Robolectric.buildService(TTRemoteService.class).create();
        Robolectric.buildService(TTService.class).create();
        // Gives the new loops time to start before they are counted.
        AppHost.run(300);
        long threads = looperThreads();
        Robolectric.buildService(TTRemoteService.class).create().startCommand(0, 1);
        Robolectric.buildService(TTService.class).create().startCommand(0, 1);
        AppHost.run(300);
        // The second create-and-start pair adds exactly two looper threads, one per new instance,
        // and startCommand adds none beyond them.
        assertEquals(threads + 2, looperThreads());
    }

    /** The Xiaomi push receiver as the manifest routes to it; a failed alias is set again for the login user. */
    @Test
    public void xiaomiPushReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each push action must resolve first to XiaoMiPushRecieve, as the manifest routes it.
        for (String action : new String[] {"RECEIVE_MESSAGE", "MESSAGE_ARRIVED", "ERROR"}) {
            Intent intent = new Intent("com.xiaomi.mipush." + action).setPackage(app.getPackageName());
            assertEquals(XiaoMiPushRecieve.class.getName(),
                    app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
        }
        server = AppHost.server().seed("user 13800001515 secret15 Ned");
        logInWithoutScreen("13800001515", "secret15");
        String uid = String.valueOf(account("13800001515").id);

        XiaoMiPushRecieve receiver = new XiaoMiPushRecieve();
        PushDelivery.commandResult(receiver, app, "register", 0, null, "reg-id");
        PushDelivery.commandResult(receiver, app, "set-alias", 0, null, uid);
        // A failed alias result with its reason; the receiver logs it and broadcasts the failure,
        // which leads TTService to retry.
        PushDelivery.commandResult(receiver, app, "set-alias", 70000004, "timeout", uid);
        PushDelivery.message(receiver, app, "news for Ned", null, uid);
        List<String> said = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xiaomi push")) {
            said.add(item.msg);
        }
        // Only the register result and both alias results log under this tag, in order; the
        // message adds nothing there.
        assertEquals(java.util.Arrays.asList("注册推送成功", "设置别名成功：" + uid, "设置别名失败：timeout"), said);
        // the failure's broadcast reaches TTService, which asks the push client for the alias again
        assertTrue(AppHost.until(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> ("MiPushClient: no push service on this device, alias " + uid + " not set").equals(l.msg)), 5000));
        // The message's content appears in the logs, though not under the push tag.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("content=news for Ned")));
    }
}
