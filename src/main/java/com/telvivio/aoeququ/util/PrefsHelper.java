package com.telvivio.aoeququ.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;

/**
 * The app's preferences. "sp_data": login state, start flags and badge counters (the files other
 * classes read directly use the same names and keys: login_state, user_id, is_first_in, is_test);
 * "login_user": the login user's profile and coins; "sp_setting": the ring and vibrate switches;
 * getPrefName(base): a file of the login user's own (the select-user filter, the contact sync
 * state). All files open in mode 4 (MODE_MULTI_PROCESS) because the network service runs in a
 * process of its own.
 */
public final class PrefsHelper {

	static final String SP_DATA = "sp_data";
	static final String SP_USER = "login_user";
	static final String SP_SETTING = "sp_setting";

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * The login user's own file for base, e.g. "sp_setting" for user 1001 gives "sp_setting_1001".
	 */
	public static String getPrefName(String base) {
		return base + "_" + ContactCache.getInstance().getLoginUserId();
	}

	public static boolean isLoggedIn(Context context) {
		return prefs(context, SP_DATA).getBoolean("login_state", false);
	}

	public static boolean isTest(Context context) {
		return prefs(context, SP_DATA).getBoolean("is_test", false);
	}

	/**
	 * One-shot flags such as "first_in" and "show_guide": true until cleared.
	 */
	public static boolean getDataBoolean(String key, Context context) {
		return prefs(context, SP_DATA).getBoolean(key, true);
	}

	public static void clearDataBoolean(String key, Context context) {
		prefs(context, SP_DATA).edit().putBoolean(key, false).commit();
	}

	public static void setStartFlag(Context context, boolean flag) {
		prefs(context, SP_DATA).edit().putBoolean("is_first_in", flag).commit();
	}

	/**
	 * "ring" and "vibator"; both are on until set.
	 */
	public static boolean getSettingBoolean(String key, Context context) {
		return prefs(context, SP_SETTING).getBoolean(key, true);
	}

	public static void putSettingBoolean(String key, Context context, boolean value) {
		prefs(context, SP_SETTING).edit().putBoolean(key, value).commit();
	}

	/**
	 * The gender filter of the user search (SelectUserConfirmClickListener writes it), 0 = any.
	 */
	public static int getSelectUserSex(Context context) {
		return prefs(context, getPrefName(SP_SETTING)).getInt("select_user_sex", 0);
	}

	public static int getSelectUserAge(Context context) {
		return prefs(context, getPrefName(SP_SETTING)).getInt("select_user_age", 0);
	}

	/**
	 * Stores the login user (ContactCache) under "login_user"; loadUser reads it back.
	 */
	public static void saveUser(Context context) {
		Users user = ContactCache.getInstance().getLoginUser();
		SharedPreferences.Editor editor = prefs(context, SP_USER).edit();
		editor.putInt("user_id", user.getUserId());
		editor.putString("user_nickname", user.getName());
		editor.putString("user_remark", user.getRemark());
		editor.putString("user_mobile", user.getMobile());
		editor.putInt("user_gender", user.getGender());
		editor.putInt("user_age", user.getAge());
		editor.putInt("user_account_type", user.getAccountType());
		editor.putString("user_location", user.getLocation());
		editor.putString("user_district", user.getDistrict());
		editor.putString("user_cover", user.getCoverUrl());
		editor.putString("user_introduction", user.getIntroduction());
		editor.putString("user_extra", user.getExtra());
		editor.putInt("user_level", user.getLevel());
		editor.putString("user_pic_grid", user.joinIds());
		editor.putInt("user_coin", user.getPraiseCount());
		editor.commit();
	}

	public static Users loadUser(Context context) {
		SharedPreferences sp = prefs(context, SP_USER);
		Users user = new Users(sp.getInt("user_id", 0));
		user.setName(sp.getString("user_nickname", ""));
		user.setRemark(sp.getString("user_remark", ""));
		user.setMobile(sp.getString("user_mobile", ""));
		user.setGender(sp.getInt("user_gender", 0));
		user.setAge(sp.getInt("user_age", 0));
		user.setAccountType(sp.getInt("user_account_type", 1));
		user.setLocation(sp.getString("user_location", ""));
		user.setDistrict(sp.getString("user_district", ""));
		user.setCoverUrl(sp.getString("user_cover", ""));
		user.setIntroduction(sp.getString("user_introduction", ""));
		user.setExtra(sp.getString("user_extra", ""));
		user.setLevel(sp.getInt("user_level", 0));
		user.setIdString(sp.getString("user_pic_grid", ""));
		user.setPraiseCount(sp.getInt("user_coin", 0));
		return user;
	}

	/**
	 * The coins are kept in the login user's praiseCount.
	 */
	public static void saveCoin(Context context) {
		prefs(context, SP_USER).edit()
				.putInt("user_coin", ContactCache.getInstance().getLoginUser().getPraiseCount()).commit();
	}

	public static int getCoin(Context context) {
		return prefs(context, SP_USER).getInt("user_coin", 0);
	}

	/**
	 * The login user's photo ids joined with '#'.
	 */
	public static void setPicGrid(String ids, Context context) {
		prefs(context, SP_USER).edit().putString("user_pic_grid", ids).commit();
	}

	public static int getPhoneContactCnt(Context context) {
		return prefs(context, SP_DATA).getInt("phone_contact_cnt", 0);
	}

	public static void setPhoneContactCnt(Context context, int count) {
		prefs(context, SP_DATA).edit().putInt("phone_contact_cnt", count).commit();
	}

	public static int getFriendNoticeCnt(Context context) {
		return prefs(context, SP_DATA).getInt("friend_notice_cnt", 0);
	}

	public static void setFriendNoticeCnt(Context context, int count) {
		prefs(context, SP_DATA).edit().putInt("friend_notice_cnt", count).commit();
	}

	public static int getServerNoticeCommentCnt(Context context) {
		return prefs(context, SP_DATA).getInt("server_notice_comment_cnt", 0);
	}

	public static void setServerNoticeCommentCnt(Context context, int count) {
		prefs(context, SP_DATA).edit().putInt("server_notice_comment_cnt", count).commit();
	}

	public static void setServerNoticeCommentTime(Context context, int time) {
		prefs(context, SP_DATA).edit().putInt("server_notice_comment_time", time).commit();
	}

	public static int getServerNoticePraiseCnt(Context context) {
		return prefs(context, SP_DATA).getInt("server_notice_praise_cnt", 0);
	}

	public static void setServerNoticePraiseCnt(Context context, int count) {
		prefs(context, SP_DATA).edit().putInt("server_notice_praise_cnt", count).commit();
	}

	public static void setServerNoticePraiseTime(Context context, int time) {
		prefs(context, SP_DATA).edit().putInt("server_notice_praise_time", time).commit();
	}

	/**
	 * The picture shown on the comment notice row; "" when none is stored.
	 */
	public static String getCommentImageUrl(Context context) {
		return prefs(context, SP_DATA).getString("server_notice_comment_image", "");
	}

	public static String getPraiseImageUrl(Context context) {
		return prefs(context, SP_DATA).getString("server_notice_praise_image", "");
	}

	public static void setNearByGroupRefreshTime(Context context, long time) {
		prefs(context, SP_DATA).edit().putLong("nearby_group_refresh_time", time).commit();
	}
}
