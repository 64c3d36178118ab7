/*
 * Mutable group profile with name, avatar, notice, member limits, level, rank, tag, mode, a member
 * list and an active flag, exposed through plain accessors. copyFrom takes most profile fields
 * from another instance. refreshMembers rebuilds the member list in place from server user
 * records. Strings start empty and mode starts at 1.
 */
package com.telvivio.aoeququ.entity;

import com.telvivio.aoeququ.aidl.Users;

import java.util.ArrayList;
import java.util.List;

public final class GroupInfo {

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Takes name, rank, avatar, maxMembers, notice, level, remark, tag, members and version from
	 * info. memberCount, description, active and mode keep their current values. The member list
	 * is shared by reference, so later changes through either object show in both.
	 */
	public void copyFrom(GroupInfo info) {
		name = info.name;

		rank = info.rank;
		avatar = info.avatar;
		maxMembers = info.maxMembers;
		notice = info.notice;
		level = info.level;
		remark = info.remark;
		tag = info.tag;
		members = info.members;
		version = info.version;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private int memberCount = 0;
	private int maxMembers = 0;
	private String name = "";
	private String description = "";
	private String avatar = "";
	private String notice = "";
	private int level = 0;
	private String remark = "";
	private String tag = "";
	private int rank;
	private List<GroupMember> members = new ArrayList<GroupMember>();
	private boolean active = true;
	public int version;
	private int mode = 1;

	public void setMembers(List<GroupMember> memberList) {
		members = memberList;
	}

	public List<GroupMember> getMembers() {
		return members;
	}

	public boolean isActive() {

		return active;
	}

	/**
	 * No method in this class sets active back to true.
	 */
	public void deactivate() {
		active = false;
	}

	/**
	 * Linear scan that returns the first match. It returns null when nothing matches or the list
	 * is empty.
	 */
	public GroupMember findMember(int userId) {
		for (GroupMember groupMember : members) {
			if (groupMember.getRole() == userId) {
				return groupMember;
			}
		}
		return null;
	}

	/**
	 * Clears the existing list object instead of replacing it, so a caller holding the list from
	 * getMembers or the one passed to setMembers sees the rebuild. Each new member gets only its
	 * role set, from the user's id. Its other fields keep their defaults.
	 */
	public void refreshMembers(List<Users> serverMembers) {
		members.clear();
		for (Users friend : serverMembers) {
			GroupMember member = new GroupMember();
			member.setRole(friend.getUserId());
			members.add(member);
		}
	}

	public String getDescription() {
		return description;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String url) {
		avatar = url;
	}

	public void setMemberCount(int count) {
		memberCount = count;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setNotice(String text) {
		notice = text;
	}

	public String getNotice() {
		return notice;
	}

	public void setMaxMembers(int max) {
		maxMembers = max;
	}

	public int getMaxMembers() {
		return maxMembers;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setRemark(String text) {
		remark = text;
	}

	public String getRemark() {
		return remark;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
