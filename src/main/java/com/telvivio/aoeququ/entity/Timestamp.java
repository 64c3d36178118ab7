/*
 * Holds a Date built from an int count of seconds since the epoch. The value is widened to long
 * before the multiplication by 1000, so the millisecond result cannot overflow. getDate returns
 * null until setDate runs.
 */
package com.telvivio.aoeququ.entity;

import java.util.Date;

public final class Timestamp {
    private Date date;

    public final Date getDate() {
        return date;
    }

    public final void setDate(int timestamp) {
        date = new Date((long) timestamp * 1000L);
    }

}
