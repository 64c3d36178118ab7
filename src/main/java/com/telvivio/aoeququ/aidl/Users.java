/*
 * Holds one user's profile and moves it between processes as a Parcelable. Most fields are set and
 * read through plain accessors. The id list is kept in two forms: idList, and idString joined with
 * '#'. setIdString splits the string into the list, and joinIds rebuilds the string from the list.
 * writeToParcel and the Parcel constructor handle only a subset of fields, in one fixed order, so
 * an object built from a parcel keeps initial values for the rest, such as the ids, sort type,
 * level and sign-in state. copyFrom overwrites this object with most fields of another.
 */
package com.telvivio.aoeququ.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;

import java.util.ArrayList;
import java.util.List;

public class Users implements Parcelable {
    private String mobile = "";
    private int userId = 0;
    private String name = "";
    private String remark = "";
    private String avatar = "";
    private int gender = 0;
    private int accountType = 1;
    private String location = "";
    private String district = "";
    private int age = 0;
    private String idString;
    /**
     * The list is public and changed directly by addId and removeId. It only matches idString
     * right after setIdString or joinIds, which rebuild one from the other.
     */
    public ArrayList<String> idList = new ArrayList<String>();
    private int sortType = 1;
    private int praiseCount = 0;
    private int visitCount = 0;
    private int score = 0;
    private IMCommonDefine.TweetSimpleInfo tweet = null;
    private int vipLevel = 1;
    /**
     * The list stays null until setGiftCounts, and copyFrom shares the same list reference rather
     * than copying it.
     */
    private List<IMCommonDefine.UserGiftCountInfo> giftCounts;
    private int level;
    private String coverUrl = "";
    private String introduction = "";
    private String extra = "";
    public int sequence;
    public int flags;
    public int channel;
    private int signDays = 0; // days signed in, as the sign-in answer gives them
    private int isSignToday = 0; // 0: not yet signed in today

    public final int getSignInDays() {
	return signDays;
    }

    public final void setSignDays(int days) {
	this.signDays = days;
    }

    public final int getSignInState() {
	return isSignToday;
    }

    public final void setIsSignToday(int state) {
	this.isSignToday = state;
    }

    public final int getSortType() {
	return sortType;
    }

    public final void setSortType(int sortType) {
	this.sortType = sortType;
    }

    /**
     * Each field is copied by assignment, so tweet and giftCounts end up shared with item. avatar,
     * visitCount, vipLevel, level, sortType, sequence, flags and the sign-in fields keep this
     * object's own values.
     */
    public final void copyFrom(Users item) {
	this.name = item.name;
	this.remark = item.remark;
	this.mobile = item.mobile;
	this.gender = item.gender;
	this.accountType = item.accountType;

	this.location = item.location;
	this.district = item.district;
	this.age = item.age;
	this.channel = item.channel;
	this.userId = item.userId;
	// joinIds also rewrites item.idString from item.idList, so item changes too. setIdString below
	// then rebuilds this.idList from the joined text, for example ["7","9"] becomes "7#9" and then
	// ["7","9"] again.
	this.idString = item.joinIds();
	this.praiseCount = item.praiseCount;
	this.score = item.score;
	this.tweet = item.tweet;
	this.coverUrl = item.coverUrl;
	this.giftCounts = item.giftCounts;
	this.setIdString(this.idString);

	this.introduction = item.introduction;
	this.extra = item.extra;
    }

    public final void setTweet(IMCommonDefine.TweetSimpleInfo tweet) {
	this.tweet = tweet;
    }

    public final void setLocation(String s) {
	this.location = s;
    }

    public final void setGiftCounts(List<IMCommonDefine.UserGiftCountInfo> conditions) {
	this.giftCounts = conditions;
    }

    public final int getLevel() {
	return level;
    }

    public final void setLevel(int level) {
	this.level = level;
    }

    public final void setDistrict(String s) {
	this.district = s;
    }

    public final int getScore() {
	return score;
    }

    public final void setScore(int score) {
	this.score = score;
    }

    public Users() {

    }

    public final void setName(String s) {
	this.name = s;
    }

    public final IMCommonDefine.TweetSimpleInfo getTweet() {
	return this.tweet;
    }

    public Users(int i) {
	this.userId = i;
    }

    public final void setAge(int i) {
	this.age = i;
    }

    public final void setRemark(String s) {
	this.remark = s;
    }

    @Override
    public int describeContents() {
	return 0;
    }

    public final int getAge() {
	return this.age;
    }

    public final void setAccountType(int i) {
	this.accountType = i;
    }

    public final void setMobile(String s) {
	this.mobile = s;
    }

