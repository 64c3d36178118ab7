/*
 * Opens a named SQLite database at schema version 14 and creates nine tables: friends, groups,
 * group users, one-to-one and group messages, server notices, phone contacts and two
 * recent-contact tables. Every statement uses "create table if not exists", so onCreate can run
 * again on an existing file and only adds the tables that are missing. onUpgrade relies on this by
 * calling onCreate again.
 */
package com.telvivio.aoeququ.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvivio.aoeququ.util.Logger2;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it makes the
     * framework call onUpgrade the next time an older database is opened.
     */
    static final int DB_VERSION = 14;

    public DatabaseHelper(Context ctx, String name) {
        // A null CursorFactory selects the framework's default cursor. The file is opened lazily,
        // on the first getReadableDatabase or getWritableDatabase call.
        super(ctx, name, null, DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase
                .execSQL("create table if not exists friends(userid int not null primary key,username varchar(64) not null,avator_url varchar(64) not null,comment varchar(256) not null,positioncode varchar(32) not null,positionname varchar(32) not null,sex int not null,updatetime int not null)");
        sqlitedatabase
                .execSQL("create table if not exists groups(groupid int not null primary key,createid int not null,groupname varchar(64) not null,group_avator_url varchar(64) not null,comment varchar(256) not null,positioncode varchar(32) not null,positionname varchar(32) not null,updatetime int not null)");
        // The composite key (groupid, userid) allows one row per user per group. citycode is the
        // only column here that may be null.
        sqlitedatabase.execSQL("create table if not exists groupusers(groupid int not null,userid int not null,nickname varchar(64) not null" +
                ",avator_path varchar(64) not null,avator_url varchar(64) not null,sex int not null,updatetime int not null,citycode varchar(32),primary key(groupid,userid))");
        // id is a local AUTOINCREMENT row id, separate from the server's seqno. groupmsg below has
        // the same layout, with groupid in place of uid.
        sqlitedatabase
                .execSQL("create table if not exists friendmsg(id INTEGER PRIMARY KEY AUTOINCREMENT,uid int not null,seqno int not null,randnum int not null,preseqno int not null,fromid int not null,msgtype int not null,status int not null,createtime int not null,content varchar(1024))");
        sqlitedatabase
                .execSQL("create table if not exists groupmsg(id INTEGER PRIMARY KEY AUTOINCREMENT,groupid int not null,seqno int not null,randnum int not null,preseqno int not null,fromid int not null,msgtype int not null,status int not null,createtime int not null,content varchar(1024))");
        sqlitedatabase
                .execSQL("create table if not exists servernotice(id INTEGER PRIMARY KEY AUTOINCREMENT,type int not null,uid int,isgroup int,nickname varchar(64),groupname varchar(64),avator varchar(64),content varchar(64),attach_info varchar(64),stutas int not null)");
        // recentcontact and recentcontacts below share the key (uid, type), so each contact and
        // type pair has one row. Only recentcontacts also keeps unreadcnt.
        sqlitedatabase
                .execSQL("create table if not exists recentcontact(uid int not null,type int not null,updatetime int not null,content varchar(64),primary key(uid,type))");
        sqlitedatabase
                .execSQL("create table if not exists phonecontacts(id INTEGER PRIMARY KEY AUTOINCREMENT,uid int not null,nickname varchar(64),phonenumber varchar(64) not null,state int not null,updatetime int,avator_url varchar(64) not null)");
        sqlitedatabase
                .execSQL("create table if not exists recentcontacts(uid int not null,type int not null,updatetime int not null,content varchar(64),unreadcnt int not null,primary key(uid,type))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored. Columns of tables that already exist are neither
        // altered nor dropped.
        Logger2.error("want to delete db file");
        // only creates the tables that do not exist yet
        onCreate(sqlitedatabase);
    }

}
