/*
 * Appends a batch of already formatted lines to one file, one line each, on whichever thread runs
 * it; LogWriter submits it to a single-thread executor.
 */
package com.telvivio.aoeququ.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

final class LogWriteTask implements Runnable
{
  final File file;
  final List lines;
  
  LogWriteTask(File file, List lines)
  {
    this.file = file;
    this.lines = lines;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Append mode keeps earlier content; an IOException is printed and the batch is lost.
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(this.file, true)));
      for (int i = 0; i < this.lines.size(); i++) {
        pw.println((String)this.lines.get(i));
      }
      pw.flush();
      pw.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
