/*
 * Mutable contact record with public fields. remark starts empty, while name, avatar and address
 * start null.
 */
package com.telvivio.aoeququ.entity;

public final class ContactInfo {
    public int type;
    public int userId;
    public int age;
    public int gender;
    public String name;
    public String avatar;
    public int state;
    public String address;
    public String remark = "";
}
