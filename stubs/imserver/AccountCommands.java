package imserver;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The account requests of the settings and profile screens: the SMS code for binding a phone
 * (3123), binding, unbinding and listing the sign-in platforms (3131) and the university search
 * (3155). A user's bindings are its own login account plus Store.User.binds.
 */
final class AccountCommands {
	/** 3131 operate_type: 0 list, 1 bind, 2 unbind */
	static final int LIST = 0, BIND = 1, UNBIND = 2;
	static final int FAILED = 1;

	private final ImServer server;
	private final SecureRandom random = new SecureRandom();

	AccountCommands(ImServer server) {
		this.server = server;
	}

	void install(Commands c) {
		c.on(3, 3123, IMLogin.IMGetAuthCodeAns.class, this::authCode);
		c.on(3, 3131, IMLogin.IMUserThirdPartBindAns.class, this::bind);
		c.on(3, 3155, IMLogin.IMSearchUniversityInfoAns.class, this::searchUniversity);
	}

	/** The platforms the user can sign in with: the login account first, then the bound ones. */
	static List<IMLogin.BindThirdLoginPlatformInfo> bindInfos(Store.User u) {
		List<IMLogin.BindThirdLoginPlatformInfo> infos = new ArrayList<IMLogin.BindThirdLoginPlatformInfo>();
		infos.add(IMLogin.BindThirdLoginPlatformInfo.newBuilder().setLoginType(u.loginType).setLoginOpenid(u.account)
				.build());
		for (Map.Entry<Integer, String> e : u.binds.entrySet())
			infos.add(IMLogin.BindThirdLoginPlatformInfo.newBuilder().setLoginType(e.getKey())
					.setLoginOpenid(e.getValue()).build());
		return infos;
	}

	/** The user (other than self) who signs in with, or has bound, this platform account. */
	private static Store.User holder(Store store, int type, String openId, Store.User self) {
		for (Store.User u : store.users.values())
			if (u != self && ((u.loginType == type && u.account.equals(openId)) || openId.equals(u.binds.get(type))))
				return u;
		return null;
	}

	/** 3123 (type 3: binding a phone): sends a 6-digit code to the phone, written to the log. */
	private void authCode(Call call) throws Exception {
		IMLogin.IMGetAuthCodeReq req = IMLogin.IMGetAuthCodeReq.parseFrom(call.body());
		String phone = req.getPhone();
		if (!RegisterCommands.isPhone(phone)) {
			call.fail(FAILED, "手机号码格式错误");
			return;
		}
		if (holder(call.store(), 0, phone, call.user()) != null) {
			call.fail(FAILED, "该手机号已被绑定");
			return;
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		call.store().smsCodes.put("bind:" + phone, code);
		server.log("SMS to " + phone + " (bind): code " + code);
		call.reply(IMLogin.IMGetAuthCodeAns.newBuilder().setResultCode(0).build());
	}

	private void bind(Call call) throws Exception {
		IMLogin.IMUserThirdPartBindReq req = IMLogin.IMUserThirdPartBindReq.parseFrom(call.body());
		Store.User u = call.user();
		IMLogin.BindThirdLoginPlatformInfo info = req.getBindInfos();
		int type = info.getLoginType();
		switch (req.getOperateType()) {
		case LIST:
			break;
		case BIND:
			if (type == u.loginType || u.binds.containsKey(type)) {
				call.fail(FAILED, "已绑定该平台");
				return;
			}
			if (info.getLoginOpenid().isEmpty() || holder(call.store(), type, info.getLoginOpenid(), u) != null) {
				call.fail(FAILED, "该账号已被其他用户绑定");
				return;
			}
			if (type == 0) {
				// a phone: the code sent with 3123
				String sent = call.store().smsCodes.get("bind:" + info.getLoginOpenid());
				if (sent == null || !sent.equals(req.getSmsAuthCode())) {
					call.fail(FAILED, "验证码错误");
					return;
				}
				call.store().smsCodes.remove("bind:" + info.getLoginOpenid());
				// the phone signs in with the password given here (token = its md5)
				u.passwdMd5 = info.getLoginAccessToken();
			}
			u.binds.put(type, info.getLoginOpenid());
			server.log("user " + u.id + " bound platform " + type + " " + info.getLoginOpenid());
			break;
		case UNBIND:
			if (type == u.loginType) {
				call.fail(FAILED, "不能解绑当前登录方式");
				return;
			}
			if (u.binds.remove(type) == null) {
				call.fail(FAILED, "未绑定该平台");
				return;
			}
			server.log("user " + u.id + " unbound platform " + type);
			break;
		default:
			call.fail(FAILED, "未知操作");
			return;
		}
		call.reply(IMLogin.IMUserThirdPartBindAns.newBuilder().setResultCode(0).addAllBindInfos(bindInfos(u)).build());
	}

	/** The name of the university with this code, or the code itself if none has it. */
	static String universityName(Store store, String code) {
		for (Store.Item item : store.universities)
			if (item.code.equals(code))
				return item.name;
		return code;
	}

	/** 3155: the universities whose name contains the key. */
	private void searchUniversity(Call call) throws Exception {
		String key = IMLogin.IMSearchUniversityInfoReq.parseFrom(call.body()).getKey().trim();
		IMLogin.IMSearchUniversityInfoAns.Builder ans = IMLogin.IMSearchUniversityInfoAns.newBuilder().setResultCode(0);
		if (!key.isEmpty())
			for (Store.Item item : call.store().universities)
				if (item.name.contains(key))
					ans.addUniversityInfo(IMCommonDefine.UniversityInfo.newBuilder()
							.setUniversityCode(Integer.parseInt(item.code)).setUniversityName(item.name));
		call.reply(ans.build());
	}
}
