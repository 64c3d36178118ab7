/*
 * Round-trips user data between the app's Users bean and the protobuf UserSimpleInfo and
 * UserDetailInfo messages, through JavaBean2ProtoBuf and ProtoBuf2Entity. The first test checks
 * how the fields pair up in both directions. The second checks how empty messages and null bean
 * fields are handled.
 */
package com.telvivio.aoeququ.protobuf.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;

import org.junit.Test;

/** The mappers a login and a comment rest on: user fields both ways, nothing null. */
public class ProtoMappersTest {

    @Test
    public void userFieldsGoBothWays() {
        Users ann = new Users(10001);
        ann.setName("Ann");
        ann.setRemark("http://127.0.0.1:8080/img/a.jpg");
        ann.setLocation("420111");
        // The pairing is not by name: remark becomes icon and location becomes cityCode, and the
        // reverse mapper undoes it.
        IMCommonDefine.UserSimpleInfo info = JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ann);
        assertEquals(10001, info.getUserId());
        assertEquals("Ann", info.getNickName());
        assertEquals("http://127.0.0.1:8080/img/a.jpg", info.getIcon());
        assertEquals("420111", info.getCityCode());

        Users back = ProtoBuf2Entity.getUsersFromSimpleUserInfo(info);
        assertEquals(10001, back.getUserId());
        assertEquals("Ann", back.getName());
        assertEquals("http://127.0.0.1:8080/img/a.jpg", back.getRemark());
        assertEquals("420111", back.getLocation());

        // the login answer's detail: city name, age, sex and the '#'-joined photo ids
        IMCommonDefine.UserDetailInfo detail = IMCommonDefine.UserDetailInfo.newBuilder().setUserSimpleInfo(info)
                .setCityName("洪山").setAge(23).setSex(2).setPhoto("p1#p2").build();
        // From the detail message, cityName lands in district and sex in accountType. The photo
        // string is kept whole, so joinIds gives back p1#p2.
        Users user = ProtoBuf2Entity.getUsersFromDetailUserInfo(detail);
        assertEquals("Ann", user.getName());
        assertEquals("洪山", user.getDistrict());
        assertEquals(23, user.getAge());
        assertEquals(2, user.getAccountType());
        assertEquals("p1#p2", user.joinIds());
    }

    @Test
    public void noUserGivesNullWhereCallersCheckElseNothingNull() {
        // a comment with no replied-to author: the callers skip the "回复" part on null
        assertNull(ProtoBuf2Entity.getUsersFromSimpleUserInfo(IMCommonDefine.UserSimpleInfo.getDefaultInstance()));

        // A detail message with nothing set still yields a Users whose string fields are empty
        // rather than null, and whose gift counts exist.
        Users empty = ProtoBuf2Entity.getUsersFromDetailUserInfo(IMCommonDefine.UserDetailInfo.getDefaultInstance());
        assertEquals("", empty.getName());
        assertEquals("", empty.getRemark());
        assertEquals("", empty.getDistrict());
        assertNotNull(empty.getGiftCounts());
        assertNull(empty.getTweet()); // set only when the answer has one

        Users noName = new Users(7);
        noName.setName(null);
        noName.setRemark(null);
        // Protobuf setters do not accept null, so a null name or remark must come out as an unset
        // field, seen by its has method returning false.
        IMCommonDefine.UserSimpleInfo info = JavaBean2ProtoBuf.getUserSimpleInfoFromUser(noName);
        assertEquals(7, info.getUserId());
        assertFalse(info.hasNickName());
        assertFalse(info.hasIcon());
    }
}
