package com.telvivio.aoeququ.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.dialog.ImageUrls;
import com.telvivio.aoeququ.imlib.packet.AckPacket.AckRequest.AckDetail;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Static helpers: the '#'-separated message details, message and notice texts, phone contacts,
 * device and system state, sizes, share set-up.
 */
public final class CommonUtils {

    private static final Random random = new Random();
    private static Boolean miui = null;
    private static long lastNotifyTime = 0;

    // ---- message details: "a#b#c..." (Messages.setMediaInfo / setGiftInfo / setCommandInfo)

    /**
     * Field index of a '#'-separated text, e.g. ("t1#a.amr#2048#5", 1) gives "a.amr"; "" when the
     * text is null or has no such field.
     */
    public static String getFieldAt(String text, int index) {
        if (text == null) {
            return "";
        }
        String[] fields = text.split("#", -1);
        return index >= 0 && index < fields.length ? fields[index] : "";
    }

    /**
     * The detail as the chat shows and files it. Details are stored as received, so this gives
     * them back unchanged; null gives "".
     */
    public static String parseThirdField(String detail) {
        return detail == null ? "" : detail;
    }

    private static int intAt(String text, int index) {
        try {
            return Integer.parseInt(getFieldAt(text, index).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A command detail "operateType#operateUid#isOperateGroup#operatedUid#groupMemberUid" into
     * sequence, flags, status, timestamp, checksum.
     */
    public static AckDetail parseFriendChange(String detail) {
        AckDetail ackDetail = new AckDetail();
        ackDetail.sequence = intAt(detail, 0);
        ackDetail.flags = intAt(detail, 1);
        ackDetail.status = intAt(detail, 2);
        ackDetail.timestamp = intAt(detail, 3);
        ackDetail.checksum = intAt(detail, 4);
        return ackDetail;
    }

    /**
     * A gift detail "fromUid#toUid#giftId#giftNum#giftSeqNo"; the two users carry the names the
     * contact cache knows.
     */
    public static IMPrize.GiftExchangeInfo parseGiftExchange(String detail) {
        return IMPrize.GiftExchangeInfo.newBuilder()
                .setFromUserInfo(simpleUser(intAt(detail, 0)))
                .setToUserInfo(simpleUser(intAt(detail, 1)))
                .setGiftId(intAt(detail, 2))
                .setGiftNum(intAt(detail, 3))
                .setGiftSeqNo(intAt(detail, 4))
                .build();
    }

    private static IMCommonDefine.UserSimpleInfo simpleUser(int userId) {
        return IMCommonDefine.UserSimpleInfo.newBuilder().setUserId(userId).setNickName(userName(userId)).build();
    }

    private static String userName(int userId) {
        if (userId == ContactCache.getInstance().getLoginUserId()) {
            return ContactCache.getInstance().getLoginUser().getName();
        }
        Users user = ContactCache.getInstance().getUser(userId);
        if (user == null) {
            user = ContactCache.getInstance().getBackupUser(userId);
        }
        return user == null || TextUtils.isEmpty(user.getName()) ? String.valueOf(userId) : user.getName();
    }

    // ---- messages

    public static void sortMessages(List messages) {
        if (messages != null) {
            Collections.sort(messages, new MessageComparator());
        }
    }

    /**
     * The highest server seqNo of the message's chat, cached or stored; a new message follows it
     * (subType). 0 for a chat without one.
     */
    public static int getLastMessageId(Messages message) {
        int sessionId = message.getSessionId();
        List<Messages> list = message.getChatType() == 1 ? MessageCache.getInstance().getGroupMessages(sessionId)
                : MessageCache.getInstance().getUserMessages(sessionId);
        int last = 0;
        if (list != null) {
            for (Messages item : new ArrayList<Messages>(list)) {
                // temp ids (MessageCache.nextTempId) are no server seqNos
                if (item.getSeqNo() > last && item.getSeqNo() < 1000000000) {
                    last = item.getSeqNo();
                }
            }
        }
        if (last == 0) {
            List<Messages> stored = message.getChatType() == 1
                    ? UserDbManager.getInstance().loadGroupMessages(sessionId, 0, 1, 0)
                    : UserDbManager.getInstance().loadUserMessages(sessionId, 0, 1, 0);
            if (stored != null) {
                for (Messages item : stored) {
                    last = Math.max(last, item.getSeqNo());
                }
            }
        }
        return last;
    }

    /**
     * The other party of a one-to-one message: its session.
     */
    public static int getOtherUserId(Messages message) {
        if (message.getSessionId() != 0) {
            return message.getSessionId();
        }
        return message.getSenderId() == ContactCache.getInstance().getLoginUserId() ? message.getTargetId()
                : message.getSenderId();
    }

    /**
     * Where the file of an image (2) or voice (3) message lies: the server's file name (detail
     * field 1) in the user's picture or voice directory; null for other messages.
     */
    public static String getMessageFilePath(Messages message, Context context) {
        String dir;
        if (message.getMsgType() == 2) {
            dir = FileUtil.getPicDir(context);
        } else if (message.getMsgType() == 3) {
            dir = FileUtil.getPttDir(context);
        } else {
            return null;
        }
        String fileName = getFieldAt(message.getDetail(), 1);
        if (TextUtils.isEmpty(fileName)) {
            fileName = getFieldAt(message.getDetail(), 0);
        }
        fileName = new File(fileName).getName();
        if (TextUtils.isEmpty(fileName) || "..".equals(fileName)) {
            return null;
        }
        new File(dir).mkdirs();
        return dir + fileName;
    }

    /**
     * Big-endian, e.g. 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * A nonzero random int (the random number a sent message is matched with).
     */
    public static int randomInt() {
        int value;
        do {
            value = random.nextInt();
        } while (value == 0);
        return value;
    }

    /**
     * 8 characters of [0-9a-zA-Z] from a random UUID.
     */
    public static String generateShortUuid() {
        final String chars = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String uuid = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            int value = Integer.parseInt(uuid.substring(i * 4, i * 4 + 4), 16);
            sb.append(chars.charAt(value % 62));
        }
        return sb.toString();
    }

    // ---- texts

    /**
     * operateType 4: friends now; 5: friends no more.
     */
    public static String getFriendChangeText(AckDetail ackDetail, Users user) {
        String name = TextUtils.isEmpty(user.getName()) ? String.valueOf(user.getUserId()) : user.getName();
        if (ackDetail.sequence == 4) {
            return "你和" + name + "已经成为好友";
        }
        if (ackDetail.sequence == 5) {
            return "你和" + name + "已解除好友关系";
        }
        return "";
    }

    /**
     * operateType 1 and 3: the member (groupMemberUid) joined; 2: left.
     */
    public static String getGroupChangeText(AckDetail ackDetail, GroupInfo group) {
        String member = userName(ackDetail.checksum);
        if (ackDetail.sequence == 1 || ackDetail.sequence == 3) {
            return member + "加入了老乡群" + group.getName();
        }
        if (ackDetail.sequence == 2) {
            return member + "退出了老乡群" + group.getName();
        }
        return "";
    }

    public static String getGiftExchangeText(IMPrize.GiftExchangeInfo info) {
        IMPrize.GiftsInfo gift = GiftCache.getInstance().getGiftInfo(info.getGiftId());
        String giftName = gift == null || TextUtils.isEmpty(gift.getGiftDesc()) ? "礼物" : gift.getGiftDesc();
        return info.getFromUserInfo().getNickName() + "送给" + info.getToUserInfo().getNickName() + " "
                + info.getGiftNum() + "个" + giftName;
    }

    /**
     * The request's text as filed (remark).
     */
    public static String getGroupJoinText(ContactInfo contact) {
        return contact.remark;
    }

    public static String getGroupJoinHtml(ContactInfo contact) {
        return TextUtils.htmlEncode(contact.remark == null ? "" : contact.remark);
    }

    /**
     * The name the user gave a phone contact.
     */
    public static String getContactFriendLabel(String name) {
        return TextUtils.isEmpty(name) ? "手机联系人" : "手机联系人：" + name;
    }

    /**
     * Status 2: the bid lost and its price is refunded.
     */
    public static String bidStatusToString(IMTweet.BidToplineStatus status) {
        if (status.getBidToplineStatus() == 2) {
            return "您的头条竞价未成功，已退还" + status.getToplinePrice() + "萌豆";
        }
        return "您的头条竞价成功，帖子已上头条";
    }

    /**
     * 0 phone, 1 WeChat, 2 QQ, 3 Weibo.
     */
    public static String getLoginTypeName(Context context, int loginType) {
        switch (loginType) {
            case 0:
                return "手机号";
            case 1:
                return "微信";
            case 2:
                return "QQ";
            case 3:
                return "新浪微博";
            default:
                return "";
        }
    }

    /**
     * How much of the profile is filled in, in percent: avatar, nick name, sex, age, home town,
     * current city, school, photos.
     */
    public static int getUserItemHeight(Users user) {
        int filled = 0;
        filled += TextUtils.isEmpty(user.getRemark()) ? 0 : 1;
        filled += TextUtils.isEmpty(user.getName()) ? 0 : 1;
        filled += user.getAccountType() == 0 ? 0 : 1;
        filled += user.getAge() <= 0 ? 0 : 1;
        filled += TextUtils.isEmpty(user.getLocation()) ? 0 : 1;
        filled += TextUtils.isEmpty(user.getCoverUrl()) ? 0 : 1;
        filled += TextUtils.isEmpty(user.getExtra()) ? 0 : 1;
        filled += user.idList.isEmpty() ? 0 : 1;
        return filled * 100 / 8;
    }

    /**
     * "a#b#c" gives [a, b, c]; empty pieces are left out.
     */
    public static ArrayList<String> getImageMd5List(String images) {
        ArrayList<String> list = new ArrayList<String>();
        if (images != null) {
            for (String md5 : images.split("#")) {
                if (!TextUtils.isEmpty(md5)) {
                    list.add(md5);
                }
            }
        }
        return list;
    }

    /**
     * Both parts with the separator between them, or the one that is not empty.
     */
    public static String join(String first, String second, String separator) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + separator + second;
    }

    /**
     * Whole years since a "yyyy-MM-dd" birthday; 0 for a date that does not parse.
     */
    public static int getAge(String birthday) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
            Calendar born = Calendar.getInstance();
            born.setTime(date);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return Math.max(age, 0);
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---- phone contacts (ListItem: title = number, summary = name)

    public static ArrayList<ListItem> readContacts(Cursor cursor) {
        ArrayList<ListItem> contacts = new ArrayList<ListItem>();
        if (cursor == null) {
            return contacts;
        }
        int numberColumn = cursor.getColumnIndex(Phone.NUMBER);
        int nameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME);
        Set<String> seen = new HashSet<String>();
        while (cursor.moveToNext()) {
            String number = normalizeNumber(cursor.getString(numberColumn));
            if (TextUtils.isEmpty(number) || !seen.add(number)) {
                continue;
            }
            ListItem item = new ListItem();
            item.title = number;
            item.summary = cursor.getString(nameColumn) == null ? "" : cursor.getString(nameColumn);
            contacts.add(item);
        }
        return contacts;
    }

