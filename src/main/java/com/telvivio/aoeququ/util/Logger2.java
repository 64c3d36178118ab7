/*
 * Static logger that writes each call to logcat and, in batches, to rotating text files. Every
 * public method funnels into doLog, which resolves a tag, logs to logcat by level, then formats
 * the line and buffers it. When the buffer reaches batchSize, a copy goes to LogWriter for an
 * asynchronous append to the file that openLogFile picks. init must run before the first file
 * flush, since openLogFile reads logDir and appContext and rotation starts from the saved index.
 */
package com.telvivio.aoeququ.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用来写log日志
 */
public final class Logger2 {

  private static Context appContext;

  public static String defaultTag ="";

  /**
   * Master switch: when false, doLog returns before both logcat and file output.
   */
  protected static boolean enabled = true;

  protected static boolean logcatEnabled = true;

  protected static boolean fileEnabled = true;

  protected static int minLevel = 0;

  /**
   * Index of the current file aoe<index>.txt, cycling through 0..maxFileCount-1 and persisted
   * under "current_index" in the "sp_data" preferences.
   */
  private static int fileIndex = 0;

  private static int maxFileCount = 3;

  private static List<String> pendingLines = new ArrayList<String>();

  /**
   * Up to batchSize - 1 formatted lines wait in memory between flushes.
   */
  private static int batchSize = 10;

  private static AbstractBase listener = null;

  private static String fileNamePrefix = "aoe";

  private static String fileExtension = ".txt";

  private static String logDir;

  public static String currentFilePath ="";

  private static LogFormatter formatter = new LogFormatter.Default();

  private static List<LogFilter> filters = null;

  public static String getStackTrace2(Throwable tr) {
    return Log.getStackTraceString(tr);

  }
  public static void init(Context context) {
    appContext=context;
    // Restores the index saved by openLogFile, so rotation resumes at the same file across
    // restarts.
    fileIndex =appContext.getSharedPreferences("sp_data", Context.MODE_MULTI_PROCESS).getInt("current_index",0);
    logDir = FileUtil.getLogDir(appContext);
  }

  /**
   * The application context init was given (IMApplication.onCreate, in every process); null
   * before that.
   */
  public static Context getAppContext() {
    return appContext;
  }


  private static void doLog(Level level, String tag, String msg, Throwable tr) {
    if (!enabled) {
      return;
    }
    if (TextUtils.isEmpty(tag)) {
      if (!TextUtils.isEmpty(defaultTag)) {
        tag = defaultTag;
      }else {

        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Falls back to the class name found at a fixed depth of the current thread's stack, or
        // null when fewer than four frames exist.
        tag = traces.length >= 4 ? traces[3].getClassName() : null;
      }
    }

    if (logcatEnabled) {
      switch (level) {
        case VERBOSE:
          if (null == tr) {
            Log.v(tag, msg);
          } else {
            Log.v(tag, msg, tr);
          }
          break;

        case DEBUG:
          if (null == tr) {
            Log.d(tag, msg);
          } else {
            Log.d(tag, msg, tr);
          }
          break;

        case INFO:
          if (null == tr) {
            Log.i(tag, msg);
          } else {
            Log.i(tag, msg, tr);
          }
          break;

        case WARN:
          if (null == tr) {
            Log.w(tag, msg);
          } else if (TextUtils.isEmpty(msg)) {
            Log.w(tag, tr);
          } else {
            Log.w(tag, msg, tr);
          }
          break;

        case ERROR:
          if (null == tr) {
            Log.e(tag, msg);
          } else {
            Log.e(tag, msg, tr);
          }
          break;

        case ASSERT:
          if (null == tr) {
            Log.wtf(tag,msg);
          } else if (TextUtils.isEmpty(msg)) {
            Log.wtf(tag, tr);
          } else {
            Log.wtf(tag, msg, tr);
          }
          break;
        default:
          break;
      }
    }

    if (fileEnabled) {
      if (formatter == null) {
        formatter = new LogFormatter.Default();
      }
      boolean filtered = false;
      // The first filter returning true skips file output for this line; logcat output has already
      // happened.
      if (filters != null) {
        Iterator<LogFilter> iterator = filters.iterator();
        while (iterator.hasNext()) {
          if (iterator.next().isFiltered()) {
            filtered = true;
            break;
          }
        }
      }
      if (!filtered) {
        synchronized (pendingLines) {
          pendingLines.add(formatter.format(level, tag, msg, tr));
          // A batch is handed off only when the count equals batchSize, and it is cleared whether
          // or not a log file could be opened.
          if (pendingLines.size() == batchSize) {
            final File logFile = openLogFile();
            if (logFile != null) {
              // A copy is handed over because pendingLines is cleared right after, while the
              // writer thread reads the lines later.
              LogWriter.writeLinesAsync(logFile, new ArrayList<String>(pendingLines));
            }
            pendingLines.clear();
          }
        }
      }
    }
  }

  public static void debug(String msg) {
    doLog(Level.DEBUG, null, msg, null);
  }

  public static void info(String msg, Object... args) {
    doLog(Level.INFO, null,format(msg,args), null);
  }


