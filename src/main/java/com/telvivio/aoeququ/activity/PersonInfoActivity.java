/*
 * Shows the logged-in user's profile and lets the user add wall photos or replace the avatar by
 * picking, cropping and uploading an image. refreshUserInfo fills the views from ContactCache's
 * login user, and it runs again when the service reports fresh user details. A pick result
 * (request 5 or 7) starts CropImageActivity, and its crop result (2005 or 2006) goes to
 * uploadImage, which decodes and scales the bitmap and hands it to AsysUploadTask. A successful
 * upload updates the grid, asks UserManager to save the change and records the change kind in
 * pendingAction. onAction then reads pendingAction, together with pendingAdd, pendingIndex and
 * pendingValue, to confirm or roll back the change when the setting result broadcast arrives.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.PicGridAdapter2;
import com.telvivio.aoeququ.activity.adapter.UserGiftAdapter;
import com.telvivio.aoeququ.activity.register.image.CropImageActivity;
import com.telvivio.aoeququ.activity.register.image.CropWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.net.HttpUtil;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.util.DateFormatter;
import com.telvivio.aoeququ.util.ImageUtil;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Relies on BaseActivity's mDialog for the progress dialog and on mServiceHelper for the IM
 * service connection and broadcast routing.
 */
public class PersonInfoActivity extends BaseActivity
{
    private View headerView = null;
    private View backView = null;
    private View moreView = null;
    private ImageView moreImage = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;
    private TextView nicknameText = null;
    private TextView useridText = null;
    private TextView sexText = null;
    private TextView ageText = null;
    private TextView cityText = null;
    private TextView areaText = null;
    private PopupWindow popupWindow = null;
    private TextView popupTitleText = null;
    private TextView popupCancelText = null;
    private Button saveButton = null;
    private View exitView = null;
    private GridView headPicGrid = null;
    /**
     * Upload retries left. uploadImage resets it to 5 and each empty server reply in onPostExecute
     * spends one, so one image is sent at most six times.
     */
    private int retryCount = 5;
    /**
     * Grid contents: index 0 holds the Users object (the avatar cell), then the user's photo ids
     * as strings, then an Integer 0 add placeholder when there is room.
     */
    ArrayList<Object> photoList = new ArrayList<Object>();
    /**
     * Labels built in onCreate: view/delete for wall photos and view/change for the avatar.
     */
    String[] photoOptions;
    String[] avatarOptions;
    /**
     * Code of the profile change awaiting a server result: 4 nickname, 8 avatar, 10 photo wall, 0
     * none. onAction switches on it when the setting result arrives.
     */
    int pendingAction = 0;
    /**
     * Applied to the cache, the text view and prefs only after a success result for code 4.
     */
    private String pendingNickname = "";
    /**
     * Position in idList of a removed photo, with its id in pendingValue. A failed photo-wall
     * update reinserts the id at this index in idList and one further in photoList, which is
     * offset by the avatar cell.
     */
    int pendingIndex = 0;
    String pendingValue = "";
    /**
     * True when the last photo-wall change was an addition, so a rollback removes the newest photo
     * instead of reinserting pendingValue.
     */
    boolean pendingAdd = true;
    /**
     * Lets updateAddPlaceholder remove index 8 only when it had appended a placeholder itself.
     */
    private boolean hasAddPlaceholder;
    Handler handler;
    private View tweetInfoView = null;
    private TextView tweetCountText = null;
    private ImageView tweetImageView = null;
    private TextView tweetContentText = null;
    private TextView tweetTimeText = null;
    private View giftView = null;
    private View hasGiftView = null;
    private View noGiftView = null;
    private View localPositionView = null;

    private TextView localPositionText = null;

