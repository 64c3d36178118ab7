package imserver;

import com.google.protobuf.ByteString;
import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.activity.crypto.XxteaCipher;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Login (3101), relogin (3129) and the heartbeat (service 1, command 1) on the message server.
 *
 * Login: the client sends its authenticator XXTEA-encrypted with the MD5 digest of the password.
 * The server decrypts it with the digest it holds; if that doesn't give a well-formed
 * authenticator the password is wrong. The answer carries a fresh session key, XXTEA-encrypted
 * with the same digest, and a ticket (user_tgt) for relogin, which sends the authenticator
 * encrypted with the session key.
 */
final class LoginCommands {
	/** result codes the client's LoginActivity handles */
	static final int OK = 0, FAILED = 6, NO_SUCH_USER = 22, NOT_REGISTERED_THIRD_PARTY = 1201, STALE_LOGIN = 19;

	private final ImServer server;
	private final SecureRandom random = new SecureRandom();

	LoginCommands(ImServer server) {
		this.server = server;
	}

	void install(Commands c) {
		c.open(3, 3101, IMLogin.IMLoginAns.class, this::login);
		c.open(3, 3129, IMLogin.IMReLoginAns.class, this::relogin);
		c.open(1, 1, null, call -> call.reply(new byte[0]));
	}

	/** authenticator = int16, int16, int32 user id, string (int32 length + bytes) */
	static boolean wellFormed(byte[] auth) {
		if (auth == null || auth.length < 12)
			return false;
		return ByteBuffer.wrap(auth).getInt(8) == auth.length - 12;
	}

	private void login(Call call) throws Exception {
		IMLogin.IMLoginReq req = IMLogin.IMLoginReq.parseFrom(call.body());
		Store store = call.store();
		int type = req.getLoginType();
		Store.User u = store.findAccount(type, req.getUserPhone());
		IMLogin.IMLoginAns.Builder ans = IMLogin.IMLoginAns.newBuilder().setLoginType(type);
		if (u == null) {
			server.log("login " + req.getUserPhone() + " (type " + type + "): no such account");
			if (type == 0)
				call.reply(ans.setResultCode(NO_SUCH_USER).setResultString("用户不存在").build());
			else
				call.reply(ans.setResultCode(NOT_REGISTERED_THIRD_PARTY).setResultString("未注册").build());
			return;
		}
		// phone accounts hold the md5 of the password; a platform account's password is its token
		byte[] key = type == 0 ? Protos.hex(u.passwdMd5) : Md5Utils.md5Bytes(req.getLoginAccessToken());
		byte[] auth = XxteaCipher.decrypt(req.getPassword().toByteArray(), key);
		if (!wellFormed(auth)) {
			server.log("login " + req.getUserPhone() + ": wrong password");
			call.reply(ans.setResultCode(FAILED).setResultString("密码错误").build());
			return;
		}
		byte[] session = new byte[16];
		random.nextBytes(session);
		byte[] tgt = new byte[16];
		random.nextBytes(tgt);
		Store.Ticket ticket = new Store.Ticket();
		ticket.userId = u.id;
		ticket.session = session;
		ticket.authenticator = auth;
		store.tickets.put(Protos.hex(tgt), ticket);
		bind(call.conn, u.id);
		call.reply(ans.setResultCode(OK).setSessionKey(ByteString.copyFrom(XxteaCipher.encrypt(session, key)))
				.setUserTgt(ByteString.copyFrom(tgt)).setUserInfo(Protos.detail(store, u)).setServerTime(Store.now())
				.setAvailableBalance(u.balance).setPushSetting(Protos.pushSetting(u))
				.addAllBindInfos(AccountCommands.bindInfos(u)).build());
		server.log("login " + u.account + ": user " + u.id + " online");
	}

	private void relogin(Call call) throws Exception {
		IMLogin.IMReLoginReq req = IMLogin.IMReLoginReq.parseFrom(call.body());
		Store.Ticket ticket = call.store().tickets.get(Protos.hex(req.getUserTgt().toByteArray()));
		Store.User u = ticket == null ? null : call.store().users.get(ticket.userId);
		if (u == null || !Arrays.equals(ticket.authenticator,
				XxteaCipher.decrypt(req.getEncryptedAuthenticator().toByteArray(), ticket.session))) {
			call.fail(STALE_LOGIN, "登录已过期");
			return;
		}
		bind(call.conn, u.id);
		call.reply(IMLogin.IMReLoginAns.newBuilder().setResultCode(OK).setPushSetting(Protos.pushSetting(u))
				.setAvailableBalance(u.balance).setServerTime(Store.now()).build());
		server.log("relogin: user " + u.id + " online");
	}

	/** Puts the user on this connection; another connection of the same user is told "server off". */
	private void bind(Conn conn, int uid) {
		Conn old = server.online.get(uid);
		if (old != null && old != conn) {
			old.send(new Frame(3, 3143, uid, (short) 0, Bin.out().putInt(uid).putInt(1).bytes()));
			old.userId = 0;
			server.log("user " + uid + " logged in elsewhere: old connection told server-off");
		}
		if (conn.userId != 0 && conn.userId != uid)
			server.online.remove(conn.userId);
		conn.userId = uid;
		server.online.put(uid, conn);
	}
}
