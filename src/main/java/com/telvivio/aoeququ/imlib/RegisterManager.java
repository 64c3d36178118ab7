/*
 * Singleton that builds the registration, auth-code, invite, password-reset and region requests
 * and hands each to the bound TTService. Each request goes with the callback that turns its reply
 * into a broadcast. Some requests are MessagePacket objects with a numeric type; the rest are
 * IMLogin protobuf messages wrapped in a ProtobufPacket with a command number and a user id.
 * Context and service come from BaseManager, and while no service is bound, requests are dropped.
 */
package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;
import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageRequest.ContactInfo;
import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageRequest.MessageExtra;
import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageResponses.MessageItem;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.util.List;

public final class RegisterManager extends BaseManager {
    /**
     * Created lazily on the first getInstance call and kept in this static field afterwards.
     */
    private static RegisterManager instance;
    /**
     * Null after reset until a region reply fills it again.
     */
    public List<MessageItem> items;

    private RegisterManager()
    {
    }

    public static RegisterManager getInstance()
    {
        if (instance == null)
        {
            instance = new RegisterManager();
        }
        return instance;
    }

    /**
     * Every request goes through here. With no TTService bound the packet is dropped silently and
     * the callback is never handed over, so neither DataCallBack nor TimeOutCallback runs for it.
     */
    private void sendPacket(byte[] data, final ITTDataCallback callback)
    {
        final TTService service = ((TTService) mRemoteService);
        if (service != null)
        {
            service.sendBinary(data, callback);
        }
    }

    /**
     * Sends the code and message together as a type 5 MessagePacket; AuthCodeCallback broadcasts
     * the outcome on res.authcode.
     */
    public final void submitAuthCode(int code, String message)
    {
        MessageExtra extra = new MessageExtra();
        extra.code = code;
        extra.message = message;
        sendPacket(
                new MessagePacket(5, extra).toBytes(),
                new AuthCodeCallback(this));
    }

    /**
     * The phone number goes out as a type 3 MessagePacket, and RegisterAuthCodeCallback reports
     * the reply on res.phone.
     */
    public final void requestRegisterAuthCode(String phone)
    {
        sendPacket(
                new MessagePacket(3, phone).toBytes(),
                new RegisterAuthCodeCallback(this));
    }

    /**
     * Sends content as a type 1 MessagePacket with whatever callback the caller gives;
     * requestCityCode reuses it for region lookups.
     */
    public final void sendLogin(String content, final ITTDataCallback callback)
    {
        sendPacket(new MessagePacket(1, content).toBytes(),
                callback);
    }

    /**
     * Asks for the sub-regions of a region code; CityCodeCallback keeps them in items. The level
     * is the caller's own (0 street, 1 city, 2 area) and does not go on the wire.
     */
    public final void requestCityCode(String code, int level)
    {
        sendLogin(code, new CityCodeCallback(this));
    }

    public final void sendInviteCode(String name, String phone)
    {
        ContactInfo info = new ContactInfo();
        // A null name or phone is replaced here, so the packet is built with empty text instead of
        // null.
        if (phone == null)
        {
            phone = "";
        }

        if (name == null)
        {
            name = "";
        }

        info.name = name;
        info.phone = phone;
        // The email slot carries the R.string.channal resource text rather than an address; the
        // remaining contact fields are sent empty.
        info.email = ctx.getString(R.string.channal);
        info.address = "";
        info.company = "";
        info.title = "";
        sendPacket(
                new MessagePacket(9, info).toBytes(),
                new InviteCodeCallback(this));
    }

    public final void resetPassword(String phone, String authCode, String newPassword)
    {
        // Only the MD5 of the new password, computed by Md5Utils, is sent. This request passes 0
        // where the other protobuf requests pass the logged-in user id from ContactCache.
        IMLogin.IMResetPasswordAuthAuthCodeReq req = IMLogin.IMResetPasswordAuthAuthCodeReq
                .newBuilder().setAuthCode(authCode).setPhone(phone)
                .setNewPasswdMd5(Md5Utils.md5OfString(newPassword)).build();
        sendPacket(
                new ProtobufPacket(1007, 0, req).toBytes(),
                new ResetPasswordCallback(this));
    }

    public final void registerUser(String openId, String password, String cityCode,
                                   String nickName, byte male, String birthday, String icon, int loginType,
                                   String flag, String cityName, String regionName, String regionType)
    {
        IMLogin.IMUserRegisterReq req;
        // For loginType 0 the password is replaced by its MD5 before sending; for any other type
        // it goes out unchanged, as the caller gave it.
        if (loginType == 0)
        {
            req = IMLogin.IMUserRegisterReq
                    .newBuilder()
                    .setBirthday(birthday)
                    .setCityCode(cityCode)
                    .setIcon(icon)
                    .setLoginOpenid(openId)
                    .setLoginType(loginType)
                    .setMale(male)
                    .setLoginPasswd(Md5Utils.md5OfString(password))
                    .setNickName(nickName).build();
        }
        else
        {
            req = IMLogin.IMUserRegisterReq.newBuilder().setBirthday(birthday).setCityCode(cityCode)
                    .setIcon(icon).setLoginOpenid(openId).setLoginType(loginType)
                    .setMale(male).setLoginPasswd(password).setNickName(nickName).build();
        }
        // Both branches then get flag, city name, region name and region type through a toBuilder
        // copy, so these four fields are set the same way whatever the login type.
        req = req.toBuilder().setFlag(flag).setCityName(cityName).setRegionName(regionName)
                .setRegionType(regionType).build();

        // The sender id comes from ContactCache, and RegisterResultCallback reports the answer on
        // res.resgiterresult.
        sendPacket(
                new ProtobufPacket(1001, ContactCache.getInstance()
                        .getLoginUserId(), req).toBytes(), new RegisterResultCallback(
                this));
    }

    public final void requestPhoneAuthCode(String phone)
    {
        // The auth-code request reuses the reset-password message type with only the phone set and
        // is sent as command 1005. GetAuthCodeCallback parses the reply as IMGetAuthCodeAns.
        IMLogin.IMResetPasswordAuthAuthCodeReq req = IMLogin.IMResetPasswordAuthAuthCodeReq
                .newBuilder().setPhone(phone).build();
        sendPacket(
                new ProtobufPacket(1005, ContactCache.getInstance()
                        .getLoginUserId(), req).toBytes(), new GetAuthCodeCallback(this));
    }

    @Override
    public final void reset()
    {
        // Only the region list is cleared; the singleton itself stays.
        items = null;
    }
}
