/*
 * Mutable summary of a group for list display: id, title, description, avatar URL, member count
 * and limit, creation time, rank, level, score, owner name and a selected flag. Strings start null
 * and selected starts false. Every accessor is final and does nothing beyond reading or writing
 * its field.
 */
package com.telvivio.aoeququ.entity;

public final class GroupSummary {
	private int id;
	private String title;
	private String description;
	private String avatarUrl;
	private int maxMembers;
	private int memberCount;
	private int createTime;
	private int rank;
	private int level;
	private int score;
	private String ownerName;
	/**
	 * Flipped only through setSelected and read through isSelected, so each summary keeps its own
	 * selection state.
	 */
	private boolean selected = false;

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}


	public final int getMaxMembers() {
		return maxMembers;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * Boxes the int id into an Integer, so the result is never null. Compare results with equals
	 * rather than ==, because Integer caches only small values.
	 */
	public final Integer getId() {
		return id;
	}

	public final int getMemberCount() {
		return memberCount;
	}

	public final void setMemberCount(int count) {
		memberCount = count;
	}

	public final void setAvatarUrl(String url) {
		avatarUrl = url;
	}


	public final void setMaxMembers(int max) {
		maxMembers = max;
	}

	public final void setDescription(String desc) {
		description = desc;
	}

	public final void setCreateTime(int ctime) {
		createTime = ctime;
	}

	public final int getCreateTime() {
		return createTime;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return level;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final String getOwnerName() {
		return ownerName;
	}

	public final String getDescription() {
		return description;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final boolean isSelected() {
		return selected;
	}
}
