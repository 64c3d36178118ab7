package com.telvivio.aoeququ.cache;

import android.content.Context;

import com.telvivio.aoeququ.entity.GroupSummary;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The login user's coin tasks as TaskAdapter shows them, one GroupSummary a task: id = task id,
 * title = name, avatarUrl = detail text, description = operation button text, memberCount = coins
 * rewarded, rank / score = steps done / steps needed, level = the icon's drawable id. Task type 1
 * (newbie) goes to getCompletedTasks, any other (daily) to getPendingTasks; both sorted by id.
 */
public final class TaskCache {

	private static TaskCache instance;

	private final List<GroupSummary> newbieTasks = new ArrayList<GroupSummary>();
	private final List<GroupSummary> dailyTasks = new ArrayList<GroupSummary>();

	private TaskCache() {
	}

	public static synchronized TaskCache getInstance() {
		if (instance == null) {
			instance = new TaskCache();
		}
		return instance;
	}

	public synchronized void setTasks(List<IMPrize.TaskInfo> tasks, Context context) {
		newbieTasks.clear();
		dailyTasks.clear();
		for (IMPrize.TaskInfo task : tasks) {
			GroupSummary item = new GroupSummary();
			item.setId(task.getTaskId());
			item.setTitle(task.getTaskName());
			item.setAvatarUrl(task.getTaskDesc());
			item.setDescription(task.getTaskOperate());
			item.setMemberCount(task.getPrizeCoin());
			item.setRank(task.getFinishCount());
			item.setScore(task.getTotalCount());
			// GroupSummary has no owner name to carry an icon url, so every task shows the app icon
			item.setLevel(context.getApplicationInfo().icon);
			if (task.getTaskType() == 1) {
				newbieTasks.add(item);
			} else {
				dailyTasks.add(item);
			}
		}
		Collections.sort(newbieTasks, new SortKeyComparator(this));
		Collections.sort(dailyTasks, new SortKeyComparator(this));
	}

	public synchronized List<GroupSummary> getCompletedTasks() {
		return new ArrayList<GroupSummary>(newbieTasks);
	}

	public synchronized List<GroupSummary> getPendingTasks() {
		return new ArrayList<GroupSummary>(dailyTasks);
	}

	public synchronized void clearTasks() {
		newbieTasks.clear();
		dailyTasks.clear();
	}
}