  /**
   * msg is a String.format pattern, so a literal % must be written %% or formatting throws; a null
   * pattern yields a placeholder line.
   */
  private static String format(String msg,Object... args) {
    if (msg == null) {
      return "null log format";
    }
    String defaultLog = String.format(msg, args);
    return defaultLog;
  }

  public static void debug(String tag, String msg) {
    doLog(Level.DEBUG, tag, msg, null);
  }

  public static void debug(String msg, Throwable tr) {
    doLog(Level.DEBUG, null, msg, tr);
  }

  public static void error(String msg) {
    doLog(Level.ERROR, null, msg, null);
  }

  public static void error(String msg,Throwable tr) {
    doLog(Level.ERROR, null, msg, tr);
  }

  public static void error(String tag, String msg) {
    doLog(Level.ERROR, tag, msg, null);

  }

  public static void error(String msg, Object... args) {

    doLog(Level.ERROR, null, format(msg,args), null);
  }


  public static void info(String msg) {
    doLog(Level.INFO, null, msg, null);
  }


  public static void info(String tag, String msg) {
    doLog(Level.INFO, tag, msg, null);
  }


  public static void verbose(String msg) {
    doLog(Level.VERBOSE, null, msg, null);
  }


  public static void warn(String tag, String msg) {
    doLog(Level.WARN, tag, msg, null);
  }


  public static void warn(String msg) {
    doLog(Level.WARN, null, msg, null);
  }

  @Override
  protected final void finalize() throws Throwable {
    // Hands any buffered partial batch to LogWriter, so those lines are written when this runs.
    if (pendingLines != null) {
      final File logFile = openLogFile();
      if (logFile == null) {
        return;
      }
      List<String> list = new ArrayList<String>(pendingLines);
      pendingLines.clear();
      LogWriter.writeLinesAsync(logFile, list);
    }

    super.finalize();
  }

  private static File openLogFile() {
    File dir = new File(logDir);

    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        return null;
      }
    }
    try {
      // If the chmod command cannot be run, the open is abandoned and doLog drops the batch.
      Runtime.getRuntime().exec("chmod 777 " + logDir);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    File result = null;
    currentFilePath = logDir + fileNamePrefix + fileIndex + fileExtension;
    result = new File(currentFilePath);
    // 超过 10MB 时切换到下一个日志文件
    if (result.length() > 10 * 1024 * 1024) {
      // Past 10 MB (10,485,760 bytes) the index advances and wraps, 2 to 0 with three files, and
      // is committed so later runs start from it. The next file is deleted only if it also exceeds
      // the limit; otherwise appending continues in it.
      if (++fileIndex == maxFileCount) {
        fileIndex = 0;
      }
      appContext.getSharedPreferences("sp_data",Context.MODE_MULTI_PROCESS).edit().putInt("current_index",fileIndex).commit();
      currentFilePath = logDir + fileNamePrefix + fileIndex + fileExtension;
      result = new File(currentFilePath);
      if (result.length() > 10 * 1024 * 1024) {
        result.delete();
      }
    }
    // When called from doLog, the error and info calls below re-enter doLog on the same thread,
    // which already holds the reentrant pendingLines lock. Their lines raise the count past
    // batchSize, so no nested flush starts and they join the copy about to be written.
    boolean isExists = result.exists();
    boolean isWriteable = result.canWrite();
    // An existing but unwritable file returns null, so the batch is dropped.
    if (isExists) {
      if (!isWriteable) {
        error("Error", "The Log file can not be written.");
        result = null;
      }
    } else {
      try {
        // createNewFile returns false if the file appeared after the exists check; either way,
        // writability is checked next.
        if (result.createNewFile()) {
          info("Success", "The Log file was successfully created! -" + result.getAbsolutePath());
        } else {
          info("Success", "The Log file exist! -" + result.getAbsolutePath());
        }
        isWriteable = result.canWrite();
        if (!isWriteable) {
          error("Error", "The Log file can not be written.");
          result = null;
        }
      } catch (IOException e) {
        error("Error", "Failed to create The Log file.");
        e.printStackTrace();
        result = null;
      }
    }
    return result;
  }


  /**
   * 枚举级别
   */
  public static enum Level {
    /**
     * 详细信息
     */
    VERBOSE(Log.VERBOSE, "V"),

    /**
     * 调试信息
     */
    DEBUG(Log.DEBUG,"D"),

    /**
     * 提示信息
     */
    INFO(Log.INFO,"I"),

    /**
     * 警告信息
     */
    WARN(Log.WARN,"W"),

    /**
     * 错误信息
     */
    ERROR(Log.ERROR,"E"),

    /**
     * 断言信息
     */
    ASSERT(Log.ASSERT,"A");

    /**
     * Single-letter code that LogFormatter.Default writes as the first field of each file line.
     */
    private final String code;

    public final String getCode() {
      return this.code;
    }

    private Level(int value, String code) {
      this.priority = value;
      this.code = code;
    }

    /**
     * Matches the android.util.Log priority constant for the level.
     */
    final int priority;

  }
}
