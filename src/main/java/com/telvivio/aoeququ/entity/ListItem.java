/*
 * Mutable list row record. summary and detail start empty, while url and title start null.
 */
package com.telvivio.aoeququ.entity;

public final class ListItem {
    public int id;
    public String url;
    public int state;
    public int type;
    public String title;
    public String summary = "";
    public String detail = "";
    public int count;
}
