/*
 * Tracks messages awaiting acknowledgement, mapped from message kind to an entry with an
 * elapsed-realtime deadline. After start, a checker runs on the handler every 10 seconds. Each
 * pass gives expired messages ack state 5, stores that state, broadcasts the timeout action with
 * kind as msg_id, and then drops them. addUnack stores or replaces an entry, ack and pollUnack
 * remove one, and reset clears all entries.
 */
package com.telvivio.aoeququ.imlib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UnackMessageManager extends BaseManager
{
	private static UnackMessageManager instance;
	/**
	 * Deadlines are 60 s for ordinary messages and 180 s for file messages, measured on the
	 * elapsed-realtime clock so wall-clock changes do not shift them.
	 */
	private final long normalTimeout = 60000L;
	private final long longTimeout = 180000L;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, UnackEntry> unackMessages;
	private Handler handler;

	public UnackMessageManager()
	{
		unackMessages = new HashMap();
		// The no-argument Handler binds to the constructing thread's looper. The first getInstance
		// call must therefore come from a thread with a looper, and every check runs on that
		// thread.
		handler = new Handler();
	}

	public static UnackMessageManager getInstance()
	{
		synchronized (UnackMessageManager.class)
		{
			if (instance == null)
				instance = new UnackMessageManager();
			return instance;
		}
	}

	private void handleTimeout(Messages messages)
	{    
        messages.setAckState(5);
        UserDbManager.getInstance().updateMessageStatus(messages);

        Intent  i = new Intent("com.telvivio.aoeququ.imlib.action.msg.unack_timeout");
        i.putExtra("msg_id", messages.kind);
        ctx.sendBroadcast(i);
	}

	final synchronized void checkTimeouts()
	{
		long now = SystemClock.elapsedRealtime();
		List list = new ArrayList();
		Iterator iterator = unackMessages.entrySet().iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			UnackEntry unackEntry = (UnackEntry) entry.getValue();
			// An entry expires once now reaches its deadline. For example, an ordinary message
			// added at 5,000 ms expires at 65,000 ms, and the first check at or after that time
			// handles it.
			if (now >= unackEntry.expireTime)
			{
				Logger2.debug((new StringBuilder("unack#find timeout msg")).append(unackEntry.message).toString());
				handleTimeout(unackEntry.message);
				list.add(unackEntry.message);
			}
		} while (true);
		// removed after iterating to avoid modifying the map while walking it
		iterator = list.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			Messages messages = (Messages) iterator.next();
			removeUnack(messages.kind);
		} while (true);
	}

	private synchronized void removeUnack(int msgId)
	{
		unackMessages.remove(Integer.valueOf(msgId));
	}

	final void scheduleCheck()
	{
		handler.postDelayed(new UnackTimeoutChecker(this), 10000L);
	}

	public final synchronized void ack(int msgId)
	{    
        // Acknowledging runs the same state-5 update and broadcast as a timeout, then removes the
        // entry; an unknown id is ignored.
        UnackEntry unackEntry = unackMessages.get(msgId);
        if (null != unackEntry) {
            Messages msgInfo = unackEntry.message;
            handleTimeout(msgInfo);
            removeUnack(msgInfo.kind);
        }
	}

	public final synchronized void addUnack(Messages messages)
	{
		Logger2.debug((new StringBuilder("unack#add unack msg -> msgInfo:")).append(messages).toString());
		int msgId = messages.kind;
		// Whichever branch runs, the message is stored afterwards with a fresh deadline, replacing
		// any older entry for the same kind.
		if (unackMessages.containsKey(msgId) || messages.isSent)
			removeUnack(msgId);
		unackMessages.put(messages.kind, new UnackEntry(messages,
		        SystemClock.elapsedRealtime() + (long) (messages.isFileMessage() ? longTimeout : normalTimeout)));
	}

	/**
	 * Returns and removes the entry whose message kind equals msgId, or returns null if there is
	 * none. The loop stops right after the removal, so the iterator is never advanced over the
	 * changed map.
	 */
	public final synchronized Messages pollUnack(int msgId)
	{
		Messages messages;
		Iterator iterator;
		messages = null;
		iterator = unackMessages.entrySet().iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			UnackEntry unackEntry = (UnackEntry) ((java.util.Map.Entry) iterator.next()).getValue();
			if (unackEntry.message.kind == msgId)
			{
				messages = unackEntry.message;
				removeUnack(unackEntry.message.kind);
				break;
			}
		} while (true);
		return messages;
	}

	public final synchronized void start()
	{
		scheduleCheck();
	}

	@Override
    public void reset() {
        unackMessages.clear();
    }

	// PRIVATE
	private final class UnackEntry
	{
		public Messages message;
		public long expireTime;

		public UnackEntry(Messages msg, long expire)
		{
			super();
			message = msg;
			expireTime = expire;
		}
	}
}