    private GridView giftGrid = null;
    private TextView giftCountText = null;
    PicGridAdapter2 photoAdapter;
    private TextView universityText = null;
    private View universityView = null;
    /**
     * Running upload. uploadImage cancels it before starting a new one, and onPostExecute replaces
     * it with each retry task.
     */
    AsysUploadTask uploadTask;
    /**
     * Decoded and scaled image kept so a retry in onPostExecute can resend the same bitmap without
     * decoding again.
     */
    Bitmap pendingBitmap;
    private String uploadedUrl;
    /**
     * Attached to each upload progress dialog, which onActivityResult also makes non-cancelable.
     */
    protected DialogInterface.OnKeyListener progressKeyListener = new PersonInfoKeyListener(this);

    /**
     * Asks CropImageActivity to write the crop to test.jpg in the external cache dir. The result
     * returns to onActivityResult under requestCode: 2005 for a wall photo, 2006 for the avatar.
     */
    private void startCrop(Uri uri, int requestCode)
    {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(uri);
        intent.putExtra("output", Uri.fromFile(new File(getExternalCacheDir().getAbsolutePath() + File.separator
                + "test.jpg")));
        intent.putExtra("pic_type", 2005);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the cropped image from uri, scales it and starts AsysUploadTask. isAvator selects
     * the upload type and how onPostExecute applies the URL. Failures are logged, and if a
     * progress dialog is showing it is closed with an upload-failed toast.
     */
    private void uploadImage(Uri uri, boolean isAvator)
    {
        try
        {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            // Clears the previous upload's bitmap and URL and restores the full retry budget of 5
            // before this image is sent.
            pendingBitmap = null;
            uploadedUrl = null;
            retryCount = 5;

            if (uploadTask != null)
            {
                uploadTask.cancel(true);
                uploadTask = null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            try
            {
                // available() is used as a size guess. Above 200 KB (204,800 bytes) the image is
                // decoded at half width and height, which is a quarter of the pixels.
                if (inputStream.available() > 200 * 1024)
                {
                    options.inSampleSize = 2;
                }
                pendingBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
            catch (OutOfMemoryError outOfMemoryError)
            {
                // After an out-of-memory decode, the stream is reopened because the failed decode
                // consumed it. The sample size becomes 4 for large files or 2 for small ones
                // before one more decode.
                try
                {
                    inputStream.close();
                    inputStream = getContentResolver().openInputStream(uri);
                    if (inputStream.available() > 200 * 1024)
                    {
                        options.inSampleSize = 4;
                    }
                    else
                    {
                        options.inSampleSize = 2;
                    }
                }
                catch (IOException ioException)
                {
                    ioException.printStackTrace();
                }
                pendingBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
            catch (IOException e)
            {
                // An IOException from available() or decoding ends the upload. The return still
                // passes through finally, which closes the stream.
                e.printStackTrace();
                if (mDialog != null && mDialog.isShowing())
                {
                    mDialog.dismiss();
                    mDialog = null;
                    ToastUtil.showToast(PersonInfoActivity.this, "上传失败", Toast.LENGTH_SHORT);
                }
                return;
            }
            finally
            {
                // Closes whichever stream was opened last, including the one reopened on the
                // out-of-memory path, because inputStream was reassigned there.
                inputStream.close();
            }

            // Passes CropWindow's default minimum height and width to ImageUtil.scaleBitmap. Its
            // result is the bitmap that is uploaded and resent on retries.
            pendingBitmap = ImageUtil.scaleBitmap((int) CropWindow.DEFAULT_MIN_HEIGHT,
                    (int) CropWindow.DEFAULT_MIN_WDITH, pendingBitmap);

            uploadTask = new AsysUploadTask();
            uploadTask.execute(pendingBitmap, isAvator);
        }
        catch (Exception exception)
        {
            // Catches openInputStream failures and errors from scaling or starting the task, with
            // the same dialog cleanup. The toast shows only while a progress dialog is up.
            exception.printStackTrace();
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
                mDialog = null;
                ToastUtil.showToast(PersonInfoActivity.this, "上传失败", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Rebuilds the photo grid and profile views from the cached login user. It is called from
     * onCreate and again when the contact-user action returns code 0, and it hides the sections
     * that have no data.
     */
    private void refreshUserInfo()
    {
        Users loginContact = ContactCache.getInstance().getLoginUser();

        headPicGrid = (GridView) findViewById(R.id.tt_head_pic_gridview);
        // Clearing before refilling keeps repeated calls from duplicating cells. The Users object
        // is added first so that index 0 is the avatar cell.
        photoList.clear();
        photoList.add(loginContact);

        for (int i = 0; i < loginContact.idList.size(); i++)
        {
            photoList.add(loginContact.idList.get(i));
        }
        // For example, a user with 3 photo ids gives [user, id1, id2, id3], size 4, so a
        // placeholder is appended, making 5 cells.
        updateAddPlaceholder();
        photoAdapter = new PicGridAdapter2(this, photoList);
        photoAdapter.setImageSize(ContactCache.getInstance().getLoginUserId());
        headPicGrid.setAdapter(photoAdapter);
        headPicGrid.setOnItemClickListener(new PersonInfoPhotoItemClickListener(this));
        nicknameText = (TextView) findViewById(R.id.tt_person_info_nickname_name);
        nicknameText.setText(loginContact.getName());
        nicknameText.setEnabled(false);
        useridText = (TextView) findViewById(R.id.tt_person_info_userid_id);
        useridText.setText(String.valueOf(loginContact.getUserId()));
        sexText = (TextView) findViewById(R.id.tt_person_info_sex_sex);
        // Account type 2 shows the female label, 1 the male label, and any other value the unknown
        // label.
        if (loginContact.getAccountType() == 2)
        {
            sexText.setText("女");
        }
        else if (loginContact.getAccountType() == 1)
        {
            sexText.setText("男");
        }
        else
        {
            sexText.setText("未知");
        }
        ageText = (TextView) findViewById(R.id.tt_person_info_age_age);
        ageText.setText(String.valueOf(loginContact.getAge()));
        cityText = (TextView) findViewById(R.id.tt_person_info_position_city);
        areaText = (TextView) findViewById(R.id.tt_person_info_position_area);
        CityCache.getInstance();
        cityText.setText(CityCache.getCityName(loginContact.getLocation(), ""));
        // Every '#' in the district string is removed before display.
        areaText.setText(loginContact.getDistrict().replace("#", ""));

        tweetCountText = (TextView) findViewById(R.id.tt_person_tweet_cnt);
        tweetInfoView = findViewById(R.id.tt_user_tweet_info);
        tweetImageView = (ImageView) findViewById(R.id.tt_person_tweet_image);
        tweetContentText = (TextView) findViewById(R.id.tt_person_tweet_content);
        tweetTimeText = (TextView) findViewById(R.id.tt_person_tweet_createtime);
        tweetInfoView.setOnClickListener(new PersonInfoChannelClickListener(this, loginContact));

        // The tweet count comes from getScore. A count of 0 hides the tweet block, but the count
        // text is still set.
        int tweetCount = loginContact.getScore();

        if (tweetCount == 0)
        {
            tweetInfoView.setVisibility(View.GONE);
        }
        else
        {
            tweetInfoView.setVisibility(View.VISIBLE);
        }

        tweetCountText.setText(tweetCount + "");

        IMCommonDefine.TweetSimpleInfo tweetSimpleInfo = loginContact.getTweet();

        if (tweetSimpleInfo != null)
        {
            String tweetContent = tweetSimpleInfo.getTweetContent();
            String tweetImage = tweetSimpleInfo.getTweetImage();
            int tweetCreateTime = tweetSimpleInfo.getTweetCreateTime();

            tweetContentText.setText(tweetContent);
            // Creation time is in seconds. Multiplying by the long literal 1000l makes the product
            // long, so 2,000,000,000 s becomes 2,000,000,000,000 ms instead of overflowing an int.
            tweetTimeText.setText(DateFormatter.formatAgo(new Date(tweetCreateTime * 1000l)));

            if (TextUtils.isEmpty(tweetImage))
            {
                tweetImageView.setVisibility(View.GONE);
            }
            else
            {
                tweetImageView.setVisibility(View.VISIBLE);
                // The image field is split on '#' and only the first part is loaded, so "a#b"
                // loads "a".
                String[] ids = tweetImage.split("#");

                ImageLoader.getInstance().loadSizedImage(tweetImageView, ids[0], R.drawable.tt_grid_default,
                        loginContact.getUserId());
            }
        }

        giftGrid = (GridView) findViewById(R.id.tt_person_gift_list);
        giftCountText = (TextView) findViewById(R.id.tt_person_info_gift_cnt);
        giftView = findViewById(R.id.tt_person_info_gift);
        hasGiftView = findViewById(R.id.tt_person_info_has_gift);
        noGiftView = findViewById(R.id.tt_person_info_no_gift);
        localPositionView = findViewById(R.id.tt_person_info_local_position);
        localPositionText = (TextView) findViewById(R.id.tt_person_info_local_position_text);

        // A null gift list counts as no gifts, and so does an empty one.
        boolean isHasGift = (loginContact.getGiftCounts() == null || loginContact.getGiftCounts().isEmpty()) ? false
                : true;

        if (isHasGift)
        {
            hasGiftView.setVisibility(View.VISIBLE);
            noGiftView.setVisibility(View.GONE);
            List<IMCommonDefine.UserGiftCountInfo> giftList = loginContact.getGiftCounts();
            int giftCount = 0;

            // Adds getGiftNum over all entries, so entries of 2 and 3 show 5.
            for (int i = 0; i < giftList.size(); i++)
            {
                giftCount += giftList.get(i).getGiftNum();
            }

            giftCountText.setText(String.valueOf(giftCount));
            UserGiftAdapter userGiftAdapter = new UserGiftAdapter(this, giftList);

            giftGrid.setAdapter(userGiftAdapter);
            giftView.setOnTouchListener(new PersonInfoGiftTouchListener(this, loginContact));
            giftView.setOnClickListener(new PersonInfoGiftClickListener(this, loginContact));
            hasGiftView.setOnClickListener(new PersonInfoGiftButtonListener(this, loginContact));
            giftGrid.setOnTouchListener(new PersonInfoMineGiftTouchListener(this, loginContact));
        }
        else
        {
            giftCountText.setText("0");
            hasGiftView.setVisibility(View.GONE);
            noGiftView.setVisibility(View.VISIBLE);
        }

        // The local position row shows getCoverUrl mapped through CityCache.getCityName, and the
        // row is hidden when that value is empty.
        if (TextUtils.isEmpty(loginContact.getCoverUrl()))
        {
            localPositionView.setVisibility(View.GONE);
        }
        else
        {
            localPositionView.setVisibility(View.VISIBLE);
            CityCache.getInstance();
            localPositionText.setText(CityCache.getCityName(loginContact.getCoverUrl(), ""));
        }

        universityText = (TextView) findViewById(R.id.tt_person_info_university_content);
        universityView = findViewById(R.id.tt_person_info_university);

        // The university row shows getExtra and is hidden when it is empty.
        if (TextUtils.isEmpty(loginContact.getExtra()))
        {
            universityView.setVisibility(View.GONE);
        }
        else
        {
            universityView.setVisibility(View.VISIBLE);
            universityText.setText(loginContact.getExtra());
        }
    }

    // Keeps a trailing "add" placeholder in the photo grid while there is room for more photos.
    final void updateAddPlaceholder()
    {
        // Needs a non-empty list, which refreshUserInfo ensures with the avatar cell. Below 8
        // cells an Integer is appended unless the last cell already is one, so [user plus 6
        // photos] (size 7) grows to 8.
        if (photoList.size() < 8)
        {
            if (!(photoList.get(photoList.size() - 1) instanceof Integer))
            {
                photoList.add(Integer.valueOf(0));
                hasAddPlaceholder = true;
            }
        }
        else if (photoList.size() == 9 && hasAddPlaceholder)
        {
            // After a photo is inserted before the placeholder of an 8-cell list, the size is 9
            // with the placeholder at index 8. Dropping it leaves the avatar and 7 photos.
            photoList.remove(8);
            hasAddPlaceholder = false;
        }
    }

    protected final void confirmExit()
    {
        // The user's answer goes to PersonInfoLogoutCallback.
        ToastUtil.showConfirmDialog(this, "提示", "退出后将无法收到他人发送的信息，是否退出", getString(R.string.yes),
                getString(R.string.no), new PersonInfoLogoutCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_person_info);

        List<String> actionList = new ArrayList<String>();

        // Subscribes to the logout, profile-setting and contact-user results, which are all
        // handled in onAction.
        actionList.add("com.telvivio.aoeququ.imlib.action.user.off");
        actionList.add("com.telvivio.aoeququ.imlib.action.comment.settting");
        actionList.add("com.telvivio.aoeququ.imlib.action.get.contact.user");
        hasAddPlaceholder = false;
        photoOptions = new String[]
                {
                        getString(R.string.tt_pic_view), getString(R.string.tt_pic_delete)
                };
        avatarOptions = new String[]
                {
                        getString(R.string.tt_pic_view), getString(R.string.tt_pic_change_avator)
                };

        mServiceHelper.connect(this, actionList, -1, this);

        headerView = findViewById(R.id.tt_personinfo_header);
        backText = (TextView) headerView.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);
        backView = headerView.findViewById(R.id.tt_register_header_back);
        backView.setOnClickListener(new PersonInfoCloseListener(this));
        titleText = (TextView) headerView.findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.person_info);
        nextText = (TextView) headerView.findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.GONE);

        moreView = headerView.findViewById(R.id.tt_register_header_more);
        moreImage = (ImageView) headerView.findViewById(R.id.tt_register_header_more_image);
        moreImage.setImageResource(R.drawable.tt_person_info_edit);
        moreView.setOnClickListener(new PersonInfoFillListener(this));
        moreImage.setVisibility(View.VISIBLE);

        exitView = findViewById(R.id.exit);
        exitView.setOnClickListener(new PersonInfoActionListener(this));
        // Fills the screen from cached data before the fresh details requested below arrive.
        refreshUserInfo();
        // The handler must exist before an upload finishes, because onPostExecute sends failures
        // to it.
        initHandler();
        // Requests the latest details. A code 0 on the contact-user action then calls
        // refreshUserInfo again.
        UserManager.getInstance().getUserDetail(ContactCache.getInstance().getLoginUserId(), false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the connect call in onCreate.
        mServiceHelper.disconnect(this);
    }

    @Override
    public void onIMServiceConnected()
    {

    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver)
    {
        // Each handled broadcast carries result_code, which is read with -1 as the default when it
        // is missing.
        super.onAction(action, intent, receiver);

        if (action.equals("com.telvivio.aoeququ.imlib.action.user.off"))
        {
            int resultCode = intent.getIntExtra("result_code", -1);

            if (mDialog != null)
            {
                mDialog.dismiss();
                mDialog = null;
            }
            // On logout success, login_state in sp_data is cleared before the IM service logs out.
            // The user is then sent to LoginActivity and this screen is finished.
            if (resultCode == 0)
            {
                SharedPreferences.Editor editor = getSharedPreferences("sp_data",
                        MODE_MULTI_PROCESS).edit();

                editor.putBoolean("login_state", false);
                editor.commit();
                mServiceHelper.getIMService().logout();
                startActivity(new Intent(PersonInfoActivity.this, LoginActivity.class));
                finish();
            }
            else
            {
                ToastUtil.showToast(PersonInfoActivity.this, getString(R.string.exit_error), Toast.LENGTH_SHORT);
            }
        }
        else
        {
            if (action.equals("com.telvivio.aoeququ.imlib.action.comment.settting"))
            {
                // 0 means success. -1 is treated as a timeout, and it is also the value when
                // result_code is absent. Any other value is a failure.
                int errorCode = intent.getIntExtra("result_code", -1);

                if (mDialog != null)
                {
                    mDialog.dismiss();
                    mDialog = null;
                }

                if (errorCode == 0)
                {
                    // On success, only a nickname change (4) needs work here: pendingNickname is
                    // copied into the cache, the text view and the login_user prefs.
                    switch (this.pendingAction)
                    {
                        case 8:
                            ToastUtil.showToast(PersonInfoActivity.this, "修改头像成功", Toast.LENGTH_SHORT);
                            break;
                        case 10:
                            ToastUtil.showToast(PersonInfoActivity.this, "修改照片墙成功", Toast.LENGTH_SHORT);
                            break;
                        case 4:
                            ToastUtil.showToast(PersonInfoActivity.this, "修改昵称成功", Toast.LENGTH_SHORT);
                            ContactCache.getInstance().getLoginUser().setName(pendingNickname);
                            nicknameText.setText(pendingNickname);
                            String nickname = pendingNickname;
                            SharedPreferences sp = PersonInfoActivity.this.getSharedPreferences("login_user",
                                    MODE_MULTI_PROCESS);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("user_nickname", nickname);
                            editor.commit();
                            break;
                    }

                    // Clears the pending code and broadcasts user.info.change to announce the
                    // updated profile.
                    pendingAction = 0;
                    sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.user.info.change"));
                }
                else if (errorCode == -1)
                {
                    switch (this.pendingAction)
                    {
                        // An avatar timeout shows its toast, then clears the pending index and
                        // value, saves the id list and redraws the grid.
                        case 8:
                            ToastUtil.showToast(PersonInfoActivity.this,
                                    "修改头像" + getString(R.string.time_out), Toast.LENGTH_SHORT);

                            if (pendingAction == 10)
                            {
                                if (pendingAdd)
                                {
                                    photoList.remove(photoList.size() - 1);
                                    ContactCache
                                            .getInstance()
                                            .getLoginUser()
                                            .idList.remove(ContactCache.getInstance().getLoginUser().idList.size() - 1);
                                }
                                else if (!TextUtils.isEmpty(pendingValue))
                                {
                                    photoList.add(pendingIndex + 1, pendingValue);
                                    ContactCache.getInstance().getLoginUser().idList.add(pendingIndex, pendingValue);
                                }
                            }
                            pendingIndex = 0;
                            pendingValue = "";
                            PrefsHelper.setPicGrid(ContactCache.getInstance().getLoginUser().joinIds(),
                                    PersonInfoActivity.this);
                            photoAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            ToastUtil.showToast(PersonInfoActivity.this,
                                    "修改昵称" + getString(R.string.time_out), Toast.LENGTH_SHORT);
                            break;
                        // A photo-wall timeout rolls back. An addition removes the newest photo
                        // (the cell before the placeholder if one is present, otherwise the last
                        // cell) and the last id. A removal puts pendingValue back at pendingIndex.
                        // For example, [user, a, b, 0] loses index 2, which is "b".
                        case 10:
                            ToastUtil.showToast(PersonInfoActivity.this, "修改照片墙"
                                    + getString(R.string.time_out), Toast.LENGTH_SHORT);

                            if (pendingAction == 10)
                            {
                                if (pendingAdd)
                                {
                                    photoList.remove(photoList.get(photoList.size() - 1) instanceof Integer
                                            ? photoList.size() - 2 : photoList.size() - 1);
                                    // Restores the placeholder if the removal left fewer than 8
                                    // cells. For example, [user plus 7 photos] drops to 7 cells
                                    // ending in a string, so an Integer is appended.
                                    updateAddPlaceholder();
                                    ContactCache
                                            .getInstance()
                                            .getLoginUser()
                                            .idList.remove(ContactCache.getInstance().getLoginUser().idList.size() - 1);
                                }
                                else if (!TextUtils.isEmpty(pendingValue))
                                {
                                    photoList.add(pendingIndex + 1, pendingValue);
                                    ContactCache.getInstance().getLoginUser().idList.add(pendingIndex, pendingValue);
                                }
                            }
                            pendingIndex = 0;
                            pendingValue = "";
                            // Saves the joined id list through PrefsHelper.setPicGrid and redraws
                            // the grid.
                            PrefsHelper.setPicGrid(ContactCache.getInstance().getLoginUser().joinIds(),
                                    PersonInfoActivity.this);
                            photoAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                else
                {
                    // Any other code is a failure. When pendingAction is 10 it gets the same
                    // photo-wall rollback as a timeout.
                    ToastUtil.showToast(PersonInfoActivity.this, "修改失败", Toast.LENGTH_SHORT);
                    if (pendingAction == 10)
                    {
                        if (pendingAdd)
                        {
                            photoList.remove(photoList.get(photoList.size() - 1) instanceof Integer
                                    ? photoList.size() - 2 : photoList.size() - 1);
                            updateAddPlaceholder();
                            ContactCache.getInstance().getLoginUser().idList.remove(ContactCache.getInstance()
                                    .getLoginUser().idList.size() - 1);
                        }
                        else if (!TextUtils.isEmpty(pendingValue))
                        {
                            photoList.add(pendingIndex + 1, pendingValue);
                            ContactCache.getInstance().getLoginUser().idList.add(pendingIndex, pendingValue);
                        }
                    }
                    pendingIndex = 0;
                    pendingValue = "";
                    PrefsHelper.setPicGrid(ContactCache.getInstance().getLoginUser().joinIds(), PersonInfoActivity.this);
                    photoAdapter.notifyDataSetChanged();
                }
            }
            else if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.user"))
            {
                int errorCode = intent.getIntExtra("result_code", -1);

                // Only a successful fetch refreshes the screen. Other codes leave it as it was.
                if (errorCode == 0)
                {
                    refreshUserInfo();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than RESULT_OK are ignored. Pick results (5 wall photo, 7 avatar) start a
        // crop, and crop results (2005, 2006) show a progress dialog and upload.
        if (RESULT_OK == resultCode)
        {
            switch (requestCode)
            {
                case 2005:
                    // The cropped file's Uri comes back in the "output" extra that startCrop set.
                    Uri uri = (Uri) data.getExtras().getParcelable("output");

                    // Stored in mDialog so uploadImage and onPostExecute can dismiss it.
                    // setCancelable(false) keeps a back press from closing it during the upload,
                    // and key presses go to progressKeyListener.
                    mDialog = ProgressDialog.show(PersonInfoActivity.this, "请稍等...", "上传图片中...", true);
                    mDialog.setCancelable(false);
                    mDialog.setProgressStyle(R.style.dialog);
                    mDialog.setOnKeyListener(progressKeyListener);
                    uploadImage(uri, false);
                    break;
                case 2006:
                    mDialog = ProgressDialog.show(PersonInfoActivity.this, "请稍等...", "上传头像中...", true);
                    mDialog.setCancelable(false);
                    mDialog.setProgressStyle(R.style.dialog);
                    mDialog.setOnKeyListener(progressKeyListener);
                    uri = (Uri) data.getExtras().getParcelable("output");

                    uploadImage(uri, true);
                    break;
                case 5:
                    // Missing data or extras end handling without a message. Only the first
                    // selected photo is used.
                    if (data == null || data.getExtras() == null)
                    {
                        return;
                    }
                    List<Photo> photos = (List<Photo>) data.getExtras().getSerializable("photos");

                    if (photos == null
                            || photos.isEmpty())
                    {
                        return;
                    }
                    Photo photo = photos.get(0);

                    try
                    {
                        // If parsing the Uri or starting the crop throws, the no-picture dialog is
                        // shown.
                        startCrop(Uri.parse(photo.getUri()), 2005);
                    }
                    catch (Exception e)
                    {
                        showNoPic();
                    }
                    break;
                case 7:
                    if (data == null || data.getExtras() == null)
                    {
                        return;
                    }
                    List<Photo> avatarPhotos = (List<Photo>) data.getExtras().getSerializable("photos");
                    if (avatarPhotos == null
                            || avatarPhotos.isEmpty())
                    {
                        return;
                    }
                    Photo avatarPhoto = avatarPhotos.get(0);
                    try
                    {
                        startCrop(Uri.parse(avatarPhoto.getUri()), 2006);
                    }
                    catch (Exception e)
                    {
                        showNoPic();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showNoPic()
    {
        // The confirmation goes to PersonInfoDialogCallback.
        ToastUtil.showConfirmDialog(this, getString(R.string.get_register_image_error), getString(R.string.yes),
                new PersonInfoDialogCallback(this));
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void initHandler()
    {
        // PersonInfoHandler receives the failure message that onPostExecute sends after the
        // retries are used up.
        this.handler = new PersonInfoHandler(this);
    }

    /**
     * Uploads one bitmap on a background thread. The params are the Bitmap, then a Boolean that
     * selects avatar or wall-photo upload, and the result is the returned URL string, where an
     * empty or null value counts as a failure.
     */
    public class AsysUploadTask extends AsyncTask<Object, Integer, String>
    {
        private boolean isAvator;

        public AsysUploadTask()
        {
        }

        @Override
        protected String doInBackground(Object... params)
        {
            // Stored on the task so that onPostExecute, and any retry it starts, keep the same
            // upload kind.
            isAvator = (Boolean) params[1];
            HttpUtil httpUtil = new HttpUtil();
            ImageUtil imageUtil = new ImageUtil();

            Bitmap bitmap = (Bitmap) params[0];
            byte[] bytes = imageUtil.bitmapToBytes(bitmap);
            String result;
            // Both uploads go to SERVER_HOST on port 8080 with the login user id. Only the type
            // argument differs: 1 for the avatar and 6 for a wall photo.
            if (isAvator)
            {
                result = HttpUtil.uploadImage("http://" + ServerConfig.SERVER_HOST + ":8080", bytes,
                        ContactCache.getInstance().getLoginUserId() + "", 1, ContactCache.getInstance()
                                .getLoginUserId(),String.valueOf(ContactCache.getInstance()
                                .getLoginUserId()));
            }
            else
            {
                result = HttpUtil.uploadImage("http://" + ServerConfig.SERVER_HOST + ":8080", bytes,
                        ContactCache.getInstance().getLoginUserId() + "", 6, ContactCache.getInstance()
                                .getLoginUserId(),String.valueOf(ContactCache.getInstance()
                                .getLoginUserId()));
            }
            return result;
        }

        @Override
        protected void onPostExecute(String url)
        {
            // An empty URL with budget left starts a new task with the same bitmap and kind,
            // because an AsyncTask executes only once. Retries run at retryCount 5, 4, 3, 2 and 1,
            // so the sixth failure falls through to the branch below.
            if ((TextUtils.isEmpty(url)) && (retryCount > 0))
            {
                uploadTask = new AsysUploadTask();
                uploadTask.execute(pendingBitmap, isAvator);
                retryCount -= 1;
            }
            else
            {
                if (mDialog != null)
                {
                    mDialog.dismiss();
                    mDialog = null;
                }
                if (TextUtils.isEmpty(url))
                {
                    // Message 35 reports the failure through the handler after the dialog is
                    // closed.
                    handler.sendEmptyMessage(35);
                }
                else
                {
                    // An avatar URL is stored as the remark of the Users cell at index 0 and sent
                    // with UserManager.setSignature. pendingAction 8 lets onAction report the
                    // result.
                    if (isAvator)
                    {
                        ((Users)photoList.get(0)).setRemark(url);
                        UserManager.getInstance().setSignature(url);
                        pendingAction = 8;
                    }
                    else
                    {
                        uploadedUrl = url;
                        // Inserts the URL before the last cell, where the placeholder sits while
                        // there is room, so [user, a, 0] becomes [user, a, url, 0].
                        // updateAddPlaceholder then drops the placeholder if the list reached 9
                        // cells.
                        photoList.add(photoList.size() - 1, uploadedUrl);
                        updateAddPlaceholder();
                        ContactCache.getInstance().getLoginUser().addId(uploadedUrl);
                        // Sends the whole id list with setUserTags. pendingAdd lets a failed
                        // result undo this addition by removing the last photo and id.
                        UserManager.getInstance().setUserTags(ContactCache.getInstance().getLoginUser().idList);
                        pendingAction = 10;
                        pendingAdd = true;
                    }
                    // Redraws the grid for either upload kind.
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
