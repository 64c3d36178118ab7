/*
 * Turns one log call into a single text record for Logger2's file output; Default emits
 * tab-separated fields and appends the throwable's stack trace after a line break.
 */
package com.telvivio.aoeququ.util;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class LogFormatter
{
  public abstract String format(Logger2.Level level, String tag, String msg, Throwable tr);
  
  public static final class Default
    extends LogFormatter
  {
    /**
     * SimpleDateFormat is not thread-safe; Logger2 calls format only inside its pendingLines lock,
     * which serializes use of this instance.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.getDefault());
    
    @Override
    public final String format(Logger2.Level level, String tag, String msg, Throwable tr)
    {
      // A missing level, tag or message yields an empty string, which Logger2 still buffers as a
      // blank line.
      if ((level == null) || (TextUtils.isEmpty(tag)) || (TextUtils.isEmpty(msg))) {
        return "";
      }
      // Field order: level code, local time with zone offset, pid, tid, tag, message.
      StringBuffer buffer = new StringBuffer();
      buffer.append(level.getCode());
      buffer.append("\t");
      buffer.append(this.dateFormat.format(Long.valueOf(System.currentTimeMillis())));
      buffer.append("\t");
      buffer.append(Process.myPid());
      buffer.append("\t");
      buffer.append(Process.myTid());
      buffer.append("\t");
      buffer.append(tag);
      buffer.append("\t");
      buffer.append(msg);
      if (tr != null)
      {
        buffer.append(System.getProperty("line.separator"));
        buffer.append(Log.getStackTraceString(tr));
      }
      return buffer.toString();
    }
  }
}
