package com.telvivio.aoeququ.protobuf.help;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;

/**
 * Builds protobuf messages from the app's beans.
 */
public final class JavaBean2ProtoBuf {

	private JavaBean2ProtoBuf() {
	}

	/**
	 * The reverse of ProtoBuf2Entity.getUsersFromSimpleUserInfo: userId, name, remark (the avatar
	 * url) and location (the city code). A null string of the user is left unset; no user (a
	 * comment that answers nobody) gives the empty info.
	 */
	public static IMCommonDefine.UserSimpleInfo getUserSimpleInfoFromUser(Users user) {
		if (user == null) {
			return IMCommonDefine.UserSimpleInfo.getDefaultInstance();
		}
		IMCommonDefine.UserSimpleInfo.Builder builder = IMCommonDefine.UserSimpleInfo.newBuilder();
		builder.setUserId(user.getUserId());
		if (user.getName() != null) {
			builder.setNickName(user.getName());
		}
		if (user.getRemark() != null) {
			builder.setIcon(user.getRemark());
		}
		if (user.getLocation() != null) {
			builder.setCityCode(user.getLocation());
		}
		return builder.build();
	}
}
