package imserver;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the protobuf views of what the store holds.
 */
final class Protos {
	private Protos() {
	}

	static IMCommonDefine.UserSimpleInfo simple(Store.User u) {
		return IMCommonDefine.UserSimpleInfo.newBuilder().setUserId(u.id).setNickName(u.nickName).setIcon(u.icon)
				.setCityCode(u.cityCode).build();
	}

	/** The profile, with the user's post count and newest post and a count per gift received. */
	static IMCommonDefine.UserDetailInfo detail(Store store, Store.User u) {
		IMCommonDefine.UserDetailInfo.Builder b = IMCommonDefine.UserDetailInfo.newBuilder().setUserSimpleInfo(simple(u))
				.setCityName(u.cityName).setAge(u.age()).setSex(u.sex).setPhoto(u.photo).setBirthday(u.birthday)
				.setNowCityCode(u.nowCityCode).setUniversityName(u.university).setUpdateTime(u.updateTime);
		int posts = 0;
		TweetStore.Tweet last = null;
		for (TweetStore.Tweet t : store.tweets.tweets.values())
			if (t.authorId == u.id && t.toplineFlag == 2) {
				posts++;
				last = t;
			}
		b.setTweetCount(posts);
		if (last != null)
			b.setLastTweet(IMCommonDefine.TweetSimpleInfo.newBuilder().setTweetContent(last.content)
					.setTweetImage(last.image).setTweetCreateTime(last.createTime));
		Map<Integer, Integer> gifts = new TreeMap<Integer, Integer>();
		for (CoinStore.Exchange e : store.coins.exchanges)
			if (e.toId == u.id)
				gifts.merge(e.giftId, e.num, Integer::sum);
		for (Map.Entry<Integer, Integer> g : gifts.entrySet())
			b.addGiftCounts(IMCommonDefine.UserGiftCountInfo.newBuilder().setGiftId(g.getKey()).setGiftNum(g.getValue()));
		return b.build();
	}

	static IMLogin.PushSettingInfo pushSetting(Store.User u) {
		return IMLogin.PushSettingInfo.newBuilder().setSound(u.sound).setShake(u.shake).build();
	}

	static byte[] hex(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return out;
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xFF));
		return sb.toString();
	}
}
