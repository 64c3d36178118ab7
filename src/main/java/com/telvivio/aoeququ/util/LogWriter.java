/*
 * Hands each batch of log lines, wrapped as a LogWriteTask, to one lazily created background
 * thread, so appends run in submission order without blocking the caller.
 */
package com.telvivio.aoeququ.util;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogWriter
{
  private static ExecutorService executor = null;
  
  protected static synchronized void writeLinesAsync(File logFile, List<String> lines)
  {
    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }
    if (executor != null) {
      Runnable task = new LogWriteTask(logFile, lines);
      executor.execute(task);
    }
  }
}
