package imserver;

import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;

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

	static IMCommonDefine.UserDetailInfo detail(Store.User u) {
		return IMCommonDefine.UserDetailInfo.newBuilder().setUserSimpleInfo(simple(u)).setCityName(u.cityName)
				.setAge(u.age()).setSex(u.sex).setPhoto(u.photo).setBirthday(u.birthday).setNowCityCode(u.cityCode)
				.setUniversityName(u.university).setUpdateTime(u.updateTime).build();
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
