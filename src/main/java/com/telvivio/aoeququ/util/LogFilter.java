/*
 * Returning true from isFiltered keeps the current line out of Logger2's log file.
 */
package com.telvivio.aoeququ.util;

public abstract class LogFilter
{
  public abstract boolean isFiltered();
}
