/*
 * Runs the IM client's in-app background service, which talks to a separate remote service bound
 * through ITTRemoteService. Outbound packets go to that service through sendReport, sendRequest or
 * the looper thread's sendMessage, and inbound packets come back through the binder's sendData
 * into dispatchPacket, which routes them by command id to TTMessageManager. login builds an
 * authenticator, hashes the password into the client key, encrypts the authenticator with it and
 * sends the login request; a successful answer yields the session key, fills currentUser and
 * starts saveLoginState, startSyncTasks, onLoginSuccess and push alias setup. initManagers gives
 * the singleton managers the application context and this service, and logout clears caches,
 * managers, keys and the stored login flags.
 */
package com.telvivio.aoeququ.imlib.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;

import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.activity.crypto.XxteaCipher;
import com.telvivio.aoeququ.aidl.IServiceCallback;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.aidl.ITTRemoteService;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.cache.TaskCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.MessageNotifier;
import com.telvivio.aoeququ.imlib.RegisterManager;
import com.telvivio.aoeququ.imlib.TTFileManeger;
import com.telvivio.aoeququ.imlib.TTLocationManager;
import com.telvivio.aoeququ.imlib.TTMessageManager;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.UnackMessageManager;
import com.telvivio.aoeququ.imlib.ContactSyncReceiver;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.imlib.LoginManager;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.google.protobuf.ByteString;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class TTService extends Service {
    /**
     * Message.what codes for TTServiceLooper's handler: the first marks a queued outbound packet,
     * and sendWakeup sends the second.
     */
    public final int binaryMessageWhat = 2001;
    public final int loopWakeWhat = 2002;

    /**
     * These two shorts, followed by userId, open the authenticator that login builds.
     */
    private short protocolVersion = 1;
    private short clientType = 1;
    /**
     * Stays 0 until a successful login answer sets it from the returned user. login writes
     * whatever value it holds at that moment into the authenticator, and saveLoginState stores it.
     */
    public int userId = 0;
    public Users currentUser;
    /**
     * loginPhone, loginPassword, loginType and loginAccessToken keep the arguments of the last
     * login call. loginConnection can then rerun login after binding, and savePersonInfo compares
     * against loginPhone.
     */
    String loginPhone;
    /**
     * Holds the last value the remote service passed to the binder's setStatus.
     */
    private int sessionState;
    String loginPassword;
    int loginType;
    String loginAccessToken;
    /**
     * Set from MiPushClient or UmengRegistrar after a login and reported through updateStatus.
     * logout resets it to empty.
     */
    String pushRegId = "";

    private TTServiceBinder binder = new TTServiceBinder();
    /**
     * Singletons that initManagers hands the application context and this service. The field names
     * differ from the types they hold.
     */
    private TTMessageManager messageManager = TTMessageManager.getInstance();
    private UserManager configManager = UserManager.getInstance();
    private RegisterManager groupManager = RegisterManager.getInstance();
    private UserDbManager userInfoManager = UserDbManager.getInstance();
    private TTFileManeger fileManager = TTFileManeger.getInstance();
    private TTLocationManager locationManager = TTLocationManager.getInstance();
    /**
     * Proxy to TTRemoteService, set by whichever of the three ServiceConnections connects first.
     * It is null until then, and each outbound path checks it before calling.
     */
    ITTRemoteService remoteService = null;
    /**
     * A new callback is created on each login call and kept, so loginConnection can send it once
     * the binding completes.
     */
    ITTDataCallback loginCallback = null;
    private TweetManager syncScheduler = TweetManager.getInstance();
    private MessageNotifier contactManager = MessageNotifier.getInstance();

    /**
     * Decrypted from the login answer with clientKey. saveLoginState stores it as Base64, and
     * logout sets it back to null.
     */
    byte[] sessionKey;

    /**
     * Raw bytes of the login answer's user tgt field, stored and cleared the same way as
     * sessionKey.
     */
    byte[] userTgt;

    /**
     * MD5 digest of the login password, 16 bytes. It is the XXTEA key both for encrypting the
     * authenticator and for decrypting the returned session key, and it is also handed to the
     * remote service as buffer type 1.
     */
    byte[] clientKey;

    /**
     * Built by login, sent to the remote service as buffer type 2, encrypted into the request's
     * password field and stored by saveLoginState.
     */
    private byte[] authenticator;
    /**
     * Created once, by the first initManagers call.
     */
    TTServiceLooper looper;
    /**
     * The encoded login packet, kept so that it can be sent once a binding completes. logout sets
     * it back to null.
     */
    byte[] loginRequestBytes;

    /**
     * 解码协议包
     */
    public static void dispatchPacket(byte[] rcvBinary) {
        // Only the header is decoded, from a copy in a PacketBuffer. Each handler receives the
        // whole original array, header included.
        PacketBuffer source = new PacketBuffer();
        source.writeBytes(rcvBinary);
        Header h = new Header();
        h.decode(source);
        // Routing example: a packet whose header command id is 3033 goes to receiveProtoAsync. Ids
        // other than 3028, 3033 and 3143 are dropped without any action.
        switch (h.getCommandId()) {
            case 3028:
                TTMessageManager.getInstance().onCommandBytes(rcvBinary);
                break;

            case 3033:
                TTMessageManager.getInstance().receiveProtoAsync(rcvBinary);
                break;

            case 3143:
                TTMessageManager.getInstance().onServerOff(rcvBinary);
                break;
            default:
                break;
        }

    }

    /**
     * Does nothing when the service is not bound or data is null, and a RemoteException is only
     * printed. In login, type 1 carries the client key and type 2 the authenticator.
     */
    private void sendToRemote(byte[] data, int type) {
        if (remoteService != null && data != null) {
            try {
                remoteService.fillBuffer(data, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from both onCreate and every onStartCommand, so every step outside the looper guards
     * runs again on each start.
     */
    private void initManagers() {
        Context context = this.getApplicationContext();
        messageManager.setContext(context);
        configManager.setContext(context);
        groupManager.setContext(context);
        userInfoManager.setContext(context);
        fileManager.setContext(context);
        contactManager.setContext(context);
        locationManager.setContext(context);
        UnackMessageManager.getInstance().setContext(context);
        syncScheduler.setContext(context);
        ImageLoader.getInstance().setContext(context);
        // onStartCommand runs this again: the request queue, the registrations and the looper
        // thread are made only the first time.
        if (looper == null) {
            ImageLoader.getInstance().init();
        }


        // setService also repeats on every call, so each manager ends up holding this service
        // instance.
        messageManager.setService(this);
        configManager.setService(this);
        groupManager.setService(this);
        userInfoManager.setService(this);
        fileManager.setService(this);
        contactManager.setService(this);
        locationManager.setService(this);
        syncScheduler.setService(this);
        if (looper == null) {
            locationManager.register();
            contactManager.initNotificationManager();
            UnackMessageManager.getInstance().start();
            // The constructor starts the thread, but run creates the handler only later. Until
            // then, enqueueBinary and sendWakeup log an error instead of sending.
            looper = new TTServiceLooper();
        }
    }


    /**
     * Seconds value taken from the login answer or from setLimits; setLimits falls back to the
     * device clock when it is given 0.
     */
    int serverTime = 0;

    public final int getServerTime() {
        return this.serverTime;
    }

    UMSocialService socialService = UMServiceFactory.getUMSocialService(
            "com.telvivio.aoeququ.social.service");

    /**
     * Acts only while currentUser is null, so a second call after a successful load does nothing.
     * initUserDb receives the userId argument, not the id read from preferences. A stored id of 0
     * is logged and nothing else is loaded. After loading, it registers the remote listener and
     * broadcasts that local data is ready.
     */
    public final void loadData(int userId) {
        Logger2.info("TTService#loadData#start");
        if (this.currentUser == null) {
            Users loginUser = PrefsHelper.loadUser(TTService.this);
            int uid = loginUser.getUserId();
            if (uid == 0) {
                Logger2.error("TTservice#loadData#SharedPreferences userid error");
            } else {
                this.currentUser = loginUser;
                ContactCache.getInstance().setLoginUser(currentUser, this);
                this.userInfoManager.initUserDb(userId);
                ContactCache.getInstance().load(this);
                MessageCache.getInstance().reload();
                registerRemoteListener();
                Intent intent = new Intent();
                intent.setAction("com.telvivio.aoeququ.imlib.local.data.init.complete");
                sendBroadcast(intent);
            }
        }

    }

    /**
     * Only stores the proxy. It serves the calls that need nothing done at the moment of
     * connecting.
     */
    ServiceConnection remoteConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            remoteService = ITTRemoteService.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * When not bound, this call only starts a binding and does not register the pair; registration
     * happens only on a call made after the proxy is set.
     */
    public final void setCallback(String key, ITTDataCallback ttDataCallback) {
        if (remoteService == null) {
            Intent serviceIntent = new Intent(this, TTRemoteService.class);
            bindService(serviceIntent, remoteConnection, BIND_AUTO_CREATE);
        } else {
            if (key != null && ttDataCallback != null) {
                try {
                    remoteService.registerListener(key, ttDataCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public final void login(String phone, String password, int type, String accessToken) {
        try {
            loginPhone = phone;
            loginPassword = password;
            loginType = type;
            loginAccessToken = accessToken;

            // Authenticator layout: protocolVersion (short), clientType (short), userId (int),
            // then a fresh short UUID string. With the defaults and userId 0, that is 1, 1 and 0
            // followed by the string. The buffer is then copied into a new one created with the
            // readable byte count before being turned into an array.
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeShort(protocolVersion);
            buffer.writeShort(clientType);
            buffer.writeInt(userId);
            buffer.writeString(CommonUtils.generateShortUuid());

            PacketBuffer pb = new PacketBuffer(buffer.getReadableBytes());
            pb.writeBuffer(buffer);
            authenticator = pb.toByteArray();
            //登陆类型
            Logger2.info("loginType:" + type);

            // The remote service receives the authenticator and the client key before it receives
            // the request that they protect.
            sendToRemote(authenticator, 2);
            IMLogin.IMLoginReq.Builder builder = IMLogin.IMLoginReq.newBuilder().setLoginFlag(1);
            byte[] encrypt_key = Md5Utils.md5Bytes(password);
            clientKey = encrypt_key;
            sendToRemote(clientKey, 1);


            // The request's password field carries the authenticator encrypted under the MD5 of
            // the password, not the password itself.
            byte[] encrypt_value = XxteaCipher.encrypt(authenticator, encrypt_key);

            IMLogin.IMLoginReq loginReq = builder.setPassword(com.google.protobuf.ByteString.copyFrom(encrypt_value))
                    .setUserPhone(phone)
                    .setLoginAccessToken(accessToken)
                    .setLoginType(type).build();
            // Login requests use command id 3101.
            ProtobufPacket packet = new ProtobufPacket(3101, 0, loginReq, (byte) 0);
            loginRequestBytes = packet.toBytes();

            loginCallback = new ITTDataCallback.TTDataCallbackStub() {

                @Override
                public void DataCallBack(byte[] data) throws RemoteException {
                    // A null answer is reported as result code -1.
                    if (data == null) {
                        Intent intent = new Intent();
                        intent.setAction("com.telvivio.aoeququ.imlib.action.login.result");
                        intent.putExtra("result_code", -1);
                        sendBroadcast(intent);
                    } else {
                        new ProtobufPacket();
                        byte[] dbody = ProtobufPacket.decodeBody(data);

                        try {
                            IMLogin.IMLoginAns loginAns = IMLogin.IMLoginAns.parseFrom(dbody);
                            int resultCode = loginAns.getResultCode();
                            // Only result code 0 counts as a successful login. The session key is
                            // decrypted with the same clientKey that encrypted the authenticator,
                            // and currentUser, userId and serverTime all come from this answer.
                            if (resultCode == 0) {
                                com.google.protobuf.ByteString encodedSessionKey = loginAns.getSessionKey();
                                byte[] sessionKeyRaw = encodedSessionKey.toByteArray();
                                sessionKey = XxteaCipher.decrypt(sessionKeyRaw, clientKey);
                                userTgt = loginAns.getUserTgt().toByteArray();
                                currentUser = ProtoBuf2Entity.getUsersFromDetailUserInfo(
                                        loginAns.getUserInfo());
                                userId = currentUser.getUserId();
                                serverTime = loginAns.getServerTime();
                                // 萌豆余额 保存在userinfo的praisecount属性
                                currentUser.setPraiseCount(loginAns.getAvailableBalance());
                                Intent intent = new Intent();
                                intent.setAction("com.telvivio.aoeququ.imlib.action.login.result");
                                intent.putExtra("result_code", 0);
                                ContactCache.getInstance().setLoginUser(currentUser, TTService.this);
                                ContactCache.getInstance().setBindPlatforms(loginAns.getBindInfosList());
                                sendBroadcast(intent);
                                // The login type stored in preferences comes from the answer,
                                // which may differ from the type that was sent.
                                int loginType = loginAns.getLoginType();
                                SharedPreferences sp = getSharedPreferences("login_user", MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("login_type", loginType);
                                editor.commit();


                                // 设置推送
                                IMLogin.PushSettingInfo pushSettingInfo = loginAns.getPushSetting();
                                // A value of 1 turns the setting on, and any other value turns it
                                // off. For example, sound 1 and shake 0 give ring true and
                                // vibrator false.
                                if (null != pushSettingInfo) {
                                    int push_ring = pushSettingInfo.getSound();
                                    PrefsHelper.putSettingBoolean("ring", TTService.this, push_ring == 1 ? true : false);
                                    int push_vibrator = pushSettingInfo.getShake();
                                    PrefsHelper.putSettingBoolean("vibator", TTService.this, push_vibrator == 1 ? true : false);
                                }
                                // saveLoginState encodes the authenticator, sessionKey and
                                // userTgt, so it runs only after all three are set above.
                                saveLoginState();
                                startSyncTasks();
                                onLoginSuccess();

                                // On MIUI, the login user id becomes the MiPush alias and the
                                // MiPush registration id is reported. Other devices add the alias
                                // through AddAliasTask with userId.
                                if (CommonUtils.isMiui()) {

                                    MiPushClient.setAlias(TTService.this, String.valueOf(ContactCache.getInstance().getLoginUserId()), null);
                                    pushRegId = MiPushClient.getRegId(TTService.this);
                                    if (pushRegId != null) {
                                        UserManager.getInstance().updateStatus(pushRegId);
                                    }


                                } else {
                                    AddAliasTask task = new AddAliasTask(String.valueOf(userId), "AOE_QUQU_ALAIS", TTService.this);
                                    task.execute();
                                }

                            } else {

                                // A failed login broadcasts the server's result code, login type
                                // and result string for the UI.
                                Intent intent = new Intent();
                                intent.setAction("com.telvivio.aoeququ.imlib.action.login.result");
                                intent.putExtra("result_code", resultCode);
                                intent.putExtra("login_type", loginAns.getLoginType());
                                intent.putExtra("result_string", loginAns.getResultString());
                                sendBroadcast(intent);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void TimeOutCallback() throws RemoteException {
                    // Called by the remote service when no answer arrives; it broadcasts the
                    // timeout action.
                    Intent intent = new Intent();
                    intent.setAction("com.telvivio.aoeququ.imlib.action.login.timeout");
                    sendBroadcast(intent);
                }
            };
            // When not bound, loginConnection sends the stored request after connecting. Otherwise
            // the request is sent right away with sendReport.
            if (remoteService == null) {
                Intent serviceIntent = new Intent(this, TTRemoteService.class);
                bindService(serviceIntent, loginConnection, BIND_AUTO_CREATE);
            } else {
                if (loginRequestBytes != null && loginCallback != null) {
                    try {
                        remoteService.sendReport(loginRequestBytes, loginCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }


        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    /**
     * Sends the stored request once connected. If the bytes are gone, for example because logout
     * ran before the binding completed, it calls login again with the remembered credentials.
     */
    private ServiceConnection loginConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            TTService.this.remoteService = ITTRemoteService.Stub.asInterface(service);
            try {
                if (loginRequestBytes != null && loginCallback != null) {
                    remoteService.sendReport(loginRequestBytes, loginCallback);
                } else {
                    login(loginPhone, loginPassword, loginType, loginAccessToken);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Registered with the remote service through registerCallback. On success it rebroadcasts
     * result 0 and reruns onLoginSuccess for the current user; on failure it broadcasts the int
     * argument as the result code.
     */
    IServiceCallback remoteListener = new IServiceCallback.ServiceCallbackStub() {
        @Override
        public final void notifyStatus(boolean isSuccess, final int prevSession) throws RemoteException {
            if (isSuccess) {
                Intent intent = new Intent();
                intent.setAction("com.telvivio.aoeququ.imlib.action.login.result");
                intent.putExtra("result_code", 0);
                ContactCache.getInstance().setLoginUser(currentUser, TTService.this);
                sendBroadcast(intent);
                onLoginSuccess();
            } else {
                Intent intent = new Intent();
                intent.setAction("com.telvivio.aoeququ.imlib.action.login.result");
                intent.putExtra("result_code", prevSession);
                sendBroadcast(intent);
            }


        }
    };

    /**
     * Passed with each sendMessage from the looper thread; whatever the status, it only wakes the
     * looper.
     */
    IServiceCallback loginListener = new IServiceCallback.ServiceCallbackStub() {

        @Override
        public final void notifyStatus(boolean isSuccess, final int prevSession) throws RemoteException {
            looper.sendWakeup();
        }
    };

    /**
     * Writes to the private "sp_data" file: user_id, login_state true and three Base64 NO_WRAP
     * strings. It then saves the user through PrefsHelper.
     */
    protected final void saveLoginState() {
        SharedPreferences sp = this.getSharedPreferences("sp_data", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("user_id", userId);
        edit.putBoolean("login_state", true);

        edit.putString("sp_Authenticator", Base64.encodeToString(authenticator, Base64.NO_WRAP));
        edit.putString("sp_session", Base64.encodeToString(sessionKey, Base64.NO_WRAP));
        edit.putString("sp_tgt", Base64.encodeToString(userTgt, Base64.NO_WRAP));
        edit.commit();
        PrefsHelper.saveUser(this);
    }

    /**
     * Returns the remote service's getCount, or 1001 when the service is not bound or the call
     * throws.
     */
    public final int getRemoteState() {
        if (remoteService != null) {
            try {
                return remoteService.getCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 1001;
    }

    /**
     * Starts one AsyncTask per message, and each task passes its message to sendFileAsync with
     * false.
     */
    public final void sendImages(List<Messages> entities) {
        for (Messages entity : entities) {
            AsysSendImage task = new AsysSendImage();
            task.execute(entity);
        }
    }

    /**
     * Sends only when already bound. bindService connects asynchronously, so remoteService is
     * still null right after this call starts a binding.
     */
    public final void sendBinary(byte[] data, ITTDataCallback callback) {

        if (remoteService == null) {
            Intent serviceIntent = new Intent(TTService.this, TTRemoteService.class);
            bindService(serviceIntent, remoteConnection, BIND_AUTO_CREATE);
        }
        if (remoteService != null && data != null && callback != null) {
            try {

                remoteService.sendRequest(data, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses only the first message passed in, and its result is always null.
     */
    public class AsysSendImage extends AsyncTask<Messages, Integer, Integer> {

        @Override
        protected Integer doInBackground(Messages... entity) {
            TTMessageManager.getInstance().sendFileAsync(entity[0], false);
            return null;
        }
    }

    /**
     * Moves the packet onto the looper thread. sequnceNo goes into the bundle under "type" and
     * ends up as the last argument of sendMessage, which the binder signature names timeoutTime.
     */
    public final void enqueueBinary(byte[] binary, ITTDataCallback callback, final int sequnceNo) {
        looper.enqueueBinary(binary, callback, sequnceNo);
    }

    public final TTMessageManager getMessageManager() {
        return messageManager;
    }

    public final UserManager getConfigManager() {
        return configManager;
    }

    public final RegisterManager getGroupManager() {
        return this.groupManager;
    }

    /**
     * Registers the account (cmd 1001) with all register step 2 gives. A platform's user registers
     * with the open id and token its sign-in tried to log in with (login answered 1201), so the
     * account takes that login's type; any other account is a phone account (type 0).
     */
    public final void savePersonInfo(String phone, String password, String nickName, String flag, String birthday,
                                     String cityCode, String cityName, String regionName, String icon, byte sex,
                                     String regionType) {
        // The phone must not be null. loginType is used only when phone equals the phone of the
        // last login call. For example, after login("p", ..., 3, ...), savePersonInfo("p", ...)
        // passes 3, while any other phone passes 0.
        groupManager.registerUser(phone, password, cityCode, nickName, sex, birthday, icon,
                phone.equals(loginPhone) ? loginType : 0, flag, cityName, regionName, regionType);
    }

    /**
     * Returns a new LoginManager on every call.
     */
    public final LoginManager getLoginManager() {
        return new LoginManager(this);
    }

    /**
     * Thread with its own Looper, used to hand outbound packets to the remote service one at a
     * time, off the caller's thread.
     */
    public class TTServiceLooper extends Thread {
        private Looper looperRef;

        public TTServiceLooper() {
            start();
        }

        public final void sendWakeup() {
            if (handler != null && looperRef != null) {
                Message msg = Message.obtain();
                msg.what = loopWakeWhat;
                handler.sendMessage(msg);
            } else {
                Logger2.error("TTService#ByteLooper#no mLooper");
            }
        }

        @Override
        @SuppressLint("HandlerLeak")
        public void run() {
            // prepare must come before myLooper, or myLooper would return null on this thread.
            Looper.prepare();
            looperRef = Looper.myLooper();
            handler = new Handler(looperRef) {
                @Override
                public void handleMessage(Message msg) {
                    // Only binaryMessageWhat messages carry work; the callback travels in obj,
                    // while the bytes and the sequence number travel in the bundle.
                    if (msg.what == binaryMessageWhat) {
                        ITTDataCallback callback = (ITTDataCallback) msg.obj;
                        byte[] binary;
                        int sequnceNo;
                        Bundle bundle = msg.getData();
                        binary = bundle.getByteArray("binary");
                        sequnceNo = bundle.getInt("type");
                        if (binary != null && callback != null) {
                            // When not bound, it only starts a binding and does not put the
                            // message back in the queue.
                            if (remoteService == null) {
                                Intent serviceIntent = new Intent(TTService.this, TTRemoteService.class);
                                bindService(serviceIntent, remoteConnection, BIND_AUTO_CREATE);
                            } else {
                                try {
                                    if (binary != null && loginListener != null) {
                                        remoteService.sendMessage(binary, loginListener, callback, sequnceNo);
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            };
            // loop blocks and processes messages for the rest of the thread's life.
            Looper.loop();
        }

        /**
         * The callback can ride in obj because the handler is in the same process. The bytes and
         * the sequence number are stored under the "binary" and "type" keys that handleMessage
         * reads.
         */
        public final void enqueueBinary(byte[] binary, ITTDataCallback callback, final int sequnceNo) {
            if (handler != null && looperRef != null) {
                Message msg = Message.obtain();
                msg.what = binaryMessageWhat;
                msg.obj = callback;
                Bundle bundle = new Bundle();
                bundle.putByteArray("binary", binary);
                bundle.putInt("type", sequnceNo);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Logger2.error("TTService#ByteLooper#no mLooper");
            }
        }

        /**
         * Set on the looper thread in run and read by callers on other threads, so it is null
         * until run has reached it.
         */
        private Handler handler;
    }

    /**
     * Stores the proxy and then registers remoteListener, completing the work
     * registerRemoteListener started while the service was unbound.
     */
    private ServiceConnection listenerConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            remoteService = ITTRemoteService.Stub.asInterface(service);

            try {
                if (remoteListener != null) {
                    remoteService.registerCallback(remoteListener);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * The MiPush alias is removed using the login id read before ContactCache is cleared. After
     * the caches and managers are reset, the key material is cleared, but the remembered
     * credentials and loginCallback stay.
     */
    public final void logout() {
        Intent intent = new Intent();
        intent.setAction("com.telvivio.aoeququ.imlib.action.user.off.ok");
        sendBroadcast(intent);
        MiPushClient.unsetAlias(TTService.this, String.valueOf(ContactCache.getInstance().getLoginUserId()), null);
        ContactCache.getInstance().clear();
        MessageCache.getInstance().clearAll();
        TweetCache.getInstance().clearAll();
        userInfoManager.reset();
        fileManager.reset();
        configManager.reset();
        messageManager.reset();
        groupManager.reset();
        TweetCache.getInstance().clearAll();
        TaskCache.getInstance().clearTasks();
        ImageLoader.getInstance().reset();

        sessionKey = null;
        userTgt = null;
        clientKey = null;
        authenticator = null;
        loginRequestBytes = null;
        pushRegId = "";

        // Sets user_id to 0 in "login_user" and login_state to false in "sp_data".
        // MODE_MULTI_PROCESS lets other processes reading these files see the change.
        SharedPreferences sp = this.getSharedPreferences("login_user", MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("user_id", 0);
        edit.commit();

        sp = this.getSharedPreferences("sp_data", MODE_MULTI_PROCESS);
        edit = sp.edit();
        edit.putBoolean("login_state", false);
        edit.commit();
    }

    /**
     * Registers right away when bound; otherwise it binds through listenerConnection, which
     * registers on connect.
     */
    public final void registerRemoteListener() {
        if (remoteService == null) {
            Intent serviceIntent = new Intent(TTService.this, TTRemoteService.class);
            bindService(serviceIntent, listenerConnection, BIND_AUTO_CREATE);
        } else {
            try {
                if (remoteListener != null) {
                    remoteService.registerCallback(remoteListener);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Restores the login user from preferences if needed and restarts the session requests
    public final void reloadSession() {
        if (remoteService == null) {
            Intent serviceIntent = new Intent(TTService.this, TTRemoteService.class);
            bindService(serviceIntent, remoteConnection, BIND_AUTO_CREATE);
        }
        // With no login user id (0) in ContactCache, the user is loaded from preferences and
        // onLoginSuccess runs, which itself ends in initSession. Otherwise only initSession runs.
        // startSyncTasks runs in both cases.
        if (ContactCache.getInstance().getLoginUserId() == 0) {
            Users loginUser = PrefsHelper.loadUser(TTService.this);
            ContactCache.getInstance().setLoginUser(loginUser, TTService.this);
            onLoginSuccess();
        } else {
            initSession();
        }
        startSyncTasks();
    }

    /**
     * Returned by onBind. The remote service feeds incoming packets to sendData and status to
     * setStatus; setLimits refreshes the logged-in state, and getService gives in-process callers
     * the service itself.
     */
    public class TTServiceBinder extends ITTRemoteService.Stub {

        @Override
        public final void sendWithCallback(byte[] data,
                                           IServiceCallback listener) throws RemoteException {
        }

        @Override
        public final void registerCallback(IServiceCallback callback) throws RemoteException {
        }

        @Override
        public final void registerListener(String key, ITTDataCallback ttDataCallback)
                throws RemoteException {
        }

        @Override
        public final void sendData(byte[] data) throws RemoteException {
            TTService.dispatchPacket(data);
        }

        @Override
        public final void setStatus(int status) throws RemoteException {
            sessionState = status;
        }

        @Override
        public final Users getUsers() throws RemoteException {
            return null;
        }

        @Override
        public final void sendMessage(byte[] data,
                                      IServiceCallback timeoutCallback,
                                      ITTDataCallback callback, int timeoutTime) throws RemoteException {
        }

        @Override
        public final void fillBuffer(byte[] EncryptKey, int type)
                throws RemoteException {
        }

        @Override
        public final void reset2() throws RemoteException {
        }

        @Override
        public final void sendRequest(byte[] Packet, ITTDataCallback ttDataCallback)
                throws RemoteException {
        }

        @Override
        public final void sendNotify(byte[] Packet,
                                     ITTDataCallback ttDataCallback) throws RemoteException {
        }

        @Override
        public final void sendReport(byte[] Packet, ITTDataCallback ttDataCallback)
                throws RemoteException {
        }

        /**
         * In-process clients cast the binder from onBind to this class and reach the service
         * through this method.
         */
        public final TTService getService() {
            return TTService.this;
        }

        @Override
        public final int getCount() throws RemoteException {
            return 0;
        }

        @Override
        public final void setLimits(int praiseCount, int serverTime) throws RemoteException {
            // Follows the same branch as reloadSession: a missing login user is restored from
            // preferences together with a full onLoginSuccess, and otherwise only initSession
            // runs.
            if (ContactCache.getInstance().getLoginUserId() == 0) {
                Users loginUser = PrefsHelper.loadUser(TTService.this);
                ContactCache.getInstance().setLoginUser(loginUser, TTService.this);
                onLoginSuccess();
            } else {
                initSession();
            }
            // 萌豆余额 保存在userinfo的praisecount属性
            ContactCache.getInstance().getLoginUser().setPraiseCount(praiseCount);
            PrefsHelper.saveUser(TTService.this);
            Intent intent = new Intent();
            intent.setAction("com.telvivio.aoeququ.imlib.action.user.info.change");
            sendBroadcast(intent);

            // A serverTime of 0 falls back to device seconds. For example, 5,000,250 ms gives
            // 5000.
            if (serverTime != 0) {
                TTService.this.serverTime = serverTime;
            } else {
                TTService.this.serverTime = (int) (System.currentTimeMillis() / 1000L);
            }

            startSyncTasks();
            if (CommonUtils.isMiui()) {
                MiPushClient.setAlias(TTService.this, String.valueOf(ContactCache.getInstance().getLoginUserId()), null);
            }
            // On MIUI, the alias is set and the MiPush registration id is reported. Other devices
            // add the login id as alias through AddAliasTask.
            if (CommonUtils.isMiui()) {

                MiPushClient.setAlias(TTService.this, String.valueOf(ContactCache.getInstance().getLoginUserId()), null);
                pushRegId = MiPushClient.getRegId(TTService.this);
                if (pushRegId != null) {
                    UserManager.getInstance().updateStatus(pushRegId);
                }

            } else {
                AddAliasTask task = new AddAliasTask(String.valueOf(ContactCache.getInstance().getLoginUserId()), "AOE_QUQU_ALAIS", TTService.this);
                task.execute();
            }

        }


    }

    /**
     * ContactCache must already hold the login user, since its id selects the user database and
     * getLoginUser() is dereferenced. The praise count is replaced with the coin value stored in
     * preferences before initSession runs.
     */
    final void onLoginSuccess() {
        this.userInfoManager.initUserDb(ContactCache.getInstance().getLoginUserId());
        ContactCache.getInstance().load(this);
        MessageCache.getInstance().reload();
        TTMessageManager.getInstance().requestUnreadCount();
        Intent intent = new Intent();
        intent.setAction("com.telvivio.aoeququ.imlib.local.data.init.complete");
        sendBroadcast(intent);
        // 萌豆余额 保存在userinfo的praisecount属性
        ContactCache.getInstance().getLoginUser().setPraiseCount(PrefsHelper.getCoin(this));
        initSession();
    }

    /**
     * Starts the per-session server requests. contactReceiver is registered at most once at a
     * time: the flag is set here and cleared by the receiver's first delivery, so a later
     * initSession registers it again.
     */
    private void initSession() {
        TTMessageManager.getInstance().requestUnreadCount();

        //管理启动时签到
        TweetManager.getInstance().signIn(2);
        UserManager.getInstance().getFriends();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvivio.aoeququ.imlib.action.get.server.phone.contact");
        if (!contactReceiverRegistered) {
            contactReceiverRegistered = true;
            this.registerReceiver(contactReceiver, intentFilter);
        }

        UserManager.getInstance().uploadLocalContacts();

        // 上传位置
        TTLocationManager.getInstance().uploadLocalPoint();
        // 获取关注人的最新秀秀内容和评论
        TweetManager.getInstance().getTweetAndComments(true, 1, 0, 0);
        TweetManager.getInstance().getBidToplineStatus();
        TweetManager.getInstance().getAllGifts();
        TweetManager.getInstance().getChannelList();
    }

    /**
     * Static, because it uses only the singleton managers. It runs after a login answer,
     * reloadSession and setLimits.
     */
    static void startSyncTasks() {
        TweetManager.getInstance().subscribeServerNotify();
        TTMessageManager.getInstance().requestUserInfo();
        TTMessageManager.getInstance().requestSettings();
        TTMessageManager.getInstance().requestProfile();
        TTMessageManager.getInstance().requestGroupList();
        TweetManager.getInstance().subscribeTweetUpdates();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The service binds the remote service and sets up the managers before it registers receivers.
     * The relogin broadcast is sent last, after actionReceiver is registered.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.info("TTService is start");
        Intent serviceIntent = new Intent(TTService.this, TTRemoteService.class);
        bindService(serviceIntent, remoteConnection, BIND_AUTO_CREATE);
        initManagers();
        ContactSyncReceiver.getInstance().setContext(getApplicationContext());
        ContactSyncReceiver.getInstance().register();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvivio.aoeququ.imlib.action.relogin.result");
        intentFilter.addAction("com.telvivio.aoeququ.imlib.action.msg.recv");
        intentFilter.addAction("com.telvivio.aoeququ.imlib.set.alias.error");
        this.registerReceiver(actionReceiver, intentFilter);
        this.sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.relogin"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initManagers();
        return START_STICKY;
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telvivio.aoeququ.imlib.action.relogin.result")) {
                intent.getIntExtra("result_code", -1);
            } else if (action.equals("com.telvivio.aoeququ.imlib.action.msg.recv")) {

            } else if (action.equals("com.telvivio.aoeququ.imlib.set.alias.error")) {
                // Retries the MiPush alias only while a user is logged in, meaning the login id is
                // not 0.
                if (ContactCache.getInstance().getLoginUserId() != 0) {
                    MiPushClient.setAlias(TTService.this, String.valueOf(ContactCache.getInstance().getLoginUserId()), null);
                }
            }
        }

    };

    /** Whether contactReceiver is registered: from initSession until its first delivery. */
    boolean contactReceiverRegistered;

    /**
     * One-shot receiver. Contacts of type 1 from UserManager's contactList are saved as requests;
     * for example, items typed 1, 0 and 1 give two. The UI broadcast is sent only when
     * saveRequests returns true. The receiver unregisters itself in both branches, matching the
     * cleared flag.
     */
    BroadcastReceiver contactReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.telvivio.aoeququ.imlib.action.get.server.phone.contact".equals(intent.getAction())) {
                contactReceiverRegistered = false;
                ArrayList<ListItem> notFriendContact = new ArrayList<>();
                List<ListItem> contactList = getConfigManager().contactList;
                if (contactList != null && ! contactList.isEmpty()) {
                    for (ListItem listItem : contactList) {
                        if (listItem.type == 1) { // type=1陌生人
                            // 先全部放到通讯录请求当中去
                            notFriendContact.add(listItem);
                        }
                    }

                    boolean result = ContactCache.getInstance().saveRequests(notFriendContact, context);
                    if (result) {// 更新通讯录请求UI
                        Intent data = new Intent("com.telvivio.aoeququ.imlib.action.server.phone.contact");
                        sendBroadcast(data);
                    }
                    unregisterReceiver(contactReceiver);
                } else {
                    unregisterReceiver(contactReceiver);
                }
            }
        }
    };

    /**
     * 注册addAlias的sdk
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasType;

        PushAgent mPushAgent;
        Context mContext;

        public AddAliasTask(String alias, String aliasType, Context mContext) {
            this.mContext = mContext;
            mPushAgent = PushAgent.getInstance(mContext);
            this.alias = alias;
            this.aliasType = aliasType;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            try {
                isSuccess = mPushAgent.addAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pushRegId = UmengRegistrar.getRegistrationId(TTService.this);
            if (pushRegId != null) {
                UserManager.getInstance().updateStatus(pushRegId);
            }
        }
    }
}
