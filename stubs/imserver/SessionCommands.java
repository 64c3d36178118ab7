package imserver;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.util.Calendar;

/**
 * The requests the app sends right after login (TTService.initSession / onLoginSuccess), answered
 * from what the server holds: profile (3133), profile edits (3127), sign-in (3103), channels
 * (3121), gifts (3135), the push id (3035), the location (3051) and the balance (3167). The
 * bid-topline states (3107) and the timeline (3061) are TweetCommands'.
 */
final class SessionCommands {
	private final ImServer server;

	SessionCommands(ImServer server) {
		this.server = server;
	}

	void install(Commands c) {
		c.on(3, 3133, IMLogin.IMGetUserDetailInfoAns.class, this::userDetail);
		c.on(3, 3127, IMLogin.IMUserSetItemAns.class, this::setItems);
		c.on(3, 3103, IMLogin.IMLoginSignInAns.class, this::signIn);
		c.on(3, 3121, IMTweet.IMGetChannelListAns.class, this::channels);
		c.on(3, 3135, IMPrize.IMGetAllGiftsListAns.class, this::gifts);
		c.on(3, 3035, null, this::pushId);
		c.on(3, 3051, null, this::location);
		c.on(3, 3167, IMLogin.IMClientQueryAvailableBalanceAns.class, this::balance);
	}

	private void userDetail(Call call) throws Exception {
		IMLogin.IMGetUserDetailInfoReq req = IMLogin.IMGetUserDetailInfoReq.parseFrom(call.body());
		Store.User u = call.store().users.get(req.getUserId());
		if (u == null) {
			call.fail(LoginCommands.NO_SUCH_USER, "用户不存在");
			return;
		}
		IMLogin.IMGetUserDetailInfoAns.Builder ans = IMLogin.IMGetUserDetailInfoAns.newBuilder().setResultCode(0);
		// the client's cached copy is current: answer without the detail
		if (req.getUpdateTime() == 0 || req.getUpdateTime() != u.updateTime)
			ans.setUserDetailInfo(Protos.detail(call.store(), u));
		call.reply(ans.build());
	}

	/** item_no: 2 birthday, 4 nickname, 8 avatar, 10 photos ('#'-joined), 11 city lived in now, 12 university, 21/22 push sound/shake */
	private void setItems(Call call) throws Exception {
		IMLogin.IMUserSetItemReq req = IMLogin.IMUserSetItemReq.parseFrom(call.body());
		Store.User u = call.user();
		for (IMLogin.ItemSettingInfo item : req.getItemInfosList()) {
			String v = item.getItemValue();
			u.items.put(item.getItemNo(), v);
			switch (item.getItemNo()) {
			case 2:
				u.birthday = v;
				break;
			case 4:
				u.nickName = v;
				break;
			case 8:
				u.icon = v;
				break;
			case 10:
				u.photo = v;
				break;
			case 11:
				u.nowCityCode = v;
				break;
			case 12:
				u.university = AccountCommands.universityName(call.store(), v);
				break;
			case 21:
				u.sound = "1".equals(v) ? 1 : 0;
				break;
			case 22:
				u.shake = "1".equals(v) ? 1 : 0;
				break;
			default:
				break;
			}
		}
		u.updateTime = Store.now();
		call.reply(IMLogin.IMUserSetItemAns.newBuilder().setResultCode(0).build());
	}

	static int today() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	/** operate_type 1 signs in for today, 2 only asks */
	private void signIn(Call call) throws Exception {
		IMLogin.IMLoginSignInReq req = IMLogin.IMLoginSignInReq.parseFrom(call.body());
		Store.User u = call.user();
		int today = today();
		if (req.getOperateType() == 1) {
			if (u.lastSignDay == today) {
				call.fail(1, "今天已签到");
				return;
			}
			u.signDays++;
			u.lastSignDay = today;
		}
		call.reply(IMLogin.IMLoginSignInAns.newBuilder().setResultCode(0).setAvailableBalance(u.balance)
				.setLoginSignInfo(IMLogin.LoginSignInfo.newBuilder().setSignDays(u.signDays)
						.setIsSignToday(u.lastSignDay == today ? 1 : 0))
				.build());
	}

	private void channels(Call call) {
		IMTweet.IMGetChannelListAns.Builder ans = IMTweet.IMGetChannelListAns.newBuilder().setResultCode(0);
		for (Store.Channel ch : call.store().channels)
			ans.addChannelInfos(IMTweet.ChannelInfo.newBuilder().setChannelId(ch.id).setChannelName(ch.name)
					.setChannelDescription(ch.description).setChannelIcon(ch.icon));
		call.reply(ans.build());
	}

	private void gifts(Call call) {
		IMPrize.IMGetAllGiftsListAns.Builder ans = IMPrize.IMGetAllGiftsListAns.newBuilder().setResultCode(0)
				.setUpdateTime(call.store().giftsUpdateTime);
		for (Store.Gift g : call.store().gifts)
			ans.addGiftsInfos(IMPrize.GiftsInfo.newBuilder().setGiftId(g.id).setGiftIcon(g.icon).setGiftDesc(g.desc)
					.setGiftPirce(g.price));
		call.reply(ans.build());
	}

	/** 3035: int channel, string push reg id -> int result, int channel */
	private void pushId(Call call) {
		Bin in = call.in();
		int channel = in.getInt();
		call.user().pushRegId = in.getString();
		call.reply(Bin.out().putInt(0).putInt(channel));
	}

	/** 3051: int longitude, int latitude (degrees * 1e6 + 180e6) -> int result */
	private void location(Call call) {
		Bin in = call.in();
		Store.User u = call.user();
		u.longitude = in.getInt();
		u.latitude = in.getInt();
		call.reply(Bin.out().putInt(0));
	}

	private void balance(Call call) {
		call.reply(IMLogin.IMClientQueryAvailableBalanceAns.newBuilder().setResultCode(0)
				.setBalanceInfo(IMCommonDefine.UserCoinBalanceInfo.newBuilder().setAvailableBalance(call.user().balance))
				.build());
	}
}