    private static String normalizeNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        }
        return digits;
    }

    /**
     * The phone's address book; empty when it cannot be read.
     */
    public static ArrayList<ListItem> readPhoneContacts(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}, null, null, Phone.DISPLAY_NAME);
            return readContacts(cursor);
        } catch (Exception e) {
            Logger2.error("CommonUtils#readPhoneContacts#" + e);
            return new ArrayList<ListItem>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The local contacts whose number is not among the server's contacts.
     */
    public static ArrayList<Object> diffContacts(List<ListItem> serverContacts, List<ListItem> localContacts) {
        Set<String> known = new HashSet<String>();
        for (ListItem item : serverContacts) {
            known.add(normalizeNumber(item.title));
        }
        ArrayList<Object> result = new ArrayList<Object>();
        if (localContacts != null) {
            for (ListItem item : localContacts) {
                if (!known.contains(normalizeNumber(item.title))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * "name:number" per contact, joined with ',' (what the upload's MD5 is taken over).
     */
    public static String contactsToString(List<ListItem> contacts) {
        StringBuilder sb = new StringBuilder();
        for (ListItem item : contacts) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item.summary).append(':').append(item.title);
        }
        return sb.toString();
    }

    // ---- device and system

    public static boolean isMiui() {
        if (miui == null) {
            boolean found = false;
            try {
                BuildProp prop = BuildProp.load();
                found = prop.get("ro.miui.ui.version.code") != null || prop.get("ro.miui.ui.version.name") != null
                        || prop.get("ro.miui.internal.storage") != null;
            } catch (Exception e) {
                found = false;
            }
            miui = found;
        }
        return miui;
    }

    /**
     * The class name of the activity on top of this app's task; "" when unknown.
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivityName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            Logger2.error("CommonUtils#getTopActivityName#" + e);
        }
        return "";
    }

    public static boolean isTopActivity(Activity activity, String className) {
        String top = IMApplication.TOP_ACTIVITY_NAME;
        if (TextUtils.isEmpty(top)) {
            top = getTopActivityName(activity);
        }
        return className != null && className.equals(top);
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.inKeyguardRestrictedInputMode();
    }

    /**
     * A ring or vibration was given less than 2 s ago: a burst of messages rings once.
     */
    public static synchronized boolean isNotificationSuppressed() {
        return System.currentTimeMillis() - lastNotifyTime < 2000;
    }

    /**
     * Rings and vibrates for a new message, as the message settings ("ring", "vibator") allow.
     */
    public static synchronized void notifyNewMessage(Context context) {
        lastNotifyTime = System.currentTimeMillis();
        if (PrefsHelper.getSettingBoolean("ring", context)) {
            new RingPlayer(context).start();
        }
        if (PrefsHelper.getSettingBoolean("vibator", context)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(new long[]{0, 200, 100, 200}, -1);
            }
        }
    }

    /**
     * Takes the audio focus for playback (true) or gives it back (false).
     */
    @SuppressWarnings("deprecation")
    public static void requestAudioFocus(Context context, boolean request) {
        android.media.AudioManager manager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return;
        }
        if (request) {
            manager.requestAudioFocus(null, android.media.AudioManager.STREAM_MUSIC,
                    android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            manager.abandonAudioFocus(null);
        }
    }

    public static long getAvailableStorageMb() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() / (1024L * 1024L);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The callers of the named method, nearest first, e.g. "reconnect<-onDisconnected<-run".
     */
    public static String getCallerChain(String methodName) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder(methodName);
        boolean found = false;
        int count = 0;
        for (StackTraceElement element : stack) {
            if (!found) {
                found = element.getMethodName().equals(methodName);
                continue;
            }
            sb.append("<-").append(element.getClassName().substring(element.getClassName().lastIndexOf('.') + 1))
                    .append('.').append(element.getMethodName());
            if (++count == 5) {
                break;
            }
        }
        return sb.toString();
    }

    public static String getDeviceInfoJson(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("release", Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            json.put("density", metrics.density);
            json.put("miui", isMiui());
            json.put("version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (JSONException e) {
            Logger2.error(e.toString());
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
        return json.toString();
    }

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The directory a camera photo is taken into.
     */
    public static String getImageSavePath(Context context) {
        String dir = FileUtil.getCacheDir(context) + File.separator;
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * Makes a saved picture show in the gallery.
     */
    public static void insertImageToGallery(String dir, String filePath, Context context) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath,
                    new File(filePath).getName(), null);
        } catch (Exception e) {
            Logger2.error("CommonUtils#insertImageToGallery#" + e);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }

    // ---- sharing

    /**
     * Registers the WeChat platform with the share SDK.
     */
    public static void initShareSdk(Activity activity) {
        new UMWXHandler(activity, IMApplication.WEIXIN_APP_ID, IMApplication.WEIXIN_APP_KEY).addToSocialSDK();
    }

    /**
     * What sharing this tweet posts: its text, or a line naming the app when it has none, and its
     * first picture as on the upload host (none when it has no picture).
     */
    public static void configShareContent(Activity activity, IMTweet.TweetInfo tweet, UMSocialService service) {
        String content = tweet.getTweetContent();
        if (TextUtils.isEmpty(content)) {
            content = "来区区看看这条动态";
        }
        service.setShareContent(content);
        ArrayList<String> picMd5s = getImageMd5List(tweet.getTweetImage());
        service.setShareMedia(picMd5s.isEmpty() ? null : new UMImage(activity,
                ImageUrls.getScaledTweetUrl(picMd5s.get(0), tweet.getTweetAuthorInfo().getUserId())));
    }

    /**
     * What sharing the app posts: its share text, no picture.
     */
    public static void shareApp(Activity activity, UMSocialService service) {
        service.setShareContent("我在用区区：和附近的人聊天交友、抢头条、逛广场，一起来玩吧");
        service.setShareMedia(null);
    }
}
