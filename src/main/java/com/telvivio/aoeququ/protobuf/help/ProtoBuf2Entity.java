package com.telvivio.aoeququ.protobuf.help;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns protobuf messages into the app's entities. Every method returns a new object.
 */
public final class ProtoBuf2Entity {

	private ProtoBuf2Entity() {
	}

	/**
	 * user_id, nick_name, icon and city_code go to userId, name, remark and location, as
	 * LoginCallback reads them. An info without a user (id 0, e.g. no replied-to author) gives
	 * null, which the callers check for.
	 */
	public static Users getUsersFromSimpleUserInfo(IMCommonDefine.UserSimpleInfo info) {
		if (info == null || info.getUserId() == 0) {
			return null;
		}
		return fromSimpleUserInfo(info);
	}

	private static Users fromSimpleUserInfo(IMCommonDefine.UserSimpleInfo info) {
		Users user = new Users();
		user.setUserId(info.getUserId());
		user.setName(info.getNickName());
		user.setRemark(info.getIcon());
		user.setLocation(info.getCityCode());
		return user;
	}

	/**
	 * Besides the simple info: city name as district, sex as account type (1 male, 2 female),
	 * the '#'-joined photo ids, the birthday as introduction, the city now lived in as cover url,
	 * the university name as extra, the tweet count as score, the update time as gender (sent back
	 * by UserManager.getUserDetail). The last tweet is set only when the reply has one.
	 */
	public static Users getUsersFromDetailUserInfo(IMCommonDefine.UserDetailInfo info) {
		Users user = fromSimpleUserInfo(info.getUserSimpleInfo());
		user.setDistrict(info.getCityName());
		user.setAge(info.getAge());
		user.setAccountType(info.getSex());
		user.setIdString(info.getPhoto());
		user.setIntroduction(info.getBirthday());
		user.setCoverUrl(info.getNowCityCode());
		user.setExtra(info.getUniversityName());
		user.setScore(info.getTweetCount());
		if (info.hasLastTweet()) {
			user.setTweet(info.getLastTweet());
		}
		user.setGiftCounts(new ArrayList<IMCommonDefine.UserGiftCountInfo>(info.getGiftCountsList()));
		user.setGender(info.getUpdateTime());
		return user;
	}

	/**
	 * As the contact list shows a user: longitude and latitude go to sequence and flags (the order
	 * of TTLocationManager's point, start and end), the last login time to level.
	 */
	public static Users getUsersFromRecomment(IMCommonDefine.RecommendUserInfo info) {
		Users user = fromSimpleUserInfo(info.getUserSimpleInfo());
		user.setDistrict(info.getCityName());
		user.setAge(info.getAge());
		user.setAccountType(info.getSex());
		user.setExtra(info.getUniversityName());
		user.sequence = info.getLongitude();
		user.flags = info.getLatitude();
		user.setLevel(info.getLastLoginTime());
		return user;
	}

	/**
	 * As UserPacket2 fills a group: the group id goes to member count, the city code to remark and
	 * the verify type to rank; each member id becomes a member.
	 */
	public static GroupInfo getGroupFromSimpleGroupInfo(IMCommonDefine.GroupSimpleInfo info) {
		GroupInfo group = new GroupInfo();
		group.setMemberCount(info.getGroupId());
		group.setName(info.getGroupName());
		group.setAvatar(info.getGroupAvatar());
		group.setRemark(info.getCityCode());
		group.setTag(info.getGroupTag());
		group.setRank(info.getVerifyType());
		List<Users> members = new ArrayList<Users>();
		for (Integer uid : info.getMemberUidList()) {
			members.add(new Users(uid));
		}
		group.refreshMembers(members);
		return group;
	}
}
