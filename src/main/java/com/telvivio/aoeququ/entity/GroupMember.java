/*
 * Mutable group member record holding user id, nickname, avatar path and URL, signature, role,
 * status and sex. The strings start empty and the numbers start at 0.
 */
package com.telvivio.aoeququ.entity;

public final class GroupMember {
	private int userId;
	private String nickname = "";
	private String avatar = "";
	private String sign = "";
	private int role;
	private int status;

	public int getUserId() {
		return userId;
	}

	public int getStatus() {
		return status;
	}

	public void setUserId(int id) {
		userId = id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setRole(int role2) {
		role = role2;
	}

	public int getRole() {
		return role;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNickname(String nick) {
		nickname = nick;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * sex and avatarUrl are declared apart from the other fields but work the same way, through a
	 * plain getter and setter.
	 */
	private int sex;
	private String avatarUrl = "";

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setSex(int gender) {
		sex = gender;
	}

	public int getSex() {
		return sex;
	}
}
