// Stand-in for the Umeng feedback conversation (com.umeng.fb.model.Conversation). It keeps the
// replies the user adds, in the app's preferences so they outlast the screen. A sync marks the
// replies not yet synced as sent and hands them, newest last, to the listener on the main
// thread; there is no feedback server, so no developer reply ever arrives.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation
{
    private static final String PREFS = "umeng_fb_conversation";
    private static final String KEY_REPLIES = "user_replies";
    private static final String KEY_SYNCED = "synced_count";

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Conversation(Context context)
    {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void addUserReply(String content)
    {
        JSONArray replies = load();
        replies.put(content);
        prefs.edit().putString(KEY_REPLIES, replies.toString()).commit();
    }

    public synchronized void sync(final SyncListener listener)
    {
        JSONArray replies = load();
        int synced = Math.min(prefs.getInt(KEY_SYNCED, 0), replies.length());
        final List<Reply> sent = new ArrayList<Reply>();
        for (int i = synced; i < replies.length(); i++)
        {
            sent.add(new Reply(replies.optString(i)));
        }
        prefs.edit().putInt(KEY_SYNCED, replies.length()).commit();
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onReceiveDevReply(new ArrayList<Reply>());
                // Nothing new to send: the listener hears only of replies that went out.
                if (!sent.isEmpty())
                {
                    listener.onSendUserReply(sent);
                }
            }
        });
    }

    private JSONArray load()
    {
        try
        {
            return new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
        }
        catch (JSONException e)
        {
            return new JSONArray();
        }
    }
}
