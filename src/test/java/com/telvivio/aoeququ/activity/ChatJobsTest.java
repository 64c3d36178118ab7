package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.EditText;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;

import imserver.ImServer;
import imserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Test
    public void probe() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000001 secret1 Ann").seed("user 13800000002 secret2 Bob")
                .seed("friends 13800000001 13800000002")
                .seed("message 13800000002 13800000001 hello Ann");
        Activity main = AppHost.logIn("13800000001", "secret1");
        assertNotNull(main);
        AppHost.run(3000);
        main.findViewById(R.id.tabbutton_chat).performClick();
        AppHost.run(1000);
        System.out.println("=== main ===\n" + AppHost.screen(main));
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) { }
        ListView list = (ListView) main.findViewById(R.id.ContactListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity chat = AppHost.follow(main);
        AppHost.run(2000);
        System.out.println("=== chat ===\n" + AppHost.screen(chat));
        ((EditText) chat.findViewById(R.id.message_text)).setText("hi Bob");
        chat.findViewById(R.id.send_message_btn).performClick();
        AppHost.run(2000);
        System.out.println("=== chat2 ===\n" + AppHost.screen(chat));
        synchronized (server.lock()) {
            for (Store.Message m : server.store().messages) System.out.println("STORE " + m.info.getFromId() + "->" + m.info.getToId() + " " + m.info.getMsgText() + " pending " + m.pending);
        }
        try (ChatPeer bob = new ChatPeer()) {
            System.out.println("bob login " + bob.logIn("13800000002", "secret2"));
            System.out.println("bob push " + bob.next(3033, 2000));
            System.out.println("bob send " + bob.sendText(10001, false, "how are you").getResultCode());
            AppHost.run(2000);
            System.out.println("=== chat3 ===\n" + AppHost.screen(chat));
        }
    }
}
