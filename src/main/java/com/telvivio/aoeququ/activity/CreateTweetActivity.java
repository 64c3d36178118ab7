/*
 * Lets the logged-in user compose a bid headline made of a picture, a text, a coin bid and a
 * publish time. Tapping the picture offers the camera (request 3023) or the photo selector
 * (request 5). Either result is sent to CropImageInsideActivity (request 2005), whose output is
 * decoded for the thumbnail and uploaded in the background by AsysUploadTask, which stores the
 * returned address in picUrl. sendTweet refuses to publish until bitmap and picUrl are set, then
 * hands text, picUrl and bid to TweetManager and shows a blocking progress dialog. The outcome
 * arrives as the create-tweet broadcast registered in onCreate, and onAction closes the dialog and
 * finishes the screen on success.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.activity.register.image.CropImageInsideActivity;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.entity.IntRange;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.net.HttpUtil;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;
import com.telvivio.aoeququ.util.DateFormatter;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;
import com.telvivio.aoeququ.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateTweetActivity extends BaseActivity
{

    private View header = null;
    private View backView = null;
    private TextView backText = null;

    private TextView sendView = null;

    private ImageView picView = null;

    /**
     * Decoded cropped picture. It is null until a crop is decoded, and is reset to null when a new
     * crop result arrives or the upload finally fails; sendTweet treats null as no picture chosen.
     */
    Bitmap bitmap;
    /**
     * Camera output path set by doTakePhoto. It is saved in onSaveInstanceState and restored in
     * onCreate, so the 3023 result can still find the file if the activity was recreated while the
     * camera ran.
     */
    String photoPath;
    private Uri outputUri;
    /**
     * Server address of the uploaded picture. Empty or null means no upload has succeeded yet, and
     * it is nulled as soon as a new crop result arrives.
     */
    String picUrl = "";

    String[] photoOptions = null;

    EmojiconEditText contentEdit = null;
    EditText bidEdit = null;
    private TextView totalCoinView = null;

    /**
     * Fixed crop output file in the external cache, set in onCreate; every crop targets the same
     * file.
     */
    public String tempPicPath = "";

    /**
     * The running upload, kept so that a newer crop result can cancel it.
     */
    AsysUploadTask uploadTask = null;

    /**
     * Retries left for empty upload results. The field is shared by every upload this activity
     * starts and is only ever decremented, so the three retries are counted across all pictures,
     * not per picture.
     */
    private int retryCount = 3;


    private View timeLayout = null;
    TextView timeView = null;

    private TextView bidRuleView = null;

    /**
     * Publish time in seconds since the epoch, filled in onCreate with the start of the next hour;
     * zero means unset.
     */
    int publishTime = 0;

    /**
     * 处理各种通知
     *
     * @param intent
     */
    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver r)
    {
        super.onAction(action, intent, r);
        // Only the create-tweet broadcast registered in onCreate is handled here; other actions
        // get only the base class handling.
        if ("com.telvivio.aoeququ.imlib.create.tweet".equals(action))
        {
            // A missing result_code falls back to -1, so an absent code is reported the same way
            // as a time-out.
            int resultCode = intent.getIntExtra("result_code", -1);
            // The progress dialog shown by sendTweet is closed whatever the outcome.
            if (mDialog != null)
            {
                mDialog.dismiss();
                mDialog = null;
            }
            if (resultCode == 0)
            {
                ToastUtil.showToast(this, "上传成功，请等待结果", Toast.LENGTH_SHORT);
                CreateTweetActivity.this.finish();
            } else
            {
                if (resultCode == -1)
                {
                    ToastUtil.showToast(this, "抢头条" + this.getString(R.string.time_out), Toast.LENGTH_SHORT);
                } else
                {
                    // Any other nonzero code shows the server's message, or the generic failure
                    // text when none was sent.
                    String result = intent.getStringExtra("result_string");
                    if (TextUtils.isEmpty(result))
                    {
                        result = "上传失败";
                    }
                    ToastUtil.showToast(this, result, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onIMServiceConnected()
    {
    }

    /**
     * Starts the camera writing to a new file in the cache dir and returns that file's path.
     */
    private static String doTakePhoto(android.app.Activity activity, int requestCode)
    {
        // The millisecond timestamp gives each shot its own file name. The path is returned
        // because onActivityResult checks this file rather than the intent the camera returns.
        String path = FileUtil.getCacheDir(activity.getApplicationContext()) + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, requestCode);
        return path;
    }

    /**
     * Sends the chosen picture to the crop screen, which is asked to write to tempPicPath. Request
     * code 2005, also passed as pic_type, brings the result back to the 2005 branch of
     * onActivityResult.
     */
    private void startCrop(Uri uri)
    {
        Intent intent = new Intent(this, CropImageInsideActivity.class);
        intent.setData(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPicPath)));
        intent.putExtra("pic_type", 2005);
        startActivityForResult(intent, 2005);
    }

    /**
     * Checks the form in a fixed order: picture chosen, upload finished, non-blank text, bid
     * present and a positive integer, publish time set. The first failing check shows one toast
     * and stops. Only when every check passes is the tweet published.
     */
    void sendTweet()
    {
        if (bitmap == null)
        {
            ToastUtil.showToast(this, "请为您的头条配上图片", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(picUrl))
        {
            // the picture upload has not finished yet
            ToastUtil.showToast(this, "正在为您上传图片", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(StringUtil.trim(contentEdit.getText().toString())))
        {
            ToastUtil.showToast(this, "您还没为您的头条配上文字说明呢", Toast.LENGTH_SHORT);
        } else
        {
            String bidText = bidEdit.getText().toString();
            if (TextUtils.isEmpty(bidText))
            {
                ToastUtil.showToast(this, "抢头条还需要您付出区区币", Toast.LENGTH_SHORT);
            } else
            {
                int coin;
                try
                {
                    // Integer.valueOf throws on non-digits and on values beyond int range, so both
                    // "abc" and "3000000000" are reported as a wrong amount.
                    coin = Integer.valueOf(bidText);
                } catch (Exception e)
                {
                    ToastUtil.showToast(this, "您输入的金额有误", Toast.LENGTH_SHORT);
                    return;
                }
                if (coin <= 0)
                {
                    ToastUtil.showToast(this, "您输入的金额有误", Toast.LENGTH_SHORT);
                } else if (publishTime == 0)
                {
                    ToastUtil.showToast(this, "请输入头条发布时间", Toast.LENGTH_SHORT);
                } else
                {
                    // refresh the publish time right before sending
                    Date date = DateFormatter.nextHour();
                    timeView.setText(DateFormatter.formatDate(date, "M月dd日  HH点"));
                    // Milliseconds divided by 1000 give seconds, cast to int. For example,
                    // 1,700,000,000,000 ms becomes 1,700,000,000, which fits below the int maximum
                    // of 2,147,483,647.
                    publishTime = (int) (date.getTime() / 1000);
                    // The bid travels as an IntRange: start carries the coin amount and end
                    // carries the publish time in seconds.
                    IntRange bid = new IntRange();
                    bid.start = coin;
                    bid.end = publishTime;
                    TweetManager.getInstance().publishBidTweet(contentEdit.getText().toString(), picUrl, bid);
                    // The dialog cannot be cancelled and uses the shared onKeyListener; onAction
                    // dismisses it when the result broadcast arrives.
                    mDialog = ProgressDialog.show(this, getString(R.string.sending), getString(R.string.wait));
                    mDialog.setCancelable(false);
                    mDialog.setOnKeyListener(onKeyListener);
                }
            }
        }
    }

    /**
     * 1.拍照 2.图库选取
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        // 返回结果
        if (RESULT_OK == resultCode)
        {
            // The requests form a chain: 3023 (camera) and 5 (selector) both lead to startCrop,
            // whose result returns as 2005. Results other than RESULT_OK are ignored entirely.
            switch (requestCode)
            {
                case 3023:
                    // The camera reports its picture only through the file, so the file's
                    // existence is checked before cropping.
                    if (!new File(photoPath).exists())
                    {
                        // 图片不存在
                        showNoPic();
                    } else
                    {
                        startCrop(Uri.fromFile(new File(photoPath)));
                    }
                    break;
                case 5:
                    // 结果返回
                    if (data != null && data.getExtras() != null)
                    {
                        Bundle bundle = data.getExtras();
                        @SuppressWarnings("unchecked") List<Photo> photos = (List<Photo>) bundle.getSerializable("photos");
                        if (photos == null || photos.isEmpty())
                        {
                            break;
                        }
                        // Only the first selected photo is used.
                        Photo photo = photos.get(0);
                        try
                        {
                            startCrop(Uri.parse(photo.getUri()));
                        } catch (Exception e)
                        {
                            showNoPic();
                        }
                    }
                    break;
                case 2005:
                    // The crop screen returns its output Uri under the "output" extra; data and
                    // its extras are taken to be present here.
                    outputUri = data.getExtras().getParcelable("output");
                    InputStream stream = null;
                    try
                    {
                        stream = this.getContentResolver().openInputStream(outputUri);
                        // Clearing bitmap and picUrl makes sendTweet refuse to publish until the
                        // new picture is decoded and uploaded. The older upload is cancelled, so
                        // its onPostExecute cannot overwrite picUrl.
                        bitmap = null;
                        picUrl = null;
                        if (uploadTask != null)
                        {
                            uploadTask.cancel(true);
                            uploadTask = null;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try
                        {
                            // available() serves as the size estimate. Above 204,800 bytes,
                            // inSampleSize 2 keeps every second pixel in each direction, so a
                            // 4000x3000 picture decodes as 2000x1500, a quarter of the memory.
                            if (stream.available() > (1024 * 200))// 图片大于200K的就缩小 避免OOM
                            {
                                options.inSampleSize = 2;
                            }
                            bitmap = BitmapFactory.decodeStream(stream, null, options);
                        } catch (OutOfMemoryError e)
                        {
                            // After an OutOfMemoryError the partly read stream is closed and
                            // reopened from the start. It is then decoded with double the
                            // sampling: 4 for large files (4000x3000 becomes 1000x750) and 2 for
                            // small ones.
                            try
                            {
                                stream.close();
                                stream = this.getContentResolver().openInputStream(outputUri);
                                if (stream.available() > (1024 * 200))// 图片大于200K的就缩小 避免OOM
                                {
                                    options.inSampleSize = 4;
                                } else
                                {
                                    options.inSampleSize = 2;
                                }
                            } catch (IOException e1)
                            {
                                e1.printStackTrace();
                            }
                            bitmap = BitmapFactory.decodeStream(stream, null, options);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        // The upload starts even if bitmap ended up null, because the task reads
                        // the file behind outputUri itself, not the bitmap.
                        uploadTask = new AsysUploadTask();
                        uploadTask.execute(outputUri);
                        /**
                         * 显示缩略图
                         */

                        Bitmap thumpbitmap = BitmapHelper.getInstance(getApplicationContext()).composeWithResource(bitmap, R.drawable
                                .tt_default_user_portrait_corner);
                        picView.setImageBitmap(thumpbitmap);

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        showNoPic();
                    } finally
                    {
                        if (stream != null)
                        {
                            try
                            {
                                stream.close();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the file behind a picture Uri to the image server on port 8080 and yields the
     * server's answer, which is used as the picture address. An empty answer triggers a retry
     * while retryCount allows.
     */
    public class AsysUploadTask extends AsyncTask<Uri, Integer, String>
    {

        @Override
        protected String doInBackground(Uri... params)
        {
            Uri uri = params[0];
            // The Uri is turned into a file path, and the whole file is read into memory before
            // the upload.
            String path = FileUtil.getPathFromUri(CreateTweetActivity.this, uri);
            ImageUtil imageUtil = new ImageUtil();
            byte[] data = FileUtil.readFileBytes(path);

            HttpUtil httpUtil = new HttpUtil();
            // The login user id is passed three times, once as an int and twice as strings,
            // together with the fixed value 7.
            String result = httpUtil.uploadImage("http://" + ServerConfig.SERVER_HOST + ":8080", data, "" + ContactCache
                    .getInstance().getLoginUserId(), 7, ContactCache.getInstance().getLoginUserId(), String.valueOf
                    (ContactCache.getInstance().getLoginUserId()));
            if (mDialog != null)
            {
                mDialog.dismiss();
                mDialog = null;
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result)
        {
            // An empty result restarts the upload with the same outputUri and decrements the
            // shared retryCount. With the initial 3 and no retries used on earlier pictures, a
            // picture gets at most four attempts.
            if (TextUtils.isEmpty(result) && (retryCount > 0))
            {
                uploadTask = new AsysUploadTask();
                uploadTask.execute(outputUri);
                retryCount--;
            } else
            {
                // When a non-empty result arrives or retries are exhausted, picUrl takes the
                // result. An empty final result also clears bitmap, so sendTweet asks for a
                // picture again.
                picUrl = result;
                if (TextUtils.isEmpty(result))
                {
                    bitmap = null;
                    ToastUtil.showToast(CreateTweetActivity.this, "上传失败", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_create_tweet);
        // The create-tweet action is registered before the views are wired, so a publish result
        // can reach onAction.
        List<String> actions = new ArrayList<String>();
        actions.add("com.telvivio.aoeququ.imlib.create.tweet");
        mServiceHelper.connect(this, actions, -1, this);

        header = findViewById(R.id.tt_create_tweet_header);
        backText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);
        backView = header.findViewById(R.id.tt_register_header_back);
        backView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                CreateTweetActivity.this.onBackPressed();
            }
        });

        sendView = (TextView) header.findViewById(R.id.tt_register_header_next);
        sendView.setText(getString(R.string.send));
        sendView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                sendTweet();
            }
        });

        contentEdit = (EmojiconEditText) findViewById(R.id.tt_create_tweet_text);
        bidEdit = (EditText) findViewById(R.id.tt_create_tweet_bid_coin);
        totalCoinView = (TextView) findViewById(R.id.tt_create_tweet_totol_coin);
        picView = (ImageView) findViewById(R.id.tt_create_tweet_pic_content);
        picView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ToastUtil.showListDialog(CreateTweetActivity.this, "请选择", photoOptions, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == 0)
                        {
                            photoPath = doTakePhoto(CreateTweetActivity.this, 3023);
                        } else
                        {
                            // 调用相册
                            Intent intent = new Intent(CreateTweetActivity.this, PhotoSelectorActivity.class);
                            startActivityForResult(intent, 5);
                        }
                    }
                });
            }
        });
        // Both the total and the default bid start at the login user's praise count, so by default
        // the whole shown total is offered.
        totalCoinView.setText("" + (ContactCache.getInstance().getLoginUser().getPraiseCount()));
        bidEdit.setText("" + (ContactCache.getInstance().getLoginUser().getPraiseCount()));

        timeLayout = findViewById(R.id.tt_create_tweet_time_view);
        timeView = (TextView) findViewById(R.id.tt_create_tweet_time);

        // The shown and stored publish time is the next hour from DateFormatter.nextHour;
        // sendTweet recomputes it just before sending.
        Date date = DateFormatter.nextHour();
        timeView.setText(DateFormatter.formatDate(date, "M月dd日  HH点"));
        publishTime = (int) (date.getTime() / 1000);

        bidRuleView = (TextView) findViewById(R.id.tt_create_tweet_bid_rule);
        bidRuleView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                startActivity(new Intent(CreateTweetActivity.this, BidRuleActivity.class));
            }
        });
        photoOptions = new String[]{getString(R.string.takephone), getString(R.string.takepic)};
        // tempPicPath must be set here before any crop starts, because startCrop writes the crop
        // output to it.
        tempPicPath = this.getExternalCacheDir().getAbsolutePath() + File.separator + "test.jpg";
        // Restores the camera path after recreation, matching onSaveInstanceState.
        if (savedInstanceState != null)
        {
            photoPath = savedInstanceState.getString("photo_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void initHandler()
    {

    }

    @Override
    public void onBackPressed()
    {
        // Back always asks for confirmation; ExitConfirmCallback handles the choice.
        ToastUtil.showConfirmDialog(CreateTweetActivity.this, "放弃发布头条", "您的头条尚未发送，确定放弃吗", "放弃", "继续编辑", new ExitConfirmCallback
                (CreateTweetActivity.this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Disconnects the service helper that onCreate connected, ending delivery of the
        // create-tweet broadcast to onAction.
        mServiceHelper.disconnect(this);
    }
}
