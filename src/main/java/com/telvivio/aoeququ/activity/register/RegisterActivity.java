/*
 * Runs account registration as steps in a ViewFlipper: first a phone number, verification code,
 * password and optional invite code, then a profile with avatar, nickname, birthday, sex and a
 * region picked on wheel dialogs. Requests go out through RegisterManager and the IM service, and
 * their replies come back as broadcast actions that onAction dispatches to advance the flipper,
 * fill region lists or show errors. The avatar travels from the photo selector or camera through
 * the crop screen into onActivityResult, which decodes it and starts AsysUploadTask; the profile
 * cannot be submitted until that upload has produced a URL. A successful registration starts a
 * login with the same credentials, and a successful login sends the invite code and opens
 * MainActivity. A non-zero login type in the starting intent skips the phone step in onResume and
 * prefills the profile.
 */
package com.telvivio.aoeququ.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.LoginActivity;
import com.telvivio.aoeququ.activity.MainActivity;
import com.telvivio.aoeququ.activity.UserSerivice;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.activity.register.image.CropImageActivity;
import com.telvivio.aoeququ.activity.register.image.CropWindow;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;
import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.MessageNotifier;
import com.telvivio.aoeququ.imlib.RegisterManager;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageResponses;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.net.HttpUtil;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.ImageUtil;
import com.telvivio.aoeququ.util.Logger2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the anonymous Handler built in initHandler, which as an inner class
 * keeps a reference to this activity. Server replies reach the activity through onAction, the
 * listener method of TTServiceHelper.OnIMServiceListner; onIMServiceConnected does nothing here.
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity implements TTServiceHelper.OnIMServiceListner {
    /**
     * Protocol codes come in pairs, each acknowledgement being its request code plus one, e.g.
     * PROTO_INDEX_PHONE 3 is answered by PROTO_INDEX_PHONE_ACK 4.
     */
    public static final int PROTO_INDEX_CITYCODE = 1;///< 获取城市编码
    public static final int PROTO_INDEX_CITYCODE_ACK = 2;///< 获取城市编码返回
    public static final int PROTO_INDEX_PHONE = 3;///< 获取手机验证码
    public static final int PROTO_INDEX_PHONE_ACK = 4;///< 获取手机验证码返回
    public static final int PROTO_INDEX_AUTHPHONE = 5;///< 验证码认证系统
    public static final int PROTO_INDEX_AUTHPHONE_ACK = 6;///< 验证码认证系统返回
    public static final int PROTO_INDEX_INFO = 7;///< 保存用户基础信息
    public static final int PROTO_INDEX_INFO_ACK = 8;///< 保存用户基础信息返回
    public static final int PROTO_INDEX_INVITE_CODE = 9;
    public static final int PROTO_INDEX_INVITE_CODE_ACK = 10;
    public static final int INDEX_PHONE = 0;///< 验证手机号
    public static final int INDEX_POSITION = 1;///< 选择城市信息等
    public static final int INDEX_INFO = 2;///< 完善基本信息
    /**
     * Values for Message.what; mAreaCallback posts ASYN_AREA to uiHandler once a district list has
     * arrived.
     */
    public static final int ASYN_CITY = 0;///< 异步请求城市列表
    public static final int ASYN_AREA = 1;///< 异步请求城区列表
    /**
     * Zero means no sex chosen yet, and the register button refuses to submit while it stays zero.
     */
    byte sex = 0;///< 1: 男; 2: 女
    /**
     * Read from the code field when Next is tapped and parsed to an int for submitAuthCode.
     */
    String mAuthcode;
    private Button authPhone;
    private TextView getAuthcodeTextView;
    /**
     * Sixty-second resend countdown on the get-code link, started only after the server accepted a
     * code request.
     */
    private TimeCount timer;
    private View mHeader;
    private View mImageViewBack;
    private TextView mTextViewTitle;
    private TextView mTextViewBack;
    private TextView mTextViewNext;
    private View mLayoutPhone;
    private View mLayoutPersonInfo;
    private View mLayoutArea;
    private View mLayoutAreaSelect;
    private View mLayoutStreet;
    private View mLayoutCity;
    private Button mRegisterButton;
    private TextView registerUserProtoTextView;
    private Button registerNextButton;
    private ImageView mAvator;
    EmojiconEditText mNickName;
    int birthday;
    String birthdayFormate;
    TextView mSex;
    TextView mBirthday;
    TextView mAreaText;
    TextView mCityText;
    TextView mStreetText;
    private View mBirthDayLayout;
    private RadioGroup sexGroup;
    View mLayoutCityInfo;
    EditText phoneEditText;
    EditText authcodEditText;
    EditText passwordEditText;
    EditText inviteEditText;
    PopupWindow mSexPopupWindow;
    private View mLayoutCitySelect;
    private TextView mSexMale;
    private TextView mSexFemale;
    private Button mSexCancel;
    /**
     * Label of the chosen province, or its display name for province position 2; an empty value
     * stops the register button with the province error.
     */
    private String positionCode = null;
    /**
     * Current flipper step, 0 for the phone step and 1 after showNext; onResume checks it for 0 so
     * the third-party skip happens once.
     */
    private int index = 0;
    private ViewFlipper mVfFlipper;
    /**
     * Connected in onCreate for the five broadcast actions handled by onAction and disconnected in
     * onDestroy.
     */
    TTServiceHelper mTTServiceHelper = new TTServiceHelper();
    /**
     * Loaded from CityCache in initData; wheel position i maps to provinces.get(i - 1) because
     * provinceNames holds a placeholder at position 0.
     */
    private List<MessageResponses.MessageItem> provinces = new ArrayList<MessageResponses.MessageItem>();
    /**
     * Display names for the province wheel, one longer than provinces with the "none" text at
     * index 0.
     */
    String[] provinceNames;
    String[] cityNames;
    String[] areaNames;
    /**
     * Region code sent with savePersonInfo; the city picker sets it to the city or province label,
     * and the street picker overrides it with a street or block label.
     */
    String areaCode;
    /**
     * Label of the chosen city; an empty value stops the register button with the city error.
     */
    String cityCode;
    String areaName;
    String cityName;
    String provinceName;
    String blockName;
    /**
     * Region type picked in the single-wheel dialog; an entry may end in "+type", split off before
     * submitting.
     */
    String streetName;
    String[] streetNames;
    private List<MessageResponses.MessageItem> citys = new ArrayList<MessageResponses.MessageItem>();
    /**
     * streets is null from each city pick until the next successful city-code response (the
     * chosen city's sub-regions) fills it; later responses go to blocks.
     */
    List<MessageResponses.MessageItem> streets;
    /**
     * Filled by every successful city-code reply that arrives while streets is already set, and
     * read by the street picker's confirm handler at the block wheel's position.
     */
    List<MessageResponses.MessageItem> blocks;
    List<MessageResponses.MessageItem> areas = new ArrayList<MessageResponses.MessageItem>();
    @SuppressLint("SdCardPath")
    public String CROPPED_IMAGE_FILEPATH = "";
    /**
     * Decoded avatar passed to AsysUploadTask; it is recycled when replaced in onActivityResult
     * and in onDestroy.
     */
    Bitmap avator;
    /**
     * Initial date of the birthday picker. The month is zero-based as DatePickerDialog expects, so
     * 11 opens on December 9, 1995.
     */
    int mYear = 1995;
    int mMonth = 11;
    int mDay = 9;
    /**
     * The running upload, if any; each new upload cancels and replaces it, and it becomes null
     * after retries run out or on destroy.
     */
    AsysUploadTask uploadTask = null;
    /**
     * Retries left for the current avatar. Starting at 5, one first attempt plus retries at 5, 4,
     * 3, 2 and 1 gives at most six uploads before the task field is cleared.
     */
    int uploadTime = 5;
    /**
     * Where the camera writes its picture; kept across activity recreation through
     * onSaveInstanceState because the camera app may outlive this activity.
     */
    String takePhotoSavePath;
    String[] pic = null;
    private String[] sexText = null;
    /**
     * URL returned by a finished upload; empty or null until then, and the register button will
     * not submit without it.
     */
    String avatorUrl;
    /**
     * Password for phone registration; for a non-zero login type onResume puts the access token
     * here instead.
     */
    String mPassWord;
    /**
     * Phone number for phone registration; for a non-zero login type onResume puts the openid here
     * instead.
     */
    String mPhoneNumber;

    /**
     * mStreet is shared: showAreaPicker and showOneSelectPicker both assign it, so it always
     * refers to the wheel of the picker opened last.
     */
    WheelVerticalView mStreet;
    WheelVerticalView mBlock;
    WheelVerticalView mArea;
    WheelVerticalView mCity;
    WheelVerticalView mProvince;
    /**
     * The picker dialog opened last; every picker stores its dialog here so its confirm and cancel
     * handlers can dismiss it.
     */
    AlertDialog dialog;
    /**
     * Set true when any picker wheel starts scrolling and false when it stops.
     */
    boolean isSrolling;
    /**
     * The city picker's province wheel position.
     */
    int provinceCurrent = 0;
    /**
     * Position on the city wheel; 0 is the placeholder, and position c maps to citys.get(c - 1).
     */
    int cityCurrent = 0;
    int areaCurrent = 0;
    /**
     * Prefilled into the phone field from the "user_id" extra when it is not empty.
     */
    private String loginPhone = "";
    private String loginPsd = "";
    /**
     * Both flags are false for province position 2 and true for any other province; needShowBlock
     * gates the area row and the block request.
     */
    boolean needShowStreet = false;
    boolean needShowBlock = false;
    /**
     * Taken from the invite field when Next passes validation and sent after the first successful
     * login.
     */
    String inviteCode = "";

    /**
     * Styles the register button as enabled, with the selector background and white text.
     */
    final void changeButton() {
        mRegisterButton.setBackgroundResource(R.drawable.tt_btn_selector);
        mRegisterButton.setTextColor(Color.WHITE);
    }

    final void canChangeButton() {
        if (!TextUtils.isEmpty(mNickName.getText().toString()) && !TextUtils.isEmpty(mBirthday.getText().toString())
                && !TextUtils.isEmpty(avatorUrl) && !TextUtils.isEmpty(mCityText.getText().toString()) && !TextUtils.isEmpty(mAreaText.getText
                ().toString())) {
        }
    }

    /**
     * Switches the header to the profile step. It re-binds the back arrow, which initTitle pointed
     * at onBackPressed, so that it goes straight to the leave confirmation.
     */
    private void changeTitle() {
        mImageViewBack = mHeader.findViewById(R.id.tt_register_header_back);
        mImageViewBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RegisterActivity.this, "fill_person_info_back");
                showBackDailog();
            }
        });
        mTextViewBack = (TextView) mHeader.findViewById(R.id.tt_register_header_back_text);
        mTextViewBack.setVisibility(View.GONE);
        mTextViewTitle = (TextView) mHeader.findViewById(R.id.tt_register_header_title);
        mTextViewTitle.setText(R.string.addinfo);
        mTextViewNext = (TextView) mHeader.findViewById(R.id.tt_register_header_next);
        mTextViewNext.setText(R.string.next);
        mTextViewNext.setVisibility(View.GONE);
        MobclickAgent.onEvent(this, "fill_person_info");
    }

    /**
     * The "login_type" extra; 0 is phone registration, and any other value skips the phone step
     * and makes the invite code required on the Next button.
     */
    int register_type = 0;
    /**
     * The "access_token" extra, passed to login along with register_type after registration
     * succeeds.
     */
    private String register_access_token = "";

    /**
     * Prefills the profile from intent extras for a third-party registration; called from onResume
     * only on the first pass through the phone-step skip.
     */
    private void fillPersonInfoData() {
        String avatorImageUrl = getIntent().getStringExtra("avator_url");
        String nickName = getIntent().getStringExtra("nick_name");
        register_access_token = getIntent().getStringExtra("access_token");
        sex = (byte) getIntent().getIntExtra("sex", 0);
        // The remote avatar is downloaded and, once it arrives, uploaded at once so that avatorUrl
        // is ready before the user submits.
        ImageLoader.getInstance().loadRegisterAvatar(mAvator, avatorImageUrl, new DownloadAvatorCompleteCallback() {
            @Override
            public void onAvatorDownloadComplete(Bitmap bitmap) {
                // Marks the avatar as chosen so the first register check passes, and resets the
                // retry budget to 5 for the new bitmap.
                isSelectAvator = true;
                avator = bitmap;
                // Cleared so the register button waits for this upload rather than using an
                // earlier URL.
                avatorUrl = "";
                uploadTime = 5;
                // Cancelling first keeps a late result from an older upload from being taken for
                // this one.
                if (uploadTask != null) {
                    uploadTask.cancel(true);
                }
                uploadTask = new AsysUploadTask();
                uploadTask.execute(avator);
            }
        });
        mNickName.setText(nickName);
        // Checking a radio button fires the change listener, which stores the same value into sex
        // again.
        if (sex == 2) {
            sexGroup.check(R.id.tt_register_info_rb_female);
        } else if (sex == 1) {
            sexGroup.check(R.id.tt_register_info_rb_male);
        }

    }

    /**
     * Builds the initial wheel contents. Province names get the "none" text at index 0, so 34
     * provinces in the cache would give 35 names. City and area arrays start as one empty string
     * so their wheels show a single blank row before a province is chosen.
     */
    final void initData() {
        CityCache.init();
        provinces = CityCache.getProvinces();
        provinceNames = new String[provinces.size() + 1];
        provinceNames[0] = getString(R.string.city_none);
        for (int i = 1; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i - 1).url;
        }
        citys.clear();
        cityNames = new String[1];
        cityNames[0] = "";
        areas.clear();
        areaNames = new String[1];
        areaNames[0] = "";
    }

    /**
     * Set once an avatar bitmap exists, from the crop result or the third-party download; the
     * register button checks it first.
     */
    boolean isSelectAvator = false;

    /**
     * 初始化个人基本信息layout
     */
    private void initPersonInfoView() {
        // The avatar image opens the gallery-or-camera popup.
        mAvator = (ImageView) mLayoutPersonInfo.findViewById(R.id.tt_register_info_avator);
        mAvator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPicPopupWindow(v);
            }
        });
        mNickName = (EmojiconEditText) mLayoutPersonInfo.findViewById(R.id.tt_register_info_et_nickname);
        mBirthday = (TextView) mLayoutPersonInfo.findViewById(R.id.tt_register_info_tv_birthday);
        mBirthDayLayout = mLayoutPersonInfo.findViewById(R.id.tt_register_info_lv_birthday);
        mBirthDayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RegisterActivity.this, "add_birthday");
                // The dialog opens on mYear, mMonth and mDay, and mDateSetListener validates the
                // chosen date.
                makeDatePicker(mDateSetListener, mYear, mMonth, mDay).show();
            }
        });
        sexGroup = (RadioGroup) mLayoutPersonInfo.findViewById(R.id.tt_register_info_rg_sex);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves sex unchanged.
                switch (checkedId) {
                    case R.id.tt_register_info_rb_male:
                        sex = 1;
                        break;
                    case R.id.tt_register_info_rb_female:
                        sex = 2;
                        break;
                    default:
                        break;
                }
                canChangeButton();
            }
        });
        mAreaText = (TextView) mLayoutPersonInfo.findViewById(R.id.tt_register_info_et_area_position);
        mCityText = (TextView) mLayoutPersonInfo.findViewById(R.id.tt_register_info_et_city_position);
        mStreetText = (TextView) mLayoutPersonInfo.findViewById(R.id.tt_register_info_et_street_position);
        mLayoutCity = mLayoutPersonInfo.findViewById(R.id.tt_register_info_lv_city);
        mLayoutCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RegisterActivity.this, "add_city");
                showCityPickerDialog();
            }
        });
        mLayoutCityInfo = mLayoutPersonInfo.findViewById(R.id.tt_register_city_info_layout);
        mLayoutArea = mLayoutPersonInfo.findViewById(R.id.tt_register_info_lv_area);
        mLayoutArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area row opens the street picker only when the chosen province uses streets
                // and blocks, i.e. any province except position 2.
                if (!needShowBlock) {
                    return;
                }
                MobclickAgent.onEvent(RegisterActivity.this, "add_street");
                showAreaPicker();
            }
        });
        mLayoutAreaSelect = mLayoutPersonInfo.findViewById(R.id.tt_register_info_lv_street);
        mLayoutAreaSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel list is the "none" text, then every entry of
                // ServerConfig.speciflacity, then a second "none" text. With four entries the
                // array has six items and positions 1 to 4 map to entries 0 to 3.
                String[] data = new String[ServerConfig.speciflacity.length + 2];
                data[0] = getString(R.string.region_none);
                data[data.length - 1] = getString(R.string.region_none_2);
                for (int i = 1; i < data.length - 1; i++) {
                    data[i] = ServerConfig.speciflacity[i - 1];
                }
                showOneSelectPicker(getString(R.string.select_region_area), data, new OnWheelScrollListener() {
                    @Override
                    public void onScrollingStarted(AbstractWheel wheel) {

                    }

                    @Override
                    public void onScrollingFinished(AbstractWheel wheel) {
                        // Positions 0 and 5 clear streetName; any other position p reads
                        // speciflacity[p - 1], e.g. position 1 gives the first entry.
                        switch (wheel.getCurrentItem()) {
                            case 0:
                                streetName = "";
                                break;
                            case 5:
                                streetName = "";
                                break;
                            default:
                                streetName = ServerConfig.speciflacity[wheel.getCurrentItem() - 1];
                                break;
                        }
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the region's name without its "+type", e.g. "公司" for "公司+2"
                        mAreaText.setText(streetName == null ? null : streetName.split("\\+")[0]);
                        dialog.dismiss();
                    }
                });
            }
        });
        mRegisterButton = (Button) mLayoutPersonInfo.findViewById(R.id.tt_register_info_btn_register);
        // Checks run in a fixed order: avatar chosen, avatar uploaded, birthday, sex, province,
        // city and region type. The first one that fails shows its toast and stops the submit.
        mRegisterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RegisterActivity.this, "finish_person_info");
                if (!isSelectAvator) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_avator_null);
                    return;
                }
                // An avatar that is chosen but not uploaded starts a fresh upload only when no
                // task is running, which is the case after retries ran out; the same toast is
                // shown in both cases.
                if (TextUtils.isEmpty(avatorUrl)) {
                    if (uploadTask == null && avator != null) {
                        uploadTime = 5;
                        uploadTask = new AsysUploadTask();
                        uploadTask.execute(avator);
                    }
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_avator_null);
                    return;
                }
                if (TextUtils.isEmpty(birthdayFormate)) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_age_null);
                    return;
                }
                if (sex == 0) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_sex_null);
                    return;
                }
                if (TextUtils.isEmpty(positionCode)) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_province_null);
                    return;
                }
                if (TextUtils.isEmpty(cityCode)) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_city_null);
                    return;
                }

                // A street entry may carry a type after a literal '+'. The plus is escaped because
                // split takes a regex. For example "name+2" gives the name "name" and tempType
                // "2". Without a '+', tempType stays "0".
                String tempType = "0";
                String tempStreet = streetName;
                if (tempStreet != null) {
                    String temp[] = tempStreet.split("\\+");
                    if (temp.length > 1) {
                        tempStreet = temp[0];
                        tempType = temp[1];
                    }
                }
                // An empty or missing region type, including the "none" rows that set streetName
                // to "", stops the submit.
                if (tempStreet == null || TextUtils.isEmpty(tempStreet)) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.select_region_area_toast);
                    return;
                }
                // The dialog can be cancelled; the outcome arrives as the resgiterresult action in
                // onAction, which dismisses it.
                mDialog = ProgressDialog.show(RegisterActivity.this, getString(R.string.please_wait), getString(R.string.register_sbumiting), true);
                mDialog.setCancelable(true);
                // The nickname, the city and area texts as displayed, areaCode, the uploaded URL,
                // sex and the type split from streetName go out with the stored credentials.
                mServiceHelper.getIMService().savePersonInfo(mPhoneNumber, mPassWord, mNickName.getText().toString(), "0", birthdayFormate, areaCode, mCityText.getText().toString(),
                        mAreaText.getText().toString(), avatorUrl, sex, tempType);
            }
        });
    }

    /**
     * Wires the phone step: get-code link, Next button and terms link, with phone and password
     * prefilled from the intent when present.
     */
    private void initPhoneView() {
        phoneEditText = (EditText) mLayoutPhone.findViewById(R.id.register_et_phone);
        if (!TextUtils.isEmpty(loginPhone)) {
            phoneEditText.setText(loginPhone);
        }
        authcodEditText = (EditText) mLayoutPhone.findViewById(R.id.register_et_authcode);
        passwordEditText = (EditText) mLayoutPhone.findViewById(R.id.register_et_password);
        if (!TextUtils.isEmpty(loginPsd)) {
            passwordEditText.setText(loginPsd);
        }
        getAuthcodeTextView = (TextView) mLayoutPhone.findViewById(R.id.tt_register_getauthcode);
        // Sixty seconds in one-second ticks; onTick shows the whole seconds left.
        timer = new TimeCount(60000, 1000);//构造CountDownTimer对象
        getAuthcodeTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneText = phoneEditText.getText().toString();
                // Spaces are removed before checking, so "138 0013 8000" is accepted as
                // "13800138000" and stored in that form.
                phoneText = phoneText.replaceAll(" ", "");
                if (TextUtils.isEmpty(phoneText)) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_phone_number_null);
                    return;
                }
                if (!isPhone(phoneText)) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_phone_number);
                    return;
                }
                MobclickAgent.onEvent(RegisterActivity.this, "get_auth_code");
                // A request already in flight or a countdown still running ignores the tap.
                if (isGetAuthCode) {
                    return;
                }
                // The flag is set before the request so a second tap cannot send another request
                // until the server refused it or the resend countdown ran out.
                isGetAuthCode = true;
                mPhoneNumber = phoneText;
                RegisterManager.getInstance().requestRegisterAuthCode(mPhoneNumber);
                mDialog = ProgressDialog.show(RegisterActivity.this, getString(R.string.please_wait), getString(R.string.register_sendingauthcode), true);
                // The progress dialog ignores outside taps; onKeyListener still lets Back close
                // it.
                mDialog.setCancelable(false);
                mDialog.setOnKeyListener(onKeyListener);
            }
        });
        inviteEditText = (EditText) mLayoutPhone.findViewById(R.id.tt_register_et_invitecode);
        registerNextButton = (Button) mLayoutPhone.findViewById(R.id.tt_register_btn_next);
        registerNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RegisterActivity.this, "click_next");
                // Cleared first so a failed validation leaves no code from an earlier attempt.
                inviteCode = "";
                if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_phone_number_null);
                    return;
                }
                if (!isPhone(phoneEditText.getText().toString())) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_phone_number);
                    return;
                }
                if (TextUtils.isEmpty(authcodEditText.getText().toString())) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_authcode_null);
                    return;
                }
                if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_password_null);
                    return;
                }
                // An empty invite code is accepted only for phone registration (register_type 0).
                if (TextUtils.isEmpty(inviteEditText.getText().toString()) && register_type != 0) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.register_error_invitecode);
                    return;
                }
                if (!isPhone(phoneEditText.getText().toString())) {
                    ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_phone_number);
                    return;
                }
                mPhoneNumber = phoneEditText.getText().toString();
                mPassWord = passwordEditText.getText().toString();
                mAuthcode = authcodEditText.getText().toString();
                // sent by sendInviteCode once the first login after registering succeeds
                inviteCode = inviteEditText.getText().toString();

                // The code field must hold only digits within int range, as Integer.parseInt
                // requires. The reply arrives as the authcode action in onAction.
                RegisterManager.getInstance().submitAuthCode(Integer.parseInt(mAuthcode), mPhoneNumber);
                mDialog = ProgressDialog.show(RegisterActivity.this, getString(R.string.please_wait), getString(R.string.register_waiting), true);
                mDialog.setCancelable(false);
                mDialog.setOnKeyListener(onKeyListener);
            }
        });

        registerUserProtoTextView = (TextView) mLayoutPhone.findViewById(R.id.tt_register_user_proto);
        registerUserProtoTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RegisterActivity.this, "apply_proto");
                Intent intent = new Intent(RegisterActivity.this, UserSerivice.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Gives the area wheel a fresh adapter over areaNames and moves it to row 0; updataArea must
     * run first to rebuild the array.
     */
    final void refreshArea() {
        ArrayWheelAdapter<String> areaAdapter = new ArrayWheelAdapter<String>(this, areaNames);
        mArea.setViewAdapter(areaAdapter);
        mArea.setCurrentItem(0);
    }

    /**
     * A new province invalidates both lower levels, so city and area wheels both get new adapters
     * and return to row 0.
     */
    final void refreshCity() {
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(this, cityNames);
        mCity.setViewAdapter(cityAdapter);
        mCity.setCurrentItem(0);
        ArrayWheelAdapter<String> areaAdapter = new ArrayWheelAdapter<String>(this, areaNames);
        mArea.setViewAdapter(areaAdapter);
        mArea.setCurrentItem(0);
    }

    @SuppressLint("InflateParams")
    private void showAddPicPopupWindow(View token) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindowView = layoutInflater.inflate(R.layout.tt_contact_popwindows, null);
        mSexPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSexMale = (TextView) popupWindowView.findViewById(R.id.tt_register_sex_male);
        mSexMale.setText(R.string.takephone);
        mSexMale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSexPopupWindow != null) {
                    mSexPopupWindow.dismiss();
                }
                choosePhotoFromLocal(RegisterActivity.this, 1);
                MobclickAgent.onEvent(RegisterActivity.this, "get_local_file");
            }
        });
        mSexFemale = (TextView) popupWindowView.findViewById(R.id.tt_register_sex_female);
        mSexFemale.setText(R.string.takepic);
        mSexFemale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSexPopupWindow != null) {
                    mSexPopupWindow.dismiss();
                }
                if (CaptureImage.isExistCameraInputDevice(RegisterActivity.this)) {
                    // Every capture writes to the same temp.jpg, replacing the previous picture;
                    // without a camera the tap only closes the popup.
                    takePhotoSavePath = CommonUtils.getImageSavePath(RegisterActivity.this) + "temp.jpg";
                    CaptureImage.startPhotoHardWare(RegisterActivity.this, takePhotoSavePath);
                }
                MobclickAgent.onEvent(RegisterActivity.this, "get_camera");
            }
        });
        mSexCancel = (Button) popupWindowView.findViewById(R.id.tt_register_sex_cancel);
        mSexCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSexPopupWindow != null) {
                    mSexPopupWindow.dismiss();
                }
            }
        });

        /**
         * 如果不设置PopupWindow的背景，则无法点击外部区域关闭
         */
        mSexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        /** 设置可以获得焦点 */
        mSexPopupWindow.setFocusable(true);
        /** 设置点击外部区域可以关闭 */
        mSexPopupWindow.setOutsideTouchable(true);
        /** 显示popupWindow */
        mSexPopupWindow.showAtLocation((View) findViewById(R.id.tt_register_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The street wheel (first, the chosen city's sub-regions) and the block wheel (second) are
     * shown together. Scrolling the street wheel keeps the chosen city and, when blocks apply,
     * asks for that street's block list.
     */
    @SuppressLint("InflateParams")
    private void showAreaPicker() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.tt_two_select_item, null);
        TextView title = (TextView) view.findViewById(R.id.tt_two_select_title);
        title.setText(R.string.selectstreet);
        mStreet = (WheelVerticalView) view.findViewById(R.id.tt_two_select_01);
        mStreet.setVisibleItems(5);
        ArrayWheelAdapter<String> streetAdapter = new ArrayWheelAdapter<String>(this, streetNames);
        mStreet.setViewAdapter(streetAdapter);
        mStreet.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                isSrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                isSrolling = false;
                if (needShowBlock) {
                    // Asks for the block list of the street now under the wheel. Because streets
                    // is already set, the reply goes to blocks, and onAction refreshes this
                    // picker's block wheel through updataBlock.
                    RegisterManager.getInstance().requestCityCode(streets.get(wheel.getCurrentItem()).label, 2);
                }
            }
        });
        mBlock = (WheelVerticalView) view.findViewById(R.id.tt_two_select_02);
        // The block wheel gets an adapter only once a block list has arrived; until then it stays
        // empty.
        if (!(blockNames == null)) {
            mBlock.setVisibleItems(5);
            ArrayWheelAdapter<String> blockAdapter = new ArrayWheelAdapter<String>(this, blockNames);
            mBlock.setViewAdapter(blockAdapter);
        }

        mBlock.setCurrentItem(0);
        mBlock.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                isSrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                isSrolling = false;
            }
        });
        TextView complete = (TextView) view.findViewById(R.id.tt_two_select_confirm);
        complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each array is indexed by its own wheel's position; the chosen city stays. The
                // picked street (and block) shows in the picker's row and gives the area code.
                // The length checks keep an empty list from being read.
                if (needShowStreet && streetNames != null && streetNames.length > 0) {
                    mStreetText.setText(streetNames[mStreet.getCurrentItem()]);
                    areaCode = streets.get(mStreet.getCurrentItem()).label;
                }
                if (needShowBlock && blockNames != null && blockNames.length > 0) {
                    mStreetText.setText(mStreetText.getText().toString() + blockNames[mBlock.getCurrentItem()]);
                    areaCode = blocks.get(mBlock.getCurrentItem()).label;
                }
                canChangeButton();
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.tt_two_select_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
    }

    Handler uiHandler;


    @Override
    protected void initHandler() {
        // Messages posted by mAreaCallback arrive here on the thread that created the handler.
        uiHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.obj != null) {
                }
            }
        };
    }

    /**
     * Shows a yes/no dialog; only yes finishes the activity, leaving registration incomplete.
     */
    final void showBackDailog() {
        ToastUtil.showConfirmDialog(RegisterActivity.this, "提示", "您还未完成注册，是否离开?", getString(R.string.yes), getString(R.string.no), new ToastUtil.IButton() {

            @Override
            public void doClick() {
                finish();
            }

        });
    }

    @SuppressLint("InflateParams")
    final void showOneSelectPicker(String titleStr, String[] values, OnWheelScrollListener wheel, OnClickListener listener) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.tt_one_select_item, null);
        TextView title = (TextView) view.findViewById(R.id.tt_one_select_title);
        title.setText(titleStr);
        mStreet = (WheelVerticalView) view.findViewById(R.id.tt_one_select_01);
        mStreet.setVisibleItems(5);
        ArrayWheelAdapter<String> streetAdapter = new ArrayWheelAdapter<String>(this, values);
        mStreet.setViewAdapter(streetAdapter);
        mStreet.addScrollingListener(wheel);
        TextView complete = (TextView) view.findViewById(R.id.tt_one_select_confirm);
        complete.setOnClickListener(listener);
        TextView cancel = (TextView) view.findViewById(R.id.tt_one_select_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
    }

    /**
     * Sets up the phone-step header and resets index to 0; the back arrow goes through
     * onBackPressed, which first closes a progress dialog if one is showing.
     */
    protected void initTitle() {
        index = 0;
        mHeader = findViewById(R.id.tt_register_header);
        mVfFlipper = (ViewFlipper) findViewById(R.id.register_flipper);
        mImageViewBack = mHeader.findViewById(R.id.tt_register_header_back);
        mImageViewBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTextViewBack = (TextView) mHeader.findViewById(R.id.tt_register_header_back_text);
        mTextViewBack.setVisibility(View.GONE);
        mTextViewTitle = (TextView) mHeader.findViewById(R.id.tt_register_header_title);
        mTextViewTitle.setText(R.string.register);
        mTextViewNext = (TextView) mHeader.findViewById(R.id.tt_register_header_next);
        mTextViewNext.setText(getString(R.string.next));
        mTextViewNext.setVisibility(View.GONE);
    }

    /**
     * The phone layout is wired before the profile layout; the profile's listeners read fields
     * such as mPhoneNumber that only the phone step or onResume fill.
     */
    protected void initView() {
        mLayoutPhone = findViewById(R.id.register_phone);
        initPhoneView();
        mLayoutPersonInfo = findViewById(R.id.register_info);
        initPersonInfoView();
    }

    /**
     * Builds the birthday dialog and restyles it. It walks DatePicker's first child and that
     * child's first child to reach the spinner row, colouring each NumberPicker's divider. It then
     * adds a green title and a 2 pixel rule in a 90 pixel header and pushes the spinners down by
     * the same 90 pixels so the two do not overlap.
     */
    public DatePickerDialog makeDatePicker(DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);
        dialog.setTitle("");
        DatePicker picker = dialog.getDatePicker();
        LinearLayout ll = (LinearLayout) picker.getChildAt(0);
        LinearLayout llyo = (LinearLayout) ll.getChildAt(0);
        for (int j = 0; j < llyo.getChildCount(); j++) {
            View picker0 = llyo.getChildAt(j);
            if (picker0 instanceof NumberPicker) {
                NumberPicker tp = (NumberPicker) picker0;
                // 通过反射把分割线换成主题色
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            Drawable pd = new ColorDrawable(getResources().getColor(R.color.green_c1));
                            pf.set(tp, pd);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // Only one field carries that name, so the scan stops once it is set.
                        break;
                    }

                }
            }
        }
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                90);
        LinearLayout hll = new LinearLayout(this);
        hll.setOrientation(LinearLayout.VERTICAL);
        hll.setLayoutParams(llp);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextSize(18);
        tv.setText(getString(R.string.addbirthday));
        tv.setTextColor(getResources().getColor(R.color.green_c1));
        ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                88);
        tv.setLayoutParams(ltp);
        hll.addView(tv);
        View view = new View(this);
        ViewGroup.LayoutParams lip = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                2);
        view.setLayoutParams(lip);
        view.setBackgroundColor(getResources().getColor(R.color.green_c1));
        hll.addView(view);
        picker.addView(hll);
        // The cast holds because DatePicker is a FrameLayout, so its direct child carries
        // FrameLayout parameters.
        FrameLayout.LayoutParams mp = (FrameLayout.LayoutParams) ll
                .getLayoutParams();
        mp.setMargins(0, 90, 0, 0);

        return dialog;
    }

    /**
     * The month arrives zero-based, so one is added. The label shows "1995-12-9", while
     * birthdayFormate is zero-padded to "1995-12-09". A date giving an age under 14 clears both
     * and stops, leaving the birthday unset.
     */
    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mBirthday.setText(year + "-" + (month + 1) + "-" + day);
            birthdayFormate = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + "-" + (day < 10 ? ("0" + day) : day);
            int age = CommonUtils.getAge(birthdayFormate);
            if (age < 14) {
                ToastUtil.showResourceToast(RegisterActivity.this, R.string.error_age);
                mBirthday.setText("");
                birthdayFormate = "";
                return;
            }
            canChangeButton();
        }
    };
    /**
     * True from a code request until the server refuses it or the resend countdown finishes;
     * guards the get-code link.
     */
    boolean isGetAuthCode = false;

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
        if (action.equals("com.telvivio.aoeququ.imlib.action.res.authcode")) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            int resultCode = intent.getIntExtra("register_result", -1);
            if (resultCode == 0) {
                // An accepted code moves the flipper one step to the profile layout and swaps the
                // header for that step.
                final int indexs = index + 1;
                mVfFlipper.showNext();
                index = indexs;
                changeTitle();
            } else if (resultCode == -1) {
                ToastUtil.showToast(RegisterActivity.this, getString(R.string.time_out), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(RegisterActivity.this, "验证失败！", Toast.LENGTH_SHORT);
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.res.resgiterresult")) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                ToastUtil.showToast(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT);
                // Only phone registration saves the number, under LoginActivity.PHONE_KEY used as
                // both preferences name and key, with MODE_MULTI_PROCESS so another process reads
                // the same file.
                if (register_type == 0) {
                    SharedPreferences sp = getSharedPreferences(
                            LoginActivity.PHONE_KEY, Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(LoginActivity.PHONE_KEY, mPhoneNumber);
                    editor.commit();
                }

                // Logs in with the credentials just registered; the login.result branch below
                // closes this dialog or moves on to MainActivity.
                mServiceHelper.getIMService().login(mPhoneNumber, mPassWord, register_type, register_access_token);
                mDialog = ProgressDialog.show(RegisterActivity.this, "请稍等...", "跳转主界面中...", true);
                mDialog.setCancelable(false);
                mDialog.setOnKeyListener(onKeyListener);
            } else if (resultCode == -1) {
                ToastUtil.showToast(RegisterActivity.this, getString(R.string.time_out), Toast.LENGTH_SHORT);
            } else {
                // Any code other than 0 and -1 shows the server's result text after the failure
                // message.
                String errorString = intent.getStringExtra("result_string");
                ToastUtil.showToast(RegisterActivity.this, "注册失败！" + errorString, Toast.LENGTH_SHORT);
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.res.citycode")) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                // The first successful city-code response after a city pick fills streets, and
                // every later one fills blocks. The level passed to requestCityCode is not checked
                // here, so the order of requests decides which list a response lands in.
                if (streets == null) {
                    streets = RegisterManager.getInstance().items;
                    streetNames = new String[streets.size()];
                    for (int i = 0; i < streetNames.length; i++) {
                        streetNames[i] = streets.get(i).url;
                    }
                } else {
                    blocks = RegisterManager.getInstance().items;
                    blockNames = new String[blocks.size()];
                    for (int i = 0; i < blockNames.length; i++) {
                        blockNames[i] = blocks.get(i).url;
                    }
                    // the street picker's block wheel shows the new list
                    if (mBlock != null) {
                        updataBlock();
                    }
                }
            } else if (resultCode == -1) {
                ToastUtil.showResourceToast(RegisterActivity.this, R.string.time_out);
            } else {
                ToastUtil.showToast(RegisterActivity.this, "错误：" + resultCode, Toast.LENGTH_SHORT);
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.res.phone")) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            int resultCode = intent.getIntExtra("register_result", -1);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (resultCode == 0) {
                // The resend countdown starts only after the server accepted the request. On any
                // error the link stays as it was and can be tapped again.
                timer.start();
                return;
            }
            // Clearing the flag on failure lets the link be tapped again at once, without waiting
            // for a countdown that never started.
            isGetAuthCode = false;
            if (resultCode == -1) {
                ToastUtil.showResourceToast(RegisterActivity.this, R.string.time_out);
            } else if (resultCode == 5) {
                ToastUtil.showResourceToast(RegisterActivity.this, R.string.register_error_phone);
            } else if (resultCode == 2) {
                ToastUtil.showResourceToast(RegisterActivity.this, R.string.register_error_param_phone);
            } else if (resultCode == 6) {
                ToastUtil.showResourceToast(RegisterActivity.this, R.string.register_error_server_error);
            } else {
                ToastUtil.showToast(RegisterActivity.this, "错误：" + resultCode, Toast.LENGTH_SHORT);
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.login.result")) {
            // Success sends the stored invite code, which may be empty, opens MainActivity and
            // ends registration.
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                {
                    RegisterManager.getInstance().sendInviteCode(inviteCode, mPhoneNumber);
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    finish();
                }
            } else if (resultCode == 1201) {
                // For result 1201 the dialog closes and the message shows only when login_type is
                // 0; for other types the progress dialog stays up.
                int type = intent.getIntExtra("login_type", 0);

                if (type == 0) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    String errorString = intent.getStringExtra("result_string");
                    ToastUtil.showToast(this, errorString, Toast.LENGTH_SHORT);
                }
            } else {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                String errorString = intent.getStringExtra("result_string");
                ToastUtil.showToast(this, errorString, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Called by ImageLoader.loadRegisterAvatar with the downloaded avatar in fillPersonInfoData.
     */
    public interface DownloadAvatorCompleteCallback {
        public void onAvatorDownloadComplete(Bitmap bmp);
    }

    /**
     * Result of a region-list request: the list of MessageItem on success, the error text
     * otherwise.
     */
    public interface RegionCallback {
        void onSuccess(Object result);

        void onFaile(String error);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1, e.g. "13800138000".
     */
    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /**
     * Opens the photo selector for up to count pictures; the pick comes back under request code
     * 5.
     */
    private static void choosePhotoFromLocal(Activity activity, int count) {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra("phone_cnt", count);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * Camera capture for the avatar; the photo comes back under request code 3023.
     */
    static final class CaptureImage {
        /**
         * FEATURE_CAMERA_ANY counts a camera facing either way, so a device with only a front
         * camera still qualifies.
         */
        static boolean isExistCameraInputDevice(Context context) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        }

        /**
         * The camera writes the full-size picture to path.
         */
        static void startPhotoHardWare(Activity activity, String path) {
            // With EXTRA_OUTPUT the camera saves the full image to the file and may return no data
            // intent, which is why the 3023 result reads the file rather than the intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            activity.startActivityForResult(intent, 3023);
        }
    }

    /**
     * Picked and captured images both go to the crop screen; its 2005 result is decoded, scaled,
     * uploaded and shown. Any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 5:
                    if (data != null && data.getExtras() != null) {

                        @SuppressWarnings("unchecked")
                        List<Photo> photos = (List<Photo>) data.getExtras()
                                .getSerializable("photos");
                        // An empty selection, or a URI the crop call rejects, ends in showNoPic;
                        // only the first selected photo is used.
                        if (photos == null || photos.isEmpty()) {
                            showNoPic();
                        } else {
                            Photo photo = photos.get(0);
                            try {
                                startCropImage(Uri.parse(photo.getUri()));
                            } catch (Exception e) {
                                showNoPic();
                            }
                        }
                    }
                    break;
                case 3023:
                    // The result is judged by whether the camera left a file at the saved path.
                    File file = new File(takePhotoSavePath);
                    if (!file.exists()) {
                        showNoPic();
                    } else {
                        startCropImage(Uri.fromFile(new File(takePhotoSavePath)));
                    }
                    break;
                case 2005:
                    final Uri uri = (Uri) data.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);

                    if (uri != null) {
                        InputStream inputStream;
                        try {
                            inputStream = getContentResolver().openInputStream(uri);
                            // The earlier upload is cancelled, its bitmap recycled and the URL
                            // cleared before decoding, so a late result for the old image cannot
                            // be submitted and memory is freed first.
                            if (uploadTask != null) {
                                uploadTask.cancel(true);
                                uploadTask = null;
                            }
                            if (avator != null && !avator.isRecycled()) {
                                avator.recycle();
                            }
                            avator = null;
                            avatorUrl = null;
                            System.gc();

                            BitmapFactory.Options option = new BitmapFactory.Options();
                            // RGB_565 stores two bytes per pixel instead of four, halving the
                            // decoded size.
                            option.inPreferredConfig = Bitmap.Config.RGB_565;

                            try {
                                // available() is used as the file size. Above 200 KB the image is
                                // decoded at half width and height, a quarter of the pixels; a 300
                                // KB file gets sample size 2.
                                if (inputStream.available() > 200 * 1024) {
                                    option.inSampleSize = 2;
                                }
                                avator = BitmapFactory.decodeStream(
                                        inputStream, null, option);
                            } catch (OutOfMemoryError e) {
                                // After running out of memory the stream is reopened, since the
                                // first decode consumed it, and decoded at 4 for large files or 2
                                // for small ones.
                                try {
                                    inputStream.close();
                                    inputStream = getContentResolver().openInputStream(uri);
                                    if (inputStream.available() > 200 * 1024) {
                                        option.inSampleSize = 4;
                                    } else {
                                        option.inSampleSize = 2;
                                    }
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                avator = BitmapFactory.decodeStream(
                                        inputStream, null, option);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (avator == null) {
                                showNoPic();
                            } else {
                                // The decoded image is scaled to the crop window's minimum size
                                // before upload, so large originals are not sent at full size.
                                avator = ImageUtil.scaleBitmap((int) CropWindow.DEFAULT_MIN_HEIGHT,
                                        (int) CropWindow.DEFAULT_MIN_WDITH, avator);
                                isSelectAvator = true;
                                uploadTime = 5;
                                if (uploadTask != null) {
                                    uploadTask.cancel(true);
                                }
                                uploadTask = new AsysUploadTask();
                                uploadTask.execute(avator);
                                // The displayed image is the avatar composed with a frame
                                // drawable; the upload uses the plain scaled bitmap.
                                Bitmap bitmap = BitmapHelper.getInstance(getApplicationContext()).composeWithResource(avator, R.drawable
                                        .tt_register_avator);
                                mAvator.setImageBitmap(bitmap);
                            }
                        } catch (FileNotFoundException e) {
                            showNoPic();
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This uploads the avatar to port 8080 of ServerConfig.SERVER_HOST. An empty result counts as
     * failure. A null bitmap yields "" without a request.
     */
    public class AsysUploadTask extends AsyncTask<Bitmap, Integer, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            String url = "";
            HttpUtil httpUtil = new HttpUtil();
            ImageUtil imageUtils = new ImageUtil();
            byte[] filedata = null;
            if (params[0] == null) {
                url = "";
            } else {
                filedata = ImageUtil.bitmapToBytes(params[0]);
                Logger2.info("upload Pic len = " + filedata.length);
                // Posts the image bytes with the phone number, the number 1 and the logged-in user
                // id, once as a number and once as text; the returned string is the image URL.
                url = HttpUtil.uploadImage("http://" + ServerConfig.SERVER_HOST + ":8080", filedata, mPhoneNumber, 1, ContactCache.getInstance()
                        .getLoginUserId(), String.valueOf(ContactCache.getInstance().getLoginUserId()));

            }
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            // With the budget at 5, a failed upload starts a new task and lowers the budget to 4;
            // after the fifth retry fails at 0, the task field is cleared so the register button
            // can start over.
            if (TextUtils.isEmpty(result) && uploadTime > 0) {
                uploadTask = new AsysUploadTask();
                uploadTask.execute(avator);
                uploadTime--;
            } else if (TextUtils.isEmpty(result) && uploadTime == 0) {
                uploadTask = null;
            } else {
                avatorUrl = result;
            }
        }

    }

    /**
     * While ticking, the get-code link is disabled and shows the seconds left; when it finishes,
     * the flag clears and the link reads "retry" again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            isGetAuthCode = false;
            getAuthcodeTextView.setText("重新获取");
            getAuthcodeTextView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getAuthcodeTextView.setClickable(false);
            getAuthcodeTextView.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Restores the camera path first so a camera result arriving after recreation still finds its
     * file. Then the service connection, extras and crop path are set up before initData,
     * initTitle, initView and initHandler run in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            takePhotoSavePath = savedInstanceState.getString("take_photo_save_path");
        }
        setContentView(R.layout.tt_activity_register);
        // 注册监听
        ArrayList<String> actions = new ArrayList<String>();
        actions.add("com.telvivio.aoeququ.imlib.action.res.authcode");
        actions.add("com.telvivio.aoeququ.imlib.action.res.citycode");
        actions.add("com.telvivio.aoeququ.imlib.action.res.resgiterresult");
        actions.add("com.telvivio.aoeququ.imlib.action.res.phone");
        actions.add("com.telvivio.aoeququ.imlib.action.login.result");
        mTTServiceHelper.connect(this, actions, -1, this);
        pic = new String[]{getString(R.string.takephone), getString(R.string.takepic)};
        sexText = new String[]{getString(R.string.male), getString(R.string.female)};
        if (getIntent() != null) {
            // Phone and password prefill the phone step; "notification_click" and "login_type"
            // decide the analytics event and the step skip in onResume.
            loginPhone = getIntent().getStringExtra("user_id");
            loginPsd = getIntent().getStringExtra("password");
            open_from = getIntent().getIntExtra("notification_click", 0);
            register_type = getIntent().getIntExtra("login_type", 0);
        }
        CROPPED_IMAGE_FILEPATH = getExternalCacheDir().getAbsolutePath() + File.separator + "test.jpg";
        initData();
        initTitle();
        initView();
        initHandler();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("take_photo_save_path", takePhotoSavePath);
    }

    /**
     * The source image goes as the intent data and the crop target file as EXTRA_OUTPUT; the
     * result comes back under 2005.
     */
    public void startCropImage(Uri uri) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CROPPED_IMAGE_FILEPATH)));
        startActivityForResult(intent, 2005);
    }

    /**
     * Cancels the upload so no late result touches this activity, frees the bitmap and stops
     * listening for service broadcasts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        if (avator != null) {
            avator.recycle();
            avator = null;
        }
        mTTServiceHelper.disconnect(this);
    }

    /**
     * Stores the received district list and posts ASYN_AREA to uiHandler; a failure shows the
     * error text as a toast.
     */
    public RegionCallback mAreaCallback = new RegionCallback() {
        @Override
        public void onSuccess(Object result) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            areas = (List<MessageResponses.MessageItem>) result;
            Message msg = new Message();
            msg.what = ASYN_AREA;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onFaile(String error) {
            ToastUtil.showToast(RegisterActivity.this, error, Toast.LENGTH_SHORT);
        }
    };
    /**
     * On success only the progress dialog is closed; a failure shows the error text as a toast.
     */
    public RegionCallback mStreetCallback = new RegionCallback() {
        @Override
        public void onSuccess(Object result) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

        }

        @Override
        public void onFaile(String error) {
            ToastUtil.showToast(RegisterActivity.this, error, Toast.LENGTH_SHORT);
        }
    };


    /**
     * Position 0 on the city wheel leaves one empty area entry. Otherwise the districts of
     * citys.get(index - 1) are loaded with a placeholder first, so city position 3 reads
     * citys.get(2).
     */
    protected void updataArea(int index) {
        if (index == 0) {
            areas.clear();
            areaNames = new String[1];
            areaNames[0] = "";
        } else {
            MessageResponses.MessageItem provinceItem = citys.get(index - 1);
            CityCache.init();
            areas = CityCache.getDistricts(provinceItem.label);
            areaNames = new String[areas.size() + 1];
            areaNames[0] = getString(R.string.city_none);
            for (int i = 1; i < areaNames.length; i++) {
                areaNames[i] = areas.get(i - 1).url;
            }
        }

    }

    /**
     * Position 0 leaves one empty city entry; otherwise the cities of provinces.get(index - 1) are
     * loaded with a placeholder first. The areas always reset, because they belong to the previous
     * city.
     */
    protected void updataCity(int index) {
        if (index == 0) {
            citys.clear();
            cityNames = new String[1];
            cityNames[0] = "";
        } else {
            MessageResponses.MessageItem provinceItem = provinces.get(index - 1);
            CityCache.init();
            citys = CityCache.getCities(provinceItem.label);
            cityNames = new String[citys.size() + 1];
            cityNames[0] = getString(R.string.city_none);
            for (int i = 1; i < cityNames.length; i++) {
                cityNames[i] = citys.get(i - 1).url;
            }
        }
        areas.clear();
        areaNames = new String[1];
        areaNames[0] = "";
    }

    /**
     * Needs mBlock, so onAction calls it only after the street picker has been opened; the block
     * wheel returns to row 0 with the new list.
     */
    protected void updataBlock() {
        mBlock.setVisibleItems(5);
        ArrayWheelAdapter<String> blockAdapter = new ArrayWheelAdapter<String>(this, blockNames);
        mBlock.setViewAdapter(blockAdapter);
        mBlock.setCurrentItem(0);
    }

    @Override
    public void onIMServiceConnected() {

    }

    /**
     * Attached to the non-cancelable progress dialogs: Home and Search are consumed, and Back
     * closes the dialog and clears mDialog, then lets the key through.
     */
    protected DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            switch (keyCode) {

                case KeyEvent.KEYCODE_HOME:
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    break;
                case KeyEvent.KEYCODE_SEARCH:
                    return true;

                default:
                    break;
            }

            return false;
        }
    };

    /**
     * Back first closes a showing progress dialog; only with none showing does it ask whether to
     * leave registration.
     */
    @Override
    public void onBackPressed() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        } else {
            showBackDailog();
        }
    }

    /**
     * Home or recent-apps presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra.
     * Either one closes the progress dialog and nulls it, so onBackPressed no longer sees it as
     * showing. The home key also schedules the reminder to finish registering, which onResume
     * cancels when the user comes back.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // The reminder is scheduled before the dialog check, so it is scheduled
                        // whether or not a dialog is showing.
                        MessageNotifier.getInstance().scheduleRegisterNotice(RegisterActivity.this, register_type);
                        if (null != mDialog) {
                            mDialog.dismiss();
                            mDialog = null;
                            return;
                        }
                    } else if (reason.equals(SYSTEM_HOME_KEY_LONG)) {
                        if (null != mDialog) {
                            mDialog.dismiss();
                            mDialog = null;
                            return;
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // A non-zero register_type skips the phone step. The openid and access token stand in as
        // phone number and password for savePersonInfo and the later login. Done on the first resume
        // only: later ones (back from the avatar pick) keep step 2 and the avatar picked there.
        if (register_type != 0 && index == 0) {
            mPhoneNumber = getIntent().getStringExtra("login_openid");
            mPassWord = getIntent().getStringExtra("access_token");
            mVfFlipper.showNext();
            index = index + 1;
            changeTitle();
            fillPersonInfoData();

        } else if (register_type == 0) {
            // open_from is reset after logging so a later resume records the phone-login event
            // instead of counting the notification again.
            if (open_from == 1) {
                MobclickAgent.onEvent(RegisterActivity.this, "notification_click");
                open_from = 0;
            } else {
                MobclickAgent.onEvent(RegisterActivity.this, "phone_login");
            }

        }
        // Each resume cancels a reminder left by the home key and registers the receiver again,
        // balanced by the unregister in onPause.
        MessageNotifier.getInstance().cancelScheduledNotice();
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    @SuppressLint("InflateParams")
    private void showSexPopupWindow(View token) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindowView = layoutInflater.inflate(R.layout.tt_contact_popwindows, null);
        mSexPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSexMale = (TextView) popupWindowView.findViewById(R.id.tt_register_sex_male);
        mSexMale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSexPopupWindow != null) {
                    mSexPopupWindow.dismiss();
                }
                mSex.setText(R.string.male);
                sex = 1;
                canChangeButton();
            }
        });
        mSexFemale = (TextView) popupWindowView.findViewById(R.id.tt_register_sex_female);
        mSexFemale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSexPopupWindow != null) {
                    mSexPopupWindow.dismiss();
                }
                mSex.setText(R.string.female);
                sex = 2;
                canChangeButton();
            }
        });
        mSexCancel = (Button) popupWindowView.findViewById(R.id.tt_register_sex_cancel);
        mSexCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSexPopupWindow != null) {
                    mSexPopupWindow.dismiss();
                }
            }
        });

        /**
         * 如果不设置PopupWindow的背景，则无法点击外部区域关闭
         */
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mSexPopupWindow.setBackgroundDrawable(dw);
        mSexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        /** 设置可以获得焦点 */
        mSexPopupWindow.setFocusable(true);
        /** 设置点击外部区域可以关闭 */
        mSexPopupWindow.setOutsideTouchable(true);
        /** 显示popupWindow */
        mSexPopupWindow.showAtLocation((View) findViewById(R.id.tt_register_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Display names parallel to blocks, filled from city-code replies or by mBlockListener; null
     * until a list arrives and reset whenever the province or city changes.
     */
    String[] blockNames;
    OnWheelScrollListener mScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(AbstractWheel wheel) {
            isSrolling = true;
        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {
            isSrolling = false;
        }
    };
    /**
     * Confirm handler that reads mStreet as a province position; 0 only stops. Otherwise the
     * sub-cities of provinces.get(position - 1) replace streetNames when any exist, the city text
     * shows the province name and cityCode takes positionCode.
     */
    OnClickListener mStreetListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentPro = mStreet.getCurrentItem();
            if (currentPro == 0) {
                isSrolling = false;
                return;
            }
            String code = provinces.get(currentPro - 1).label;
            List<MessageResponses.MessageItem> citys2 = CityCache.getCities2(code);
            if (citys2 != null && citys2.size() > 0) {
                streetNames = new String[citys2.size()];
                if (streetName != null) {
                    streetName = "";
                }
                canChangeButton();
                if (!(streetNames == null)) {
                    for (int i = 0; i < streetNames.length; i++) {
                        streetNames[i] = citys2.get(i).url;
                    }
                }
            }
            provinceName = provinceNames != null ? provinceNames[currentPro] : "";
            mCityText.setText(provinceName);
            cityCode = positionCode;
            dialog.dismiss();
        }
    };

    /**
     * Same pattern for mBlock as a city position: citys.get(position - 1) provides sub-cities for
     * blockNames, the area text shows the city name, and areaCode copies cityCode.
     */
    OnClickListener mBlockListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentBlock = mBlock.getCurrentItem();
            if (currentBlock == 0) {
                isSrolling = false;
                return;
            }
            String code = citys.get(currentBlock - 1).label;
            List<MessageResponses.MessageItem> citys2 = CityCache.getCities2(code);
            if (citys2 != null && citys2.size() > 0) {
                blockNames = new String[citys2.size()];
                if (!(blockNames == null)) {
                    for (int i = 0; i < blockNames.length; i++) {
                        blockNames[i] = citys2.get(i).url;
                    }
                }
            }
            cityName = cityNames != null ? cityNames[currentBlock] : "";
            mAreaText.setText(cityName + "");
            areaCode = cityCode + "";
            dialog.dismiss();
        }
    };

    /**
     * 给省市选择
     */
    protected void showCityPickerDialog() {
        {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.tt_three_select_item, null);
            TextView title = (TextView) view.findViewById(R.id.tt_three_select_title);
            title.setText(R.string.selectcity);
            mProvince = (WheelVerticalView) view.findViewById(R.id.tt_three_select_01);
            mProvince.setVisibleItems(5);
            ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(this, provinceNames);
            mProvince.setViewAdapter(provinceAdapter);
            mProvince.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(AbstractWheel wheel) {
                    isSrolling = true;
                }

                @Override
                public void onScrollingFinished(AbstractWheel wheel) {
                    isSrolling = false;
                    provinceCurrent = wheel.getCurrentItem();
                    mLayoutCityInfo.setVisibility(View.GONE);
                    mLayoutArea.setVisibility(View.GONE);
                    areaCode = "";
                    mAreaText.setText("");
                    cityCode = "";
                    mCityText.setText("");
                    mStreetText.setText("");
                    blockNames = null;
                    streetNames = null;
                    // Province position 2 is treated as a city itself: provinces.get(1) supplies
                    // cityCode, and the street and block pickers are switched off.
                    if (provinceCurrent == 2) {
                        needShowBlock = false;
                        needShowStreet = false;
                        positionCode = provinceNames[provinceCurrent];
                        mCityText.setText(provinceNames[provinceCurrent]);
                        cityCode = provinces.get(provinceCurrent - 1).label;
                    } else {
                        needShowBlock = true;
                        needShowStreet = true;
                        // Position 0 is the placeholder, which gives an empty positionCode and
                        // sends no request below.
                        positionCode = provinceCurrent == 0 ? "" : provinces.get(provinceCurrent - 1).label;
                    }
                    cityCurrent = 0;
                    updataCity(provinceCurrent);
                    refreshCity();
                    if (provinceCurrent != 0) {
                        // A level-1 request for the chosen province; its reply goes through the
                        // citycode branch of onAction like the others.
                        RegisterManager.getInstance().requestCityCode(positionCode, 1);
                    }
                }
            });
            mProvince.setCurrentItem(0);

            mCity = (WheelVerticalView) view.findViewById(R.id.tt_three_select_02);
            mCity.setVisibleItems(5);
            ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(this, cityNames);
            mCity.setViewAdapter(cityAdapter);
            mCity.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(AbstractWheel wheel) {
                    isSrolling = true;
                }

                @Override
                public void onScrollingFinished(AbstractWheel wheel) {
                    isSrolling = false;
                    // For province position 2 cityCurrent is not taken from the wheel and keeps
                    // the 0 set by the province scroll.
                    if (provinceCurrent == 2) {
                    } else {
                        cityCurrent = wheel.getCurrentItem();
                    }
                    // Names are joined without a separator, province first: province P with city C
                    // shows "PC"; the placeholder row adds its "none" text.
                    String cityName2 = provinceNames[provinceCurrent] + (cityNames != null ? cityNames[cityCurrent] : "");
                    mCityText.setText(cityName2);
                    canChangeButton();
                    updataArea(cityCurrent);
                    refreshArea();
                    // The chosen city's sub-regions (the street picker's list) fill streets anew;
                    // the earlier city's street and blocks are dropped.
                    streets = null;
                    streetNames = null;
                    blockNames = null;
                    mStreetText.setText("");
                    // A placeholder position asks for cityCode instead, which is the province
                    // label for position 2 and empty for other provinces after their scroll reset
                    // it.
                    RegisterManager.getInstance().requestCityCode(cityCurrent > 0 ? citys.get(cityCurrent - 1).label : cityCode, 0);
                }
            });
            mCity.setCurrentItem(0);

            mArea = (WheelVerticalView) view.findViewById(R.id.tt_three_select_03);
            mArea.setVisibleItems(5);
            ArrayWheelAdapter<String> areaAdapter = new ArrayWheelAdapter<String>(this, areaNames);
            mArea.setViewAdapter(areaAdapter);
            mArea.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(AbstractWheel wheel) {
                    isSrolling = true;
                }

                @Override
                public void onScrollingFinished(AbstractWheel wheel) {
                    isSrolling = false;
                    areaCurrent = wheel.getCurrentItem();

                    String areaName = "";
                    if (areaName != null) {
                        // For province position 2 the area shows the province name and takes its
                        // label as areaCode; otherwise it shows province plus city and copies
                        // cityCode.
                        if (provinceCurrent == 2) {
                            areaName = provinceNames[provinceCurrent];
                            areaCode = provinces.get(provinceCurrent - 1).label;
                        } else {
                            if (citys == null) {
                                cityCode = "";
                                mAreaText.setText("");
                                return;
                            }
                            areaName = provinceNames[provinceCurrent]
                                    + (cityNames != null ? cityNames[cityCurrent] : "");
                            areaCode = cityCode;
                        }
                        mAreaText.setText(areaName);
                        canChangeButton();
                    }
                }
            });
            mArea.setCurrentItem(0);

            TextView complete = (TextView) view.findViewById(R.id.tt_three_select_confirm);
            complete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city info row becomes visible on every confirm, including when province
                    // 0 is left chosen.
                    mLayoutCityInfo.setVisibility(View.VISIBLE);
                    if (provinceCurrent == 2) {
                        if (mCity.getCurrentItem() == 0) {
                            mCityText.setText("");
                            cityCode = "";
                        } else {
                            mCityText.setText(provinceNames[provinceCurrent]);
                            cityCode = provinces.get(provinceCurrent - 1).label;
                        }
                        // the code registered with, as the area wheel sets it for this province
                        areaCode = cityCode;
                    } else {
                        // No province chosen: the dialog closes and nothing else changes, so the
                        // earlier scroll reset leaves the codes empty.
                        if (mProvince.getCurrentItem() == 0) {
                            dialog.dismiss();
                            return;
                        }
                        // A province with no city chosen becomes both city and area, and the area
                        // row is hidden because there is no city to break down.
                        if (mCity.getCurrentItem() == 0) {
                            mCityText.setText(provinceNames[mProvince.getCurrentItem()]);
                            cityCode = provinces.get(mProvince.getCurrentItem() - 1).label;
                            positionCode = cityCode;
                            mAreaText.setText(provinceNames[mProvince.getCurrentItem()]);
                            areaCode = provinces.get(mProvince.getCurrentItem() - 1).label;
                            mLayoutArea.setVisibility(View.GONE);
                            canChangeButton();
                            dialog.dismiss();
                            return;
                        }
                        mLayoutArea.setVisibility(View.VISIBLE);
                        cityName = provinceNames[mProvince.getCurrentItem()]
                                + (cityNames != null ? cityNames[mCity.getCurrentItem()] : "");
                        mCityText.setText(cityName);
                        // City position c maps to citys.get(c - 1), so position 1 gives the first
                        // city; the area text adds the district name but areaCode stays the city
                        // code.
                        cityCode = citys.get(mCity.getCurrentItem() - 1).label;
                        areaName = cityName + (areaNames != null ? areaNames[mArea.getCurrentItem()] : "");
                        areaCode = cityCode;
                        mAreaText.setText(areaName);
                    }
                    canChangeButton();
                    dialog.dismiss();

                }
            });
            TextView cancel = (TextView) view.findViewById(R.id.tt_three_select_cancel);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog = new AlertDialog.Builder(this).setView(view).create();

            dialog.show();

        }
    }

    /**
     * The "notification_click" extra; 1 means the screen was opened from a notification and is
     * logged once in onResume.
     */
    private int open_from = 0;


}
