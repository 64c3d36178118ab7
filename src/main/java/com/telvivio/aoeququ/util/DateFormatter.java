/*
 * Turns timestamps into short Chinese display strings. Callers pass either a Date or an int count
 * of seconds since the epoch, which is multiplied by 1000L to build a Date. Each relative
 * formatter captures the current time and builds day boundaries with Calendar in the default time
 * zone: today's midnight, yesterday's midnight, and a start 7 or 10 days back. It then picks an
 * output pattern by the interval the date falls in. All methods are static and share no state, so
 * they can be called in any order.
 */
package com.telvivio.aoeququ.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

	/**
	 * 根据时间戳得到一个相对精确的时间值
	 */
	public static String formatTimestamp(int timestamp) {
		// The long literal makes the multiplication 64-bit; in int arithmetic any timestamp above
		// 2,147,483 seconds, such as 1,000,000,000, would overflow.
		Date d = new Date(timestamp * 1000l);
		// Gives text like "3月05日  14:07": two spaces, with day, hour and minute padded but month
		// not.
		String formatdate = formatDate(d, "M月dd日  HH:mm");
		return formatdate;
	}

	/**
	 * 把日期格式化为相对的时间值，如 昨天 HH : mm、星期三 HH : mm
	 */
	public static String formatWeekRelative(Date date) {
		// Returns null for a null date; otherwise every branch ends in hour and minute, each
		// zero-padded below 10, e.g. 9:05 gives "09 : 05".
		String atTime = null;
		if (date == null) {
			return atTime;
		}
		Calendar current = Calendar.getInstance();
		// Yesterday's and last week's boundaries derive from this one captured instant, while
		// today's start is built from a separate getInstance call.
		Date nextYearDate = new Date(); // 现在的时间
		current.setTime(nextYearDate);

		Calendar datec = Calendar.getInstance();
		datec.setTime(date);

		// Index 0 is Sunday to line up with DAY_OF_WEEK minus one, e.g. Wednesday is DAY_OF_WEEK
		// 4, dw 3, "星期三".
		String[] wk = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

		// DAY_OF_WEEK 从1（星期日）开始
		int dw = datec.get(Calendar.DAY_OF_WEEK) - 1;

		if (dw < 0) {
			dw = 0;
		}

		// MILLISECOND is cleared only for today's start; the other boundaries keep the current
		// millisecond, and a date exactly on one of them is neither before nor after it and
		// reaches the final else.
		Calendar currentDay = Calendar.getInstance();
		// Ends up at 00:00:00.000 of the current day.
		Calendar todayStartCal = Calendar.getInstance();
		todayStartCal.set(Calendar.YEAR, currentDay.get(Calendar.YEAR));
		todayStartCal.set(Calendar.MONTH, currentDay.get(Calendar.MONTH));
		todayStartCal.set(Calendar.DAY_OF_MONTH,
				currentDay.get(Calendar.DAY_OF_MONTH));

		todayStartCal.set(Calendar.HOUR_OF_DAY, 0);
		todayStartCal.set(Calendar.MINUTE, 0);
		todayStartCal.set(Calendar.SECOND, 0);
		todayStartCal.set(Calendar.MILLISECOND, 0);

		Calendar yestodayStartCal = Calendar.getInstance();
		yestodayStartCal.setTime(nextYearDate);
		// add rolls across month and year ends, so on March 1 this gives the last day of February,
		// then the time is zeroed to 00:00:00.
		yestodayStartCal.add(Calendar.DAY_OF_MONTH, -1);
		yestodayStartCal.set(Calendar.HOUR_OF_DAY, 0);
		yestodayStartCal.set(Calendar.MINUTE, 0);
		yestodayStartCal.set(Calendar.SECOND, 0);

		Calendar lastweekStartCal = Calendar.getInstance();
		lastweekStartCal.setTime(nextYearDate);
		// Seven days back at 00:00:00, e.g. on Thursday the 10th this is Thursday the 3rd; dates
		// after it but before yesterday's start get a weekday name.
		lastweekStartCal.add(Calendar.DAY_OF_MONTH, -7);
		lastweekStartCal.set(Calendar.HOUR_OF_DAY, 0);
		lastweekStartCal.set(Calendar.MINUTE, 0);
		lastweekStartCal.set(Calendar.SECOND, 0);

		// These fields use the same default time zone as the boundaries, so the printed day agrees
		// with the bucket chosen.
		int month = datec.get(Calendar.MONTH);
		int day = datec.get(Calendar.DAY_OF_MONTH);

		int hour = datec.get(Calendar.HOUR_OF_DAY);
		int minute = datec.get(Calendar.MINUTE);
		String hourP = "";
		String minutep = "";
		// The padding prefixes are non-empty only below 10, so the branches for 12 and up never
		// need them and every hour bucket prints the same HH : mm text.
		if (hour < 10) {// 小时是0开头
			hourP = "0";
		}
		if (minute < 10) {// 分钟是0开头
			minutep = "0";
		}

		// Any date from today's midnight on, including future dates, shows only the time, e.g. "14
		// : 07".
		if (!datec.before(todayStartCal)) {// 今天之后的
			if (hour < 6)// 小于6点
			{
				atTime = hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = hourP + hour + " : "
						+ minutep + minute;
				
			} else if (hour < 13) {// 小于13点
				atTime = hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = hour + " : "
						+ minutep + minute;
			} else {
				atTime = hour + " : "
						+ minutep + minute;
			}

		}

		// 在今天之前和昨天之后的
		else if (datec.before(todayStartCal)
				&& datec.after(yestodayStartCal)) {
			if (hour < 6)// 小于6点
			{
				// Output is the 昨天 prefix plus the time, e.g. "昨天 08 : 30".
				atTime = "昨天 "+hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = "昨天 "+hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = "昨天 "+hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = "昨天 "+hour + " : "
						+ minutep + minute;
			} else {
				atTime = "昨天 "+hour + " : "
						+ minutep + minute;
			}

		}

		// 在昨天之前和一周之内的
		else if (datec.before(yestodayStartCal)
				&& datec.after(lastweekStartCal)) {
			if (hour < 6)// 小于6点
			{
				// No space separates the weekday from the hour, e.g. "星期三09 : 05".
				atTime = wk[dw] + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = wk[dw] + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = wk[dw] + hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = wk[dw] + hour + " : "
						+ minutep + minute;
			} else {
				atTime = wk[dw] + hour + " : "
						+ minutep + minute;
			}

		}

		// 在一周之前的
		else if (datec.before(lastweekStartCal)) {
			if (hour < 6)// 小于6点
			{
				// Calendar months are 0-based, hence month + 1; day is not padded, so March 5 at
				// 14:07 gives "3月5日14 : 07".
				atTime = (month + 1) + "月" + day + "日" + hourP + hour
						+ " : " + minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			} else {
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

		}

		else {
			// Prints the same month, day and time text as the branch above.
			if (hour < 6)// 小于6点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour
						+ " : " + minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			} else {
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

		}

		return atTime;

	}

	public static String formatDate(Date date, String dateFormat) {
		// A new SimpleDateFormat per call means no formatter instance is shared between threads;
		// Locale.CHINA fixes locale-dependent pattern letters.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
		return sdf.format(date);
	}

	public static Date nextHour() {

		Date currentTdate = new Date(); // 现在的时间
		Calendar cal = Calendar.getInstance();

		cal.setTime(currentTdate); // cal是现在的时间

		// add carries into the next day, so 23:40 becomes 00:00 of the following day once the
		// fields below are cleared; 14:37:20 becomes 15:00:00.
		cal.add(Calendar.HOUR_OF_DAY, 1);// 向前推一小时

		// Minute and second are cleared, but milliseconds keep their current value.
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		Date ni = cal.getTime();
		return ni;

	}

	/**
	 * 间隔5分钟
	 */
	public static boolean isGapOver5Min(final int startTime, final int endTime) {

		// Both arguments are seconds and the gap must be at least 300: start 1000 with end 1300
		// gives true, end 1299 gives false, and a negative gap gives false.
		if ((endTime - startTime) >= 60 * 5) {
			return true;
		}
		return false;

	}

	/**
	 * Works like formatWeekRelative but takes seconds and widens the third bucket to 10 days,
	 * showing month and day with the time there; anything outside the buckets shows month and day
	 * only.
	 */
	public static String formatRecentTime(final int timestamp) {
		Date d = new Date(timestamp * 1000l);
		String atTime = null;
		Calendar current = Calendar.getInstance();
		Date nextYearDate = new Date(); // 现在的时间
		current.setTime(nextYearDate);

		Calendar datec = Calendar.getInstance();
		datec.setTime(d);

		datec.get(Calendar.DAY_OF_WEEK);

		Calendar currentDay = Calendar.getInstance();
		Calendar todayStartCal = Calendar.getInstance();
		todayStartCal.set(Calendar.YEAR, currentDay.get(Calendar.YEAR));
		todayStartCal.set(Calendar.MONTH, currentDay.get(Calendar.MONTH));
		todayStartCal.set(Calendar.DAY_OF_MONTH,
				currentDay.get(Calendar.DAY_OF_MONTH));

		todayStartCal.set(Calendar.HOUR_OF_DAY, 0);
		todayStartCal.set(Calendar.MINUTE, 0);
		todayStartCal.set(Calendar.SECOND, 0);
		todayStartCal.set(Calendar.MILLISECOND, 0);

		Calendar yestodayStartCal = Calendar.getInstance();
		yestodayStartCal.setTime(nextYearDate);
		yestodayStartCal.add(Calendar.DAY_OF_MONTH, -1);
		yestodayStartCal.set(Calendar.HOUR_OF_DAY, 0);
		yestodayStartCal.set(Calendar.MINUTE, 0);
		yestodayStartCal.set(Calendar.SECOND, 0);

		Calendar lastweekStartCal = Calendar.getInstance();
		lastweekStartCal.setTime(nextYearDate);
		// Goes back ten days at 00:00:00, so on the 20th the third bucket holds dates after
		// midnight of the 10th.
		lastweekStartCal.add(Calendar.DAY_OF_MONTH, -10);
		lastweekStartCal.set(Calendar.HOUR_OF_DAY, 0);
		lastweekStartCal.set(Calendar.MINUTE, 0);
		lastweekStartCal.set(Calendar.SECOND, 0);

		int month = datec.get(Calendar.MONTH);
		int day = datec.get(Calendar.DAY_OF_MONTH);

		int hour = datec.get(Calendar.HOUR_OF_DAY);
		int minute = datec.get(Calendar.MINUTE);
		String hourP = "";
		String minutep = "";
		if (hour < 10) {// 小时是0开头
			hourP = "0";
		}
		if (minute < 10) {// 分钟是0开头
			minutep = "0";
		}

		// Today's and future dates show only the time.
		if (!datec.before(todayStartCal)) {// 今天之后的
			if (hour < 6)// 小于6点
			{
				atTime = hourP + hour + " : " + minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = hourP + hour + " : " + minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = hour + " : " + minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = hour + " : " + minutep + minute;
			} else {
				atTime = hour + " : " + minutep + minute;
			}

		}

		// 在今天之前和昨天之后的
		else if (datec.before(todayStartCal)
				&& datec.after(yestodayStartCal)) {
			if (hour < 6)// 小于6点
			{
				atTime = "昨天 " + hourP + hour + " : " + minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = "昨天 " + hourP + hour + " : " + minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = "昨天 " + hour + " : " + minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = "昨天 " + hour + " : " + minutep + minute;
			} else {
				atTime = "昨天 " + hour + " : " + minutep + minute;
			}

		}

		// 在昨天之前和十天之内的
		else if (datec.before(yestodayStartCal)
				&& datec.after(lastweekStartCal)) {
			if (hour < 6)// 小于6点
			{
				// Within the 10-day window, date and time are joined with no space, e.g. "3月5日09 :
				// 05".
				atTime = (month + 1) + "月" + day + "日" + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			} else {
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

		}

		// 其余的只显示日期
		else {
			// Dates before the 10-day start, or exactly on a boundary instant, show only month and
			// day, e.g. "12月25日".
			atTime = (month + 1) + "月" + day + "日";
		}

		return atTime;
	}

	/**
	 * 格式化为距今的相对时间，如 刚刚、5分钟前、2小时前、3天前
	 */
	public static String formatAgo(Date date) {
		// Returns null for a null date.
		String atTime = null;
		if (date == null) {
			return atTime;
		}
		Calendar current = Calendar.getInstance();
		Date nextYearDate = new Date(); // 现在的时间
		current.setTime(nextYearDate);

		Calendar datec = Calendar.getInstance();
		datec.setTime(date);

		String[] wk = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

		datec.get(Calendar.DAY_OF_WEEK);

		int month = datec.get(Calendar.MONTH);
		int day = datec.get(Calendar.DAY_OF_MONTH);

		Calendar currentDay = Calendar.getInstance();
		Calendar todayStartCal = Calendar.getInstance();
		todayStartCal.set(Calendar.YEAR, currentDay.get(Calendar.YEAR));
		todayStartCal.set(Calendar.MONTH, currentDay.get(Calendar.MONTH));
		todayStartCal.set(Calendar.DAY_OF_MONTH,
				currentDay.get(Calendar.DAY_OF_MONTH));

		todayStartCal.set(Calendar.HOUR_OF_DAY, 0);
		todayStartCal.set(Calendar.MINUTE, 0);
		todayStartCal.set(Calendar.SECOND, 0);

		Calendar yestodayStartCal = Calendar.getInstance();
		yestodayStartCal.setTime(nextYearDate);
		yestodayStartCal.add(Calendar.DAY_OF_MONTH, -1);
		yestodayStartCal.set(Calendar.HOUR_OF_DAY, 0);
		yestodayStartCal.set(Calendar.MINUTE, 0);
		yestodayStartCal.set(Calendar.SECOND, 0);

		Calendar lastweekStartCal = Calendar.getInstance();
		lastweekStartCal.setTime(nextYearDate);
		lastweekStartCal.add(Calendar.DAY_OF_MONTH, -7);
		lastweekStartCal.set(Calendar.HOUR_OF_DAY, 0);
		lastweekStartCal.set(Calendar.MINUTE, 0);
		lastweekStartCal.set(Calendar.SECOND, 0);

		// Elapsed milliseconds from the date to now; a future date gives a negative value and so
		// lands in "刚刚".
		long agoTime = (((nextYearDate.getTime() - date.getTime())));
		if (agoTime < 1000 * 60) {
			atTime = "刚刚";
		}
		// 1小时以内的是几分钟前
		else if (agoTime < 3600 * 1000) {
			// Floored minutes, e.g. 150,000 ms gives "2分钟前".
			long m = agoTime / 60 / 1000;
			atTime = m + "分钟前";
		}

		// 24小时以内的是几小时前
		else if (agoTime < 24 * 3600 * 1000) {
			// 24 * 3600 * 1000 is 86,400,000 and fits in an int; hours are floored, so 5,400,000
			// ms gives "1小时前".
			long h = agoTime / 3600 / 1000;
			atTime = h + "小时前";
		}
		// 在昨天之前和一周之内的
		else if (datec.before(yestodayStartCal)
				&& datec.after(lastweekStartCal)) {
			// Reached only by dates at least 24 hours old that fall before yesterday's midnight;
			// days are floored, so 3.5 days gives "3天前".
			long days = agoTime / 24 / 60 / 60 / 1000;
			atTime = days + "天前";
		}

		else {
			// Catches dates older than the 7-day start, and also dates over 24 hours old that are
			// still after yesterday's midnight, e.g. yesterday 01:00 seen today at 23:00.
			atTime = (month + 1) + "月" + day + "日";
		}

		return atTime;
	}

	/**
	 * 相对于今天的时间，如 今天 HH : mm、昨天 HH : mm
	 */
	public static String formatTodayRelative(final int timestamp) {
		// Uses the same 10-day buckets as formatRecentTime, except that today's times get a 今天
		// prefix and dates older than the window keep their time, e.g. "12月25日14 : 07".
		Date d = new Date(timestamp * 1000l);
		String atTime = null;
		Calendar current = Calendar.getInstance();
		Date nextYearDate = new Date(); // 现在的时间
		current.setTime(nextYearDate);

		Calendar datec = Calendar.getInstance();
		datec.setTime(d);

		datec.get(Calendar.DAY_OF_WEEK);

		Calendar currentDay = Calendar.getInstance();
		Calendar todayStartCal = Calendar.getInstance();
		todayStartCal.set(Calendar.YEAR, currentDay.get(Calendar.YEAR));
		todayStartCal.set(Calendar.MONTH, currentDay.get(Calendar.MONTH));
		todayStartCal.set(Calendar.DAY_OF_MONTH,
				currentDay.get(Calendar.DAY_OF_MONTH));

		todayStartCal.set(Calendar.HOUR_OF_DAY, 0);
		todayStartCal.set(Calendar.MINUTE, 0);
		todayStartCal.set(Calendar.SECOND, 0);
		todayStartCal.set(Calendar.MILLISECOND, 0);

		Calendar yestodayStartCal = Calendar.getInstance();
		yestodayStartCal.setTime(nextYearDate);
		yestodayStartCal.add(Calendar.DAY_OF_MONTH, -1);
		yestodayStartCal.set(Calendar.HOUR_OF_DAY, 0);
		yestodayStartCal.set(Calendar.MINUTE, 0);
		yestodayStartCal.set(Calendar.SECOND, 0);

		Calendar lastweekStartCal = Calendar.getInstance();
		lastweekStartCal.setTime(nextYearDate);
		// Ten days back at 00:00:00.
		lastweekStartCal.add(Calendar.DAY_OF_MONTH, -10);
		lastweekStartCal.set(Calendar.HOUR_OF_DAY, 0);
		lastweekStartCal.set(Calendar.MINUTE, 0);
		lastweekStartCal.set(Calendar.SECOND, 0);

		int month = datec.get(Calendar.MONTH);
		int day = datec.get(Calendar.DAY_OF_MONTH);

		int hour = datec.get(Calendar.HOUR_OF_DAY);
		int minute = datec.get(Calendar.MINUTE);
		String hourP = "";
		String minutep = "";
		if (hour < 10) {// 小时是0开头
			hourP = "0";
		}
		if (minute < 10) {// 分钟是0开头
			minutep = "0";
		}

		if (!datec.before(todayStartCal)) {// 今天之后的
			if (hour < 6)// 小于6点
			{
				atTime = "今天 " + hourP + hour + " : " + minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = "今天 " + hourP + hour + " : " + minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = "今天 " + hour + " : " + minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = "今天 " + hour + " : " + minutep + minute;
			} else {
				atTime = "今天 " + hour + " : " + minutep + minute;
			}

		}

		// 在今天之前和昨天之后的
		else if (datec.before(todayStartCal)
				&& datec.after(yestodayStartCal)) {
			if (hour < 6)// 小于6点
			{
				atTime = "昨天 " + hourP + hour + " : " + minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = "昨天 " + hourP + hour + " : " + minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = "昨天 " + hour + " : " + minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = "昨天 " + hour + " : " + minutep + minute;
			} else {
				atTime = "昨天 " + hour + " : " + minutep + minute;
			}

		}

		// 在昨天之前和十天之内的
		else if (datec.before(yestodayStartCal)
				&& datec.after(lastweekStartCal)) {
			if (hour < 6)// 小于6点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			} else {
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

		}

		// 在十天之前的
		else if (datec.before(lastweekStartCal)) {
			// This branch and the final else print month, day and time exactly like the in-window
			// branch, so only the today and yesterday buckets differ in form.
			if (hour < 6)// 小于6点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour
						+ " : " + minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			} else {
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}
		}

		else {
			if (hour < 6)// 小于6点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour
						+ " : " + minutep + minute;
			} else if (hour < 12)// 小于12点
			{
				atTime = (month + 1) + "月" + day + "日" + hourP + hour + " : "
						+ minutep + minute;
			} else if (hour < 13) {// 小于13点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

			else if (hour < 19) {// 小于19点
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			} else {
				atTime = (month + 1) + "月" + day + "日" + hour + " : "
						+ minutep + minute;
			}

		}

		return atTime;
	}
}
