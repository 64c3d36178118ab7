/*
 * Lets the logged-in user edit their profile: nickname, birthday, home location, school and a grid
 * of pictures. onCreate binds the views, registers two broadcast actions with the service helper
 * and fills the screen from the cached login user through loadUserInfo. Edits are sent off and
 * their results come back in onAction, keyed by setting_id, where the page shows the value it kept
 * in a field and asks for fresh user details. Pictures go from a selector result (request 5 or 7)
 * to CropImageActivity (2005 or 2006) and then into uploadImage under a progress dialog. The
 * location picker shares the provinces, cities and districts lists with name arrays that carry one
 * extra leading entry, so wheel position n maps to list index n-1.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.PicGridAdapter2;
import com.telvivio.aoeququ.activity.register.image.CropImageActivity;
import com.telvivio.aoeququ.activity.register.image.CropWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.TTLocationManager;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageResponses.MessageItem;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.task.AsyncUploadImageTask;
import com.telvivio.aoeququ.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FillPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts CropImageActivity for the given source and always asks it to write into the same
     * test.jpg in the external cache dir, so each crop overwrites the last one. The requestCode
     * comes back to onActivityResult, where 2005 uploads a daily picture and 2006 an avatar.
     */
    private void startCropImage(Uri uri, int requestCode)
    {
        Intent cropPicIntent = new Intent(this, CropImageActivity.class);
        cropPicIntent.setData(uri);
        cropPicIntent.putExtra("output",
                Uri.fromFile(new File(getExternalCacheDir().getAbsolutePath()+ File.separator+"test.jpg")));
        cropPicIntent.putExtra("pic_type", 2005);
        startActivityForResult(cropPicIntent, requestCode);
    }

    /**
     * Decodes the cropped image, scales it and starts one AsyncUploadImageTask whose outcome goes
     * to uploadListener. Any task still running is cancelled first, so only the newest upload
     * stays active. The outer catch handles failures such as an unopenable URI by closing the
     * progress dialog. The toast only appears when that dialog was still showing.
     */
    private void uploadImage(Uri photoUri , boolean headFlag)
    {
        try {
            InputStream avatarStream = getContentResolver().openInputStream(photoUri);
            bitmap = null;
            uploadPath = null;
            if(uploadTask!=null)
            {
                uploadTask.cancel(true);
                uploadTask = null;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Downsample streams larger than 200 KB, more strongly after running out of memory
            try {
                // The threshold is 200 * 1024 = 204800 bytes, taken from available() as the size
                // estimate. For example, a 300 KB stream gets inSampleSize 2 and decodes at half
                // width and half height.
                if (avatarStream.available() > 200 * BYTE_PER_KB) {
                    opts.inSampleSize = 2;
                }
                bitmap = BitmapFactory.decodeStream(avatarStream, null, opts);
            } catch (OutOfMemoryError e) {
                try {
                    avatarStream.close();
                    // The first decode has already read from the stream, so it is reopened before
                    // retrying. The retry uses 4 for large streams (quarter size) and 2 otherwise,
                    // which is stronger than the first attempt.
                    avatarStream = getContentResolver().openInputStream(photoUri);
                    if (avatarStream.available() > 200 * BYTE_PER_KB) {
                        opts.inSampleSize = 4;
                    } else {
                        opts.inSampleSize = 2;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(avatarStream, null,
                        opts);
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure while decoding ends the upload before any task starts.
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                    ToastUtil.showToast(this, "\u4e0a\u4f20\u5931\u8d25", Toast.LENGTH_SHORT);
                }
                avatarStream.close();
                return;
            }
            avatarStream.close();
            // The bitmap field keeps the scaled copy. That copy is what gets handed to the upload
            // task.
            bitmap = ImageUtil.scaleBitmap((int) CropWindow.DEFAULT_MIN_HEIGHT, (int) CropWindow.DEFAULT_MIN_WDITH, bitmap);
            // headFlag picks the upload kind: PIC_HEAD for the avatar crop (2006), PIC_DAILY for
            // the picture crop (2005).
            if (headFlag) {
                uploadTask = new AsyncUploadImageTask(PIC_HEAD, bitmap, 5, uploadListener, this);
                uploadTask.execute(new String[0]);
            } else {
                uploadTask = new AsyncUploadImageTask(PIC_DAILY, bitmap, 5, uploadListener, this);
                uploadTask.execute(new String[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
                ToastUtil.showToast(this, "\u4e0a\u4f20\u5931\u8d25", Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Upload kinds passed to AsyncUploadImageTask.
     */
    private static final int PIC_HEAD = 1;
    private static final int PIC_DAILY = 2;
    /**
     * Used for the 200 KB downsampling threshold in uploadImage.
     */
    private static final int BYTE_PER_KB = 1024;
    private View headerView = null;
    private View backView = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;
    private GridView headGridView = null;
    private View nicknameLayout = null;
    private View ageLayout = null;
    private View localPositionLayout = null;
    private View schoolLayout = null;
    private TextView nicknameText = null;
    private TextView ageText = null;
    private TextView localPositionText = null;
    private TextView schoolText = null;
    private Users user;
    private int selectedStatus = 0;
    String tempText = "";
    boolean firstShow = true;
    Handler handler;
    String birthday;
    String nickname;
    PicGridAdapter2 headAdapter;
    /**
     * Mixed list backing the picture grid: the Users object first, then each entry of user.idList,
     * then an Integer placeholder while there is room.
     */
    ArrayList<Object> headItems = new ArrayList();
    String[] headMenuItems;
    String[] avatarMenuItems;
    Bitmap bitmap;
    String uploadPath = "";
    AsyncUploadImageTask uploadTask = null;
    /**
     * Receives the date chosen in the birthday DatePickerDialog opened from onClick.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new BirthdayDateSetListener(this);
    WheelVerticalView provinceWheel;
    WheelVerticalView cityWheel;
    WheelVerticalView districtWheel;
    String cityName;
    String provinceName;
    /**
     * Province entries from CityCache. Each label is the code used for prefix matching and saving,
     * and each url is the display name.
     */
    private List<MessageItem> provinces = new ArrayList();
    /**
     * One longer than provinces: index 0 holds the city_none text.
     */
    String[] provinceNames;
    private List<MessageItem> cities = new ArrayList();
    String districtName;
    String[] cityNames;
    private List<MessageItem> districts = new ArrayList();
    String[] districtNames;
    /**
     * Wheel positions read on confirm. 0 means the leading blank or none entry was left selected.
     */
    int provinceIndex = 0;
    int cityIndex = 0;
    int districtIndex = 0;
    /**
     * Label of the chosen district, sent as setting 11. After a successful result it is turned
     * back into a display name in onAction.
     */
    private String cityCode = "";
    /**
     * Kept so the confirm and cancel buttons can dismiss the picker.
     */
    AlertDialog cityDialog;
    AsyncUploadImageTask.UploadListener uploadListener = new UploadImageTaskCallback(this);

    /**
     * Rebuilds the whole screen from the cached login user. It runs from onCreate and again
     * whenever the contact-user broadcast reports success, so it replaces the grid adapter and
     * listeners each time. The birthday text comes from getIntroduction, the location from
     * getCoverUrl resolved to a name through CityCache, and the school from getExtra.
     */
    private void loadUserInfo()
    {
        this.user = ContactCache.getInstance().getLoginUser();
        this.headItems.clear();
        // The user entry must be added first. updateAddItem reads the last element and would fail
        // on an empty list.
        this.headItems.add(this.user);
        for (int i = 0; i < this.user.idList.size(); i++) {
            this.headItems.add(this.user.idList.get(i));
        }
        // Must run before the adapter is created, so the grid already includes or omits the
        // placeholder.
        updateAddItem();
        this.headAdapter = new PicGridAdapter2(this, this.headItems);
        this.headAdapter.setImageSize(ContactCache.getInstance().getLoginUserId());
        this.headGridView.setAdapter(this.headAdapter);
        this.headGridView.setOnItemClickListener(new FillInfoItemClickListener(this));
        this.nicknameText.setText(this.user.getName());
        this.nicknameLayout.setOnClickListener(this);
        this.ageText.setText(this.user.getIntroduction());
        this.ageLayout.setOnClickListener(this);
        CityCache.getInstance();
        this.localPositionText.setText(CityCache.getCityName(this.user.getCoverUrl(), ""));
        this.localPositionLayout.setOnClickListener(this);
        this.schoolText.setText(this.user.getExtra());
        this.schoolLayout.setOnClickListener(this);
    }

    /**
     * Keeps an Integer placeholder for adding a picture at the end while there are
     * fewer than eight items, and removes the ninth item when the list is full.
     */
    final void updateAddItem() {
        if (this.headItems.size() < 8) {
            // Checking the last element keeps repeated calls from adding a second placeholder. For
            // example, [user, id, id] becomes [user, id, id, 0], and a second call leaves it
            // unchanged.
            if (!(this.headItems.get(this.headItems.size() - 1) instanceof Integer)) {
                this.headItems.add(Integer.valueOf(0));
            }
        }
        else if (this.headItems.size() == 9) {
            if (!(this.headItems.get(this.headItems.size() - 1) instanceof Integer)) {
                // For example, the user plus eight ids gives nine items with no placeholder, so
                // the last id at index 8 is dropped.
                this.headItems.remove(8);
            }
        }
    }

    @SuppressLint({"InflateParams"})
    private void showCityPicker(String savedPosition) {
        View pickerView = LayoutInflater.from(this).inflate(R.layout.tt_three_select_item, null);
        ((TextView) pickerView.findViewById(R.id.tt_three_select_title)).setText(R.string.selectcity);
        this.provinceWheel = ((WheelVerticalView) pickerView.findViewById(R.id.tt_three_select_01));
        this.provinceWheel.setVisibleItems(5);
        ArrayWheelAdapter provinceAdapter = new ArrayWheelAdapter(this, this.provinceNames);
        this.provinceWheel.setViewAdapter(provinceAdapter);
        this.provinceWheel.addScrollingListener(new ProvinceWheelScrollListener(this));
        this.provinceWheel.setCurrentItem(0);
        this.cityWheel = ((WheelVerticalView) pickerView.findViewById(R.id.tt_three_select_02));
        this.cityWheel.setVisibleItems(5);
        ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(this, this.cityNames);
        this.cityWheel.setViewAdapter(cityAdapter);
        this.cityWheel.addScrollingListener(new CityWheelScrollListener(this));
        this.cityWheel.setCurrentItem(0);
        this.districtWheel = ((WheelVerticalView) pickerView.findViewById(R.id.tt_three_select_03));
        this.districtWheel.setVisibleItems(5);
        ArrayWheelAdapter districtAdapter = new ArrayWheelAdapter(this, this.districtNames);
        this.districtWheel.setViewAdapter(districtAdapter);
        this.districtWheel.addScrollingListener(new DistrictWheelScrollListener(this));
        this.districtWheel.setCurrentItem(0);
        ((TextView) pickerView.findViewById(R.id.tt_three_select_confirm)).setOnClickListener(this);
        ((TextView) pickerView.findViewById(R.id.tt_three_select_cancel)).setOnClickListener(this);
        int provinceIndex;
        int cityIndex;
        int districtIndex;
        if ((savedPosition != null) && (!(TextUtils.isEmpty(savedPosition)))) {
        	// Wheel position 0 is the empty entry, so list positions are shifted by one;
        	// an unmatched code falls back to the first list entry
        	for (provinceIndex=0; provinceIndex<provinces.size(); provinceIndex++) {
	        	// The first province whose label is a prefix of the saved value wins, so list
	        	// order decides between overlapping prefixes.
	        	if (savedPosition.startsWith(provinces.get(provinceIndex).label)) {
	        		break;
	        	}
        	}
        	if (provinceIndex>=provinces.size()) {
        		provinceIndex = 0;
        	}
        	provinceWheel.setCurrentItem(provinceIndex+1);
        	// loadCityList replaces cities and clears districts, so the city search below must
        	// come after it and sees only this province's cities.
        	loadCityList(provinceIndex+1);
        	for (cityIndex=0; cityIndex<cities.size(); cityIndex++) {
        		if (savedPosition.startsWith(cities.get(cityIndex).label)) {
    	        	break;
    	        }
        	}
        	if (cityIndex>=cities.size()) {
        		cityIndex = 0;
        	}
        	// Filling districts for the matched city has to happen before the district search
        	// below, which scans that list.
        	loadDistrictList(cityIndex+1);
        	// The city wheel update is posted to handler rather than applied here, so it runs
        	// after this method returns and after the dialog is shown.
        	handler.post(new ProvinceUpdateRunnable(this, cityIndex+1));
        	for (districtIndex=0; districtIndex<districts.size(); districtIndex++) {
        		if (savedPosition.startsWith(districts.get(districtIndex).label)) {
        			// A district selection is posted only on a match. Otherwise no district
        			// runnable is posted.
        			handler.post(new CityUpdateRunnable(this, districtIndex+1));
        			break;
        		}
        	}
        }
        // The dialog is built only after all three wheels are configured, because it wraps the
        // finished pickerView.
        this.cityDialog = new AlertDialog.Builder(this).setView(pickerView).create();
        this.cityDialog.show();
    }

    /**
     * provincePosition is a wheel position, so 0 is the blank or none entry and gives a single
     * empty city name. Otherwise the province at provincePosition-1 loads its cities from
     * CityCache. For example, a province with 3 cities gives cityNames of length 4, and wheel
     * position 2 later maps to cities.get(1). Districts are always reset, because any previous
     * list belonged to another city.
     */
    protected final void loadCityList(int provincePosition) {
        if (provincePosition == 0) {
            this.cities.clear();
            this.cityNames = new String[1];
            this.cityNames[0] = "";
        } else {
            MessageItem province = this.provinces.get(provincePosition - 1);
            CityCache.getInstance();
            this.cities = CityCache.getCities(province.label);
            this.cityNames = new String[1 + this.cities.size()];
            this.cityNames[0] = getString(R.string.city_none);
            for (int i = 1; i < this.cityNames.length; ++i) {
                this.cityNames[i] = this.cities.get(i - 1).url;
            }
        }
        this.districts.clear();
        this.districtNames = new String[1];
        this.districtNames[0] = "";
    }

    /**
     * Same layout as loadCityList, one level down. Position 0 leaves a single empty name, and
     * position n loads the districts of cities.get(n-1). It depends on cities having been loaded
     * for the current province and leaves cities untouched.
     */
    protected final void loadDistrictList(int cityPosition) {
        if (cityPosition == 0) {
            this.districts.clear();
            this.districtNames = new String[1];
            this.districtNames[0] = "";
        } else {
            MessageItem city = this.cities.get(cityPosition - 1);
            CityCache.getInstance();
            this.districts = CityCache.getDistricts(city.label);
            this.districtNames = new String[1 + this.districts.size()];
            this.districtNames[0] = getString(R.string.city_none);
            for (int i = 1; i < this.districtNames.length; ++i) {
                this.districtNames[i] = this.districts.get(i - 1).url;
            }
        }
    }

    /**
     * Reloads the city wheel at the given position and resets the district wheel.
     */
    void refreshCityWheel(int position) {
        // New adapters are needed because loadCityList and loadDistrictList replace the arrays
        // instead of changing them in place. Call this only after those methods have run.
        ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(this, this.cityNames);
        this.cityWheel.setViewAdapter(cityAdapter);
        this.cityWheel.setCurrentItem(position);
        ArrayWheelAdapter districtAdapter = new ArrayWheelAdapter(this, this.districtNames);
        this.districtWheel.setViewAdapter(districtAdapter);
        // The district wheel goes back to position 0, the blank entry, since its list was just
        // reset or reloaded.
        this.districtWheel.setCurrentItem(0);
    }

    /**
     * Reloads the district wheel at the given position.
     */
    void refreshDistrictWheel(int position) {
        // Like refreshCityWheel, this must follow loadDistrictList so the adapter sees the new
        // districtNames.
        ArrayWheelAdapter districtAdapter = new ArrayWheelAdapter(this, this.districtNames);
        this.districtWheel.setViewAdapter(districtAdapter);
        this.districtWheel.setCurrentItem(position);
    }

    /**
     * 初始化Handler方法
     */
    @Override
    @SuppressLint("HandlerLeak")
	protected void initHandler() {
		// showCityPicker posts its wheel updates to this handler. onCreate creates it before any
		// view can open the picker.
		handler = new FillPersonInfoHandler(this);
	}

	/**
	 * Handles the two actions registered in onCreate. For settings results, the progress dialog is
	 * closed first. result_code 0 is success, -1 (also the default when the extra is missing) is a
	 * timeout, and any other code shows the server's result_string. setting_id picks the field: 2
	 * birthday, 8 or 10 picture, 4 nickname, 11 location.
	 */
	@Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
        super.onAction(action, intent, broadcastReceiver);
        if ("com.telvivio.aoeququ.imlib.action.comment.settting".equals(action)) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            int resultCode = intent.getIntExtra("result_code", -1);
            int settingId = intent.getIntExtra("setting_id", 0);
            if (resultCode == 0) {
                if (settingId == 2) {
                    // Shows the value kept in the birthday field, so that field must be set before
                    // the birthday request goes out. The same holds for nickname and cityCode
                    // below.
                    this.ageText.setText(this.birthday);
                    ToastUtil.showToast(this, "\u4fee\u6539\u751f\u65e5\u6210\u529f", Toast.LENGTH_SHORT);
                } else if (settingId == 8 || settingId == 10) {

                    this.headAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(this, "\u4fee\u6539\u5934\u50cf\u6210\u529f", Toast.LENGTH_SHORT);
                } else if (settingId == 4) {
                    this.nicknameText.setText(this.nickname);
                    ToastUtil.showToast(this, "\u4fee\u6539\u6635\u79f0\u6210\u529f", Toast.LENGTH_SHORT);
                } else if (settingId == 11) {
                    CityCache.getInstance();
            		// Replaces the concatenated names set at confirm with the name CityCache gives
            		// for the saved code.
            		this.localPositionText.setText(CityCache.getCityName(this.cityCode, ""));
                    ToastUtil.showToast(this, "\u4fee\u6539\u73b0\u5c45\u5730\u6210\u529f", Toast.LENGTH_SHORT);
                }
                // Asks for fresh user details after any successful change. A successful
                // contact-user broadcast then reloads the page through loadUserInfo.
                UserManager.getInstance().getUserDetail(ContactCache.getInstance().getLoginUserId(), false);
            } else if (resultCode == -1) {
                if (settingId == 2) {
                    ToastUtil.showToast(this, "\u4fee\u6539\u751f\u65e5" + getString(R.string.time_out), Toast.LENGTH_SHORT);
                } else if (settingId == 8 || settingId == 10) {
                    ToastUtil.showToast(this, "\u4fee\u6539\u5934\u50cf" + getString(R.string.time_out), Toast.LENGTH_SHORT);

                } else if (settingId == 4) {
                    ToastUtil.showToast(this, "\u4fee\u6539\u6635\u79f0" + getString(R.string.time_out), Toast.LENGTH_SHORT);
                } else if (settingId == 11) {
                    ToastUtil.showToast(this, "\u4fee\u6539\u73b0\u5c45\u5730" + getString(R.string.time_out), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.showToast(this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
            }
        }else if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.user")) {
            int resultCode = intent.getIntExtra("result_code", -1);
            if (resultCode == 0) {
                loadUserInfo();
            }

        }
    }

    /**
     * Picture flow: requests 5 and 7 come from photo selection and lead to cropping with 2005
     * (daily picture) or 2006 (avatar). Those two crop codes then start the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first selected photo is used, and a URI that cannot be parsed shows the
        // no-picture message.
        if (5 == requestCode) {
            if (resultCode == RESULT_OK) {
               if (null != data) {
                    Bundle selectPicBundle = data.getExtras();
                    if (null != selectPicBundle) {
                        List<Photo> selectedPhotos = (List<Photo>) selectPicBundle
                                .getSerializable("photos");
                        if (null != selectedPhotos && !selectedPhotos.isEmpty()) {
                            Photo photo = selectedPhotos.get(0);
                            try {
                                Uri uri = Uri.parse(photo.getUri());
                                startCropImage(uri, 2005);
                            } catch (Exception e) {
                                showNoPic();
                            }
                        }
                    }
                }
            }
        } else if (7 == requestCode) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    Bundle selectPicBundle = data.getExtras();
                    if (null != selectPicBundle) {
                        List<Photo> selectedPhotos = (List<Photo>) selectPicBundle
                                .getSerializable("photos");
                        if (null != selectedPhotos && !selectedPhotos.isEmpty()) {
                            Photo photo = selectedPhotos.get(0);
                            try {
                                Uri uri = Uri.parse(photo.getUri());
                                startCropImage(uri, 2006);
                            } catch (Exception e) {
                                showNoPic();
                            }
                        }
                    }
                }
            }
        } else if (2005 == requestCode) {
            if (resultCode == RESULT_OK) {
                // Upload starts under an indeterminate progress dialog. Because it cannot be
                // cancelled, back presses go to keyListener instead of dismissing it.
                mDialog = ProgressDialog.show(this, "\u8bf7\u7a0d\u7b49...", "\u4e0a\u4f20\u56fe\u7247\u4e2d...", true);
                mDialog.setCancelable(false);
                mDialog.setProgressStyle(R.style.dialog);
                mDialog.setOnKeyListener(keyListener);
                // The cropped image URI is read from the result's output extra.
                uploadImage((Uri) data.getExtras().getParcelable("output"), false);
            }
        } else if (2006 == requestCode) {
            if (resultCode == RESULT_OK) {
                mDialog = ProgressDialog.show(this, "\u8bf7\u7a0d\u7b49...", "\u4e0a\u4f20\u5934\u50cf\u4e2d...", true);
                mDialog.setCancelable(false);
                mDialog.setProgressStyle(R.style.dialog);
                mDialog.setOnKeyListener(keyListener);
                uploadImage((Uri) data.getExtras().getParcelable("output"), true);
            }
        }
    }

    /**
     * Routes clicks from the profile rows, the header back button and the picker's confirm and
     * cancel buttons by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tt_person_info_nickname) {
            // Input dialog prefilled with the current name. The outcome is handled by
            // NicknameChangeListener.
            ToastUtil.showInputDialog(this, getString(R.string.tt_change_nickname_title), user.getName(), new NicknameChangeListener(this), "\u4fee\u6539\u7684\u6635\u79f0\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u4fee\u8be5");
        } else if (view.getId() == R.id.tt_person_info_age) {
            // A three-part value such as 1990-05-12 opens the picker at 1990, month index 4, day
            // 12. The month is reduced by one because DatePickerDialog months start at zero.
            String[] birthday = user.getIntroduction().split("-");
            DatePickerDialog picker;
            if (birthday.length != 3) {
                // Without a three-part birthday, the picker starts at the current year minus the
                // user's age.
                picker = ToastUtil.createDatePickerDialog(this, onDateSetListener, Calendar.getInstance().get(Calendar.YEAR) - user.getAge(), 1, 1);
            } else {
                picker = ToastUtil.createDatePickerDialog(this, onDateSetListener, Integer.valueOf(birthday[0]), Integer.valueOf(birthday[1]) - 1 , Integer.valueOf(birthday[2]) );
            }
            picker.show();

        } else if (view.getId() == R.id.tt_person_info_local_position) {
        	CityCache.getInstance();
            // Position 0 of every wheel is reserved, so province names are offset by one. Cities
            // and districts start as a single blank entry until a province is chosen.
            this.provinces = CityCache.getProvinces();
            this.provinceNames = new String[1 + this.provinces.size()];
            this.provinceNames[0] = getString(R.string.city_none);
            for (int i = 1; i < this.provinceNames.length; ++i) {
                this.provinceNames[i] = this.provinces.get(i - 1).url;
            }
            this.cities.clear();
            this.cityNames = new String[1];
            this.cityNames[0] = "";

            this.districts.clear();
            this.districtNames = new String[1];
            this.districtNames[0] = "";

            String savedPosition = ContactCache.getInstance().getLoginUser().getCoverUrl();
            if (TextUtils.isEmpty(savedPosition)) {
            	// With no saved location, the GPS city code is used for preselection instead.
            	showCityPicker(TTLocationManager.getInstance().getGPSCityCode());
            } else {
            	showCityPicker(savedPosition);
            }

        } else if (view.getId() == R.id.tt_person_info_school) {
            Intent intent = new Intent(this, FillUniversityActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tt_register_header_back) {
            this.finish();
        } else if (view.getId() == R.id.tt_three_select_confirm) {

            this.provinceIndex = this.provinceWheel.getCurrentItem();
            this.cityIndex = this.cityWheel.getCurrentItem();
            this.districtIndex = this.districtWheel.getCurrentItem();
            // All three wheels must be past their leading entry. Otherwise the dialog stays open
            // so the user can finish choosing.
            if (this.provinceIndex == 0 || this.cityIndex == 0 || this.districtIndex == 0) {
                ToastUtil.showToast(this, "\u8bf7\u9009\u62e9\u5730\u533a", Toast.LENGTH_SHORT);
            } else {
                this.provinceName = this.provinceNames[this.provinceWheel.getCurrentItem()];
                this.districtName = this.districtNames[this.districtWheel.getCurrentItem()];
                this.cityName = this.cityNames[this.cityWheel.getCurrentItem()];
                this.localPositionText.setText(provinceName +cityName +districtName);
                // The district wheel position minus one indexes districts. For example, position 3
                // gives districts.get(2).label.
                this.cityCode = this.districts.get(this.districtWheel.getCurrentItem() - 1).label;

                // The location is sent as item 11. Its result comes back in onAction with
                // setting_id 11.
                IMLogin.ItemSettingInfo itemSettingInfo = IMLogin.ItemSettingInfo.newBuilder().setItemNo(11)
                        .setItemValue(this.cityCode).build();
                List<IMLogin.ItemSettingInfo> infoList = new ArrayList<IMLogin.ItemSettingInfo>();
                infoList.add(itemSettingInfo);
                UserManager.getInstance().setItemSettings(infoList);
                this.cityDialog.dismiss();
            }
        } else if (view.getId() == R.id.tt_three_select_cancel) {
            this.cityDialog.dismiss();
        }
    }

    /**
     * Attached to the upload progress dialogs in onActivityResult.
     */
    protected DialogInterface.OnKeyListener keyListener = new UploadCancelKeyListener(this);

    /**
     * Order matters here. The service helper connects with both actions so onAction receives them,
     * initHandler runs before any picker can open, and every view must be found before
     * loadUserInfo writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_fill_person_info);
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add("com.telvivio.aoeququ.imlib.action.comment.settting");
        actionList.add("com.telvivio.aoeququ.imlib.action.get.contact.user");
        mServiceHelper.connect(this, actionList, -1, this);
        this.headMenuItems = new String[] { getString(R.string.tt_pic_view), getString(R.string.tt_pic_delete) };
        this.avatarMenuItems = new String[] { getString(R.string.tt_pic_view), getString(R.string.tt_pic_change_avator) };
        initHandler();
        this.headerView = this.findViewById(R.id.tt_personinfo_header);
        this.backText = (TextView) this.headerView.findViewById(R.id.tt_register_header_back_text);
        this.backText.setText(R.string.back);
        this.backView = this.headerView.findViewById(R.id.tt_register_header_back);
        this.backView.setOnClickListener(this);
        this.titleText = (TextView) this.headerView.findViewById(R.id.tt_register_header_title);
        this.titleText.setText(R.string.change_person_info);
        this.nextText = (TextView) this.headerView.findViewById(R.id.tt_register_header_next);
        // This screen has no next step, so that header button is hidden.
        this.nextText.setVisibility(View.GONE);
        this.headGridView = (GridView) this.findViewById(R.id.tt_head_pic_gridview);
        this.nicknameText = (TextView) this.findViewById(R.id.tt_person_info_nickname_name);
        this.nicknameLayout = this.findViewById(R.id.tt_person_info_nickname);
        this.ageText = (TextView) this.findViewById(R.id.tt_person_info_age_age);
        this.ageLayout = this.findViewById(R.id.tt_person_info_age);
        this.localPositionText = (TextView) this.findViewById(R.id.tt_person_info_local_position_text);
        this.localPositionLayout = this.findViewById(R.id.tt_person_info_local_position);
        this.schoolText = (TextView) this.findViewById(R.id.tt_person_info_school_age);
        this.schoolLayout = this.findViewById(R.id.tt_person_info_school);
        loadUserInfo();
    }

    @Override
    public void onIMServiceConnected() {
        // Requests fresh details once the service is up. If the contact-user broadcast then
        // reports success, onAction reloads the screen.
        UserManager.getInstance().getUserDetail(ContactCache.getInstance().getLoginUserId(), false);
    }



}