    public final String getLocation() {
	return this.location;
    }

    public final void setUserId(int i) {
	this.userId = i;
    }

    /**
     * Only idList changes here, and idString stays stale until joinIds runs.
     */
    public final void addId(String s) {
	this.idList.add(s);
    }

    public final String getDistrict() {
	return this.district;
    }

    public final void setGender(int i) {
	this.gender = i;
    }

    public final void setIdString(String s) {
	this.idString = s;
	this.idList.clear();
	// For null or empty input the list is left cleared and s is stored unchanged.
	if (s == null || TextUtils.isEmpty(s)) {
	    return;
	}
	// String.split drops trailing empty pieces, so "a#b#" gives [a, b]. A leading '#' gives an
	// empty first id ("#a" gives ["", a]), and an id that contains '#' comes back as two ids.
	String[] str = s.split("#");
	int i = 0;
	while (i < str.length) {
	    this.idList.add(str[i]);
	    i++;
	}
    }

    public final int getAccountType() {
	return this.accountType;
    }

    public final void setCoverUrl(String s) {
	this.coverUrl = s;
    }

    /**
     * The argument is an index, not a value, and ArrayList throws IndexOutOfBoundsException
     * outside 0 to size-1.
     */
    public final void removeId(int i) {
	this.idList.remove(i);
    }

    public final int getUserId() {
	return this.userId;
    }

    public final void setIntroduction(String s) {
	this.introduction = s;
    }

    public final void setPraiseCount(int i) {
	this.praiseCount = i;
    }

    public final String getName() {
	return this.name;
    }

    public final void setExtra(String s) {
	this.extra = s;
    }

    public final void setVisitCount(int i) {
	this.visitCount = i;
    }

    public final String getAvatar() {
	return this.avatar;
    }

    public final void setVipLevel(int i) {
	this.vipLevel = i;
    }

    public final String getRemark() {
	return this.remark;
    }

    public final String getMobile() {
	return this.mobile;
    }

    public final int getGender() {
	return this.gender;
    }

    public final String joinIds() {
	// idString is reset first, so an empty list yields and stores "".
	this.idString = "";
	if (this.idList.isEmpty()) {
	    return this.idString;
	}
	this.idString = this.idList.get(0);
	int i = 1;
	while (i < this.idList.size()) {
	    // Each later id is prefixed with '#', so [a, b, c] builds "a", then "a#b", then "a#b#c".
	    this.idString += ("#" + this.idList.get(i));
	    i++;
	}
	return this.idString;
    }

    public final int getPraiseCount() {
	return this.praiseCount;
    }

    public final int getVisitCount() {
	return this.visitCount;
    }

    public final int getVipLevel() {
	return this.vipLevel;
    }

    public final List<IMCommonDefine.UserGiftCountInfo> getGiftCounts() {
	return this.giftCounts;
    }

    public final String getCoverUrl() {
	return this.coverUrl;
    }

    public final String getIntroduction() {
	return this.introduction;
    }

    public final String getExtra() {
	return this.extra;
    }

    /**
     * The reads must mirror writeToParcel exactly, with the same types in the same order. A field
     * added to one side but not the other at the same position shifts every later value.
     */
    private Users(Parcel parcel) {
	this.userId = parcel.readInt();
	this.name = parcel.readString();
	this.avatar = parcel.readString();
	this.remark = parcel.readString();
	this.mobile = parcel.readString();
	this.gender = parcel.readInt();
	this.accountType = parcel.readInt();

	this.location = parcel.readString();
	this.district = parcel.readString();
	this.age = parcel.readInt();
	this.praiseCount = parcel.readInt();
	this.coverUrl = parcel.readString();
	this.introduction = parcel.readString();
	this.extra = parcel.readString();
    }

    // Package-visible entry point for UsersCreator
    Users(Parcel parcel, byte unused) {
	this(parcel);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Users objects from a
     * parcel.
     */
    public static final Parcelable.Creator<Users> CREATOR = new UsersCreator();

    @Override
    public void writeToParcel(Parcel parcel, int paramInt) {
	parcel.writeInt(this.userId);
	parcel.writeString(this.name);
	parcel.writeString(this.avatar);
	parcel.writeString(this.remark);
	parcel.writeString(this.mobile);
	parcel.writeInt(this.gender);
	parcel.writeInt(this.accountType);

	parcel.writeString(this.location);
	parcel.writeString(this.district);
	parcel.writeInt(this.age);
	parcel.writeInt(this.praiseCount);
	parcel.writeString(this.coverUrl);
	parcel.writeString(this.introduction);
	parcel.writeString(this.extra);
    }

}
