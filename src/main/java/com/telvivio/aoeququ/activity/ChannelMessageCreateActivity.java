/*
 * Lets the user write a channel post with text and pictures and publish it to the channel named by
 * the channel_id extra. Photos picked from the album or taken with the camera go through
 * DealPicTask, which gets the activity and its handler. AsysUploadTask uploads one file from the
 * tweet directory, retries on an empty result, appends the returned md5 to picMd5s and signals the
 * handler. publishMessage sends the converted text, the joined md5s and the channel id to
 * TweetManager. The outcome comes back as a broadcast that onAction turns into a toast; on success
 * it also rebroadcasts the channel id and closes the screen. picMd5s is the shared state: uploads,
 * the 3024 result and publishing all read or replace it, and refreshPicGrid copies it into the
 * grid items.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.ChannelPicAdapter;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.net.HttpUtil;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.task.DealPicTask;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.TextConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChannelMessageCreateActivity extends BaseActivity {
	private View headerView = null;
	private View backView = null;
	private TextView backText = null;
	private TextView titleView = null;
	private TextView nextView = null;
	EmojiconEditText inputText;
	private GridView picGrid = null;
	private TextView channelInfoText = null;

	Uri imageUri;

	/**
	 * Md5s of uploaded pictures in completion order; the 3024 result replaces the whole list.
	 */
	ArrayList<String> picMd5s = new ArrayList<String>();
	/**
	 * Grid rows: every md5 string, followed by an Integer 0 add-slot when fewer than nine pictures
	 * are attached.
	 */
	private List<Object> picItems = new ArrayList<Object>();
	ChannelPicAdapter picAdapter = null;

	/**
	 * Stays 0 when the launching intent has no channel_id extra.
	 */
	int channelId;

	private IMTweet.ChannelInfo channelInfo;
	
    public String cachePicPath="";
	/**
	 * Camera output path; it is saved in onSaveInstanceState and restored in onCreate, so result
	 * 3023 can still find the file after the activity is recreated.
	 */
	String photoPath;
	
	String[] options = null;
	
	/**
	 * AsysUploadTask decrements pendingUploads once per file, only on the final outcome, and
	 * increments failedUploads when a file runs out of retries.
	 */
	int pendingUploads=0;
	int failedUploads=0;
	
	final void refreshPicGrid() {
		picItems.clear();
		picItems.addAll(picMd5s);
        // Three md5s give four grid items, three pictures and the slot; nine md5s give nine items
        // and no slot.
        if(picMd5s.size() < 9){
            picItems.add(0);
        }
		
		picAdapter.notifyDataSetChanged();
	}

	private void dealPics(List<Photo> currentList) {
		// The progress dialog is cancellable, so the user can dismiss it while the pictures are
		// processed.
		mDialog = ProgressDialog.show(this, "", "图片处理中");
		mDialog.setCancelable(true);
		// The task receives this activity and the handler alongside the photo list.
		DealPicTask task = new DealPicTask(2, this);
		task.execute(currentList, this, handler);

	}

	// joins the uploaded picture md5s with '#' and sends the message text with them
	void publishMessage() {
		System.gc();
		// Three md5s a, b and c give "a#b#c"; with no pictures, pics stays an empty string.
		String pics = "";
		if (!picMd5s.isEmpty()) {
			pics = picMd5s.get(0);
			for (int i = 1; i < picMd5s.size(); i++) {
				pics = pics + "#" + picMd5s.get(i);
			}
		}
		// The typed text goes through TextConverter before it is sent.
		String content = TextConverter.convert(inputText.getText().toString());
		TweetManager.getInstance().publishTweet(content, pics, channelId);
	}

	private Handler handler;

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		handler = new CreateMessageHandler(this);
	}

	@Override
	public void onAction(String intentAction, Intent intent,
			BroadcastReceiver broadcastReceiver) {
		// The base class handles the broadcast first; this method then reacts only to the create
		// result.
		super.onAction(intentAction, intent, broadcastReceiver);
		if (intentAction.equals("com.telvivio.aoeququ.imlib.create.ground")) {
			// A missing result_code defaults to -1 and is reported as a time-out.
			int resultCode = intent.getIntExtra("result_code", -1);
			// The dialog is closed for every outcome, success or failure.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			if (resultCode == 0) {
				ToastUtil.showToast(this, "发表成功", Toast.LENGTH_SHORT);

				// On success the channel id is broadcast under the .ok action before the screen
				// finishes.
				Intent channelIntent = new Intent("com.telvivio.aoeququ.imlib.create.ground.ok");
				channelIntent.putExtra("channel_id", channelId);
				sendBroadcast(channelIntent);

				finish();
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "上传动态" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String resultString = intent.getStringExtra("result_string");
				if (TextUtils.isEmpty(resultString)) {
					ToastUtil.showToast(this, "上传失败", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this, resultString, Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled pick or capture changes nothing.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					// photos picked from the album
					case 5:
						if (data != null && data.getExtras() != null) {
							// The album result carries a serializable photo list under "photos"; a
							// null or empty list skips processing.
							List<Photo> photoList = (List<Photo>) data.getExtras().getSerializable("photos");

							if (photoList != null && !photoList.isEmpty()) {

								dealPics(photoList);

							}

						}
						break;
					// photo taken with the camera
					case 3023:
						// If the camera produced no file at photoPath, showNoPic runs and no
						// processing starts.
						if (!new File(photoPath).exists()) {
							showNoPic();
							break;
						}
						List<Photo> photoSelectList = new ArrayList<Photo>();
						Photo photo = new Photo();
						// The camera file is wrapped as a one-item Photo list with a file Uri, so
						// it takes the same dealPics path as album photos.
						photo.setUri(Uri.fromFile(new File(photoPath)));
						photoSelectList.add(photo);
						dealPics(photoSelectList);

						break;
					case 2005:
						imageUri = (Uri) data.getExtras()
								.getParcelable(MediaStore.EXTRA_OUTPUT);
						break;
					case 3024:
						// Replaces picMd5s with the returned list, then message 5008 goes to the
						// handler.
						picMd5s = data.getExtras().getStringArrayList("pic_md5s");
						handler.sendEmptyMessage(5008);

						break;

				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation; FinishActivityCallback receives this activity.
		ToastUtil.showConfirmDialog(this, "提示", "确定放弃编辑动态吗？", "确定",
				"取消", new FinishActivityCallback(this));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo_path", photoPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photo_path");
		}

		setContentView(R.layout.tt_activity_create_channel_message);

		ArrayList<String> list = new ArrayList<String>();
		list.add("com.telvivio.aoeququ.imlib.create.ground");

		mServiceHelper.connect(this, list, -1, this);

		channelId = getIntent().getIntExtra("channel_id", 0);
		// Can be null, and then channelInfoText keeps its layout state; an empty channel name
		// hides it.
		channelInfo = TweetCache.getInstance().getChannelInfo(channelId);
		
		options = new String []{ getString(R.string.takephone), getString(R.string.takepic)};

		// The path is built under the app's external cache directory.
		cachePicPath = getExternalCacheDir().getAbsolutePath() + File.separator + "test.jpg";
		initHandler();

		headerView = findViewById(R.id.tt_create_channel_message_header);
		backText = (TextView) headerView
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backView = headerView.findViewById(R.id.tt_register_header_back);
		// The header back button is wired to DiscardEditClickListener.
		backView.setOnClickListener(new DiscardEditClickListener(this));
		titleView = (TextView) headerView
				.findViewById(R.id.tt_register_header_title);
		titleView.setText(R.string.channel_message_title);
		nextView = (TextView) headerView
				.findViewById(R.id.tt_register_header_next);
		nextView.setVisibility(View.VISIBLE);
		nextView.setText(R.string.send);
		// The header's next button becomes the send button.
		nextView.setOnClickListener(new CreateMessageClickListener(this));

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		inputText = (EmojiconEditText) findViewById(R.id.tt_channel_message_text);
		picGrid = (GridView) findViewById(R.id.tt_channel_message_pic);
		channelInfoText = (TextView) findViewById(R.id.tt_channel_info);
		if (channelInfo != null) {
			String info = channelInfo.getChannelName();
			if (TextUtils.isEmpty(info)) {
				channelInfoText.setVisibility(View.GONE);
			} else {
				channelInfoText.setVisibility(View.VISIBLE);
				channelInfoText.setText("来自频道 : " + info);
			}
		}

		picAdapter = new ChannelPicAdapter(this);
		picAdapter.setItems(picItems);
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new MessageCreateItemClickListener(this));

		// The grid starts with a single item, the add slot.
		refreshPicGrid();
	}

	@Override
	public void onIMServiceConnected() {

	}

	
	/**
	 * Uploads one picture file off the main thread; an empty result starts a new task for the same
	 * file with one fewer retry left.
	 */
	public class AsysUploadTask extends AsyncTask<String, Integer, String> {

		private String file;
		/**
		 * The constructor overwrites this initial 5 with its ct argument.
		 */
		private int uploadTime = 5;
		public AsysUploadTask(String f, int ct) {
			this.file = f;
			uploadTime = ct;

		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] replaces the file name given to the constructor, so each retry passes the
			// name again.
			this.file = params[0];
			// The name is resolved relative to the tweet directory of this activity.
			byte[] bytes = FileUtil.readFileBytes(FileUtil
					.getTweetDir(ChannelMessageCreateActivity.this)
					+ file);
			String md5 = null;
			HttpUtil httpUtil = new HttpUtil();
			// The login user id is passed three times, once as a number and twice as text;
			// onPostExecute treats a null or empty return as a failed upload.
			md5 = httpUtil.uploadImage("http://"
					+ ServerConfig.SERVER_HOST
					+ ":" + 8080, bytes, ContactCache.getInstance().getLoginUserId()+"",
					7, ContactCache.getInstance().getLoginUserId(), ContactCache.getInstance().getLoginUserId()+"");
			return md5;
		}

		@Override
		protected void onPostExecute(String result) {
			// With ct 2: empty result leaves 1 and retries, empty again leaves 0 and retries, a
			// third empty result counts as a failure, so a file gets ct + 1 attempts.
			if (TextUtils.isEmpty(result) && uploadTime > 0) {
				uploadTime--;
				new AsysUploadTask(file, uploadTime).execute(new String[] { file });
			} else if(!TextUtils.isEmpty(result)) {
				// Success: the md5 is recorded, the handler is signalled and one pending upload is
				// cleared.
				picMd5s.add(result);
				handler.sendEmptyMessage(36);
				pendingUploads--;
			}
			else{
				// All retries used: the file is counted as failed and the handler is still
				// signalled.
				pendingUploads--;
				failedUploads++;
				handler.sendEmptyMessage(36);
			}
		}

	}

}
