package imserver;

import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

/**
 * The register server (port 8010, service 1): legacy MessagePacket requests 1 (sub-regions of a
 * region code), 3 (SMS code for a new phone), 5 (check that code) and 9 (invite code), and the
 * protobuf requests 1001 (register), 1005 (SMS code to reset a password) and 1007 (reset it).
 * SMS codes are written to the server log instead of being texted.
 */
final class RegisterCommands {
	/** result codes read by RegisterActivity / ForgetPassWordActivity */
	static final int OK = 0, BAD_PHONE = 2, WRONG_CODE = 3, PHONE_TAKEN = 5, NO_SUCH_USER = 22;

	private final ImServer server;
	private final SecureRandom random = new SecureRandom();

	RegisterCommands(ImServer server) {
		this.server = server;
	}

	void install(Commands c) {
		c.open(1, 1, null, this::regions);
		c.open(1, 3, null, this::registerCode);
		c.open(1, 5, null, this::checkCode);
		c.open(1, 9, null, this::inviteCode);
		c.open(1, 1001, IMLogin.IMUserRegisterAns.class, this::register);
		c.open(1, 1005, IMLogin.IMGetAuthCodeAns.class, this::resetCode);
		c.open(1, 1007, IMLogin.IMResetPasswordAuthAuthCodeAns.class, this::reset);
	}

	static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** Makes a 6-digit code for the phone and writes it to the log. */
	private String sendSms(Store store, String purpose, String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.smsCodes.put(purpose + ":" + phone, code);
		server.log("SMS to " + phone + " (" + purpose + "): code " + code);
		return code;
	}

	/** 1 -> 2: int result, string header, int n, n x (string code, string name) */
	private void regions(Call call) {
		String code = call.in().getString();
		List<Store.Item> items = call.store().regions.get(code);
		if (items == null)
			items = Collections.emptyList();
		Bin out = Bin.out().putInt(OK).putString(code).putInt(items.size());
		for (Store.Item item : items)
			out.putString(item.code).putString(item.name);
		call.reply(out);
	}

	/** 3 -> 4: string phone; int result */
	private void registerCode(Call call) {
		String phone = call.in().getString();
		if (!isPhone(phone)) {
			call.fail(BAD_PHONE, "bad phone " + phone);
			return;
		}
		if (call.store().findAccount(0, phone) != null) {
			call.fail(PHONE_TAKEN, "phone registered already");
			return;
		}
		sendSms(call.store(), "register", phone);
		call.reply(Bin.out().putInt(OK));
	}

	/** 5 -> 6: int code, string phone; int result */
	private void checkCode(Call call) {
		Bin in = call.in();
		int code = in.getInt();
		String phone = in.getString();
		String sent = call.store().smsCodes.get("register:" + phone);
		if (sent == null || !sent.equals(String.valueOf(code))) {
			call.fail(WRONG_CODE, "wrong code for " + phone);
			return;
		}
		call.store().verifiedPhones.add(phone);
		call.reply(Bin.out().putInt(OK));
	}

	/** 9 -> 10: strings invite code, phone, channel, address, company, title; int result */
	private void inviteCode(Call call) {
		Bin in = call.in();
		String invite = in.getString();
		String phone = in.getString();
		String channel = in.getString();
		Store.User u = call.store().findAccount(0, phone);
		if (u == null) {
			call.fail(NO_SUCH_USER, "no account " + phone);
			return;
		}
		u.inviteCode = invite;
		u.channel = channel;
		call.reply(Bin.out().putInt(OK));
	}

	private void register(Call call) throws Exception {
		IMLogin.IMUserRegisterReq req = IMLogin.IMUserRegisterReq.parseFrom(call.body());
		Store store = call.store();
		int type = req.getLoginType();
		String account = req.getLoginOpenid();
		if (store.findAccount(type, account) != null) {
			call.fail(PHONE_TAKEN, "账号已注册");
			return;
		}
		if (type == 0 && !store.verifiedPhones.contains(account)) {
			call.fail(WRONG_CODE, "验证码未通过");
			return;
		}
		// phone accounts send the md5 hex of the password, platform accounts their token
		String md5 = type == 0 ? req.getLoginPasswd() : Md5Utils.md5OfString(req.getLoginPasswd());
		Store.User u = store.addUser(type, account, md5, req.getNickName());
		u.sex = req.getMale();
		u.birthday = req.getBirthday();
		u.cityCode = req.getCityCode();
		u.cityName = regionName(store, u.cityCode);
		u.icon = req.getIcon();
		u.cityText = req.getCityName();
		u.regionName = req.getRegionName();
		u.regionType = req.getRegionType();
		u.registerFlag = req.getFlag();
		store.verifiedPhones.remove(account);
		store.smsCodes.remove("register:" + account);
		server.log("registered user " + u.id + " " + account + " (type " + type + ")");
		call.reply(IMLogin.IMUserRegisterAns.newBuilder().setResultCode(OK).build());
	}

	static String regionName(Store store, String code) {
		for (List<Store.Item> items : store.regions.values())
			for (Store.Item item : items)
				if (item.code.equals(code))
					return item.name;
		return "";
	}

	private void resetCode(Call call) throws Exception {
		IMLogin.IMResetPasswordAuthAuthCodeReq req = IMLogin.IMResetPasswordAuthAuthCodeReq.parseFrom(call.body());
		String phone = req.getPhone();
		if (!isPhone(phone)) {
			call.fail(BAD_PHONE, "手机号错误");
			return;
		}
		if (call.store().findAccount(0, phone) == null) {
			call.fail(NO_SUCH_USER, "用户不存在");
			return;
		}
		sendSms(call.store(), "reset", phone);
		call.reply(IMLogin.IMGetAuthCodeAns.newBuilder().setResultCode(OK).build());
	}

	private void reset(Call call) throws Exception {
		IMLogin.IMResetPasswordAuthAuthCodeReq req = IMLogin.IMResetPasswordAuthAuthCodeReq.parseFrom(call.body());
		Store.User u = call.store().findAccount(0, req.getPhone());
		if (u == null) {
			call.fail(NO_SUCH_USER, "用户不存在");
			return;
		}
		String sent = call.store().smsCodes.get("reset:" + req.getPhone());
		if (sent == null || !sent.equals(req.getAuthCode())) {
			call.fail(WRONG_CODE, "验证码错误");
			return;
		}
		u.passwdMd5 = req.getNewPasswdMd5();
		call.store().smsCodes.remove("reset:" + req.getPhone());
		server.log("password of user " + u.id + " reset");
		call.reply(IMLogin.IMResetPasswordAuthAuthCodeAns.newBuilder().setResultCode(OK).build());
	}
}
