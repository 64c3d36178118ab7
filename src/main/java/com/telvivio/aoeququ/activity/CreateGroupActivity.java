/*
 * Screen for creating a group. The user enters a name, picks an avatar, and chooses one entry from
 * a list built from the logged-in user's location and district. A camera result (3023) or a photo
 * picker result (5) is passed to startCrop. The crop result (2005) is decoded with downsampling
 * and scaled. It is then shown as a composed avatar and uploaded by AsysUploadTask, which retries
 * an empty result while retriesLeft lasts and stores the final string in uploadResult. The create
 * outcome arrives as a broadcast in onAction: success shows the new group id and closes the
 * screen.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.activity.register.image.CropImageActivity;
import com.telvivio.aoeququ.activity.register.image.CropWindow;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageResponses.MessageItem;
import com.telvivio.aoeququ.net.HttpUtil;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseActivity {

	private View header = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;

	EmojiconEditText groupNameEdit = null;

	private ImageView avatarView = null;

	Bitmap thumbnail;

	/**
	 * Cleared when a new crop arrives. Set by onPostExecute once an upload returns text or the
	 * retries run out, so it may still be empty.
	 */
	String uploadResult;
	/**
	 * Where the camera photo is expected. It is saved and restored with the instance state so a
	 * camera result delivered after recreation still finds the file.
	 */
	String cameraPath;

	int selectionIndex = 1;

	/**
	 * Labels for the two picture sources. Built at the end of onCreate and nulled in onDestroy.
	 */
	String[] options = null;

	private ListView positionList = null;
	List<MessageItem> positions;
	PositionAdapter positionAdapter;

	Handler handler;
	int pendingCount;

	/**
	 * Fixed crop output file in the external cache, so each crop overwrites the previous one.
	 */
	public String tempImagePath = "";

	AsysUploadTask uploadTask = null;

	/**
	 * Each retry after an empty upload result decrements this. Starting at 3, one image gets at
	 * most four attempts in total.
	 */
	private int retriesLeft = 3;

	MessageItem selectedPosition = null;

	TextView noticeText = null;

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		handler = new CreateGroupHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before anything else reads it, because the camera may have written the file
			// while the activity was gone.
			cameraPath = savedInstanceState.getString("photo_path");
		}
		setContentView(R.layout.tt_activity_creategroup);

		ArrayList<String> ntfNames = new ArrayList<String>();
		ntfNames.add("com.telvivio.aoeququ.imlib.action.create.group.result");

		mServiceHelper.connect(this, ntfNames, -1, this);

		initHandler();

		header = findViewById(R.id.tt_create_group_header);
		backText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = header.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new CreateGroupFinishListener(this));

		titleText = (TextView) header.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.creategroup);

		nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
		nextText.setText(R.string.complete);
		nextText.setOnClickListener(new CreateGroupSubmitListener(this));

		groupNameEdit = (EmojiconEditText) findViewById(R.id.tt_create_group_name);

		avatarView = (ImageView) findViewById(R.id.tt_create_group_avator);
		avatarView.setOnClickListener(new CreateGroupCancelListener(this));
		
		noticeText = (TextView)findViewById(R.id.tt_create_group_notice);
		noticeText.setVisibility(View.GONE);

		positionList = (ListView) findViewById(R.id.tt_create_group_position);
		// The list must exist before the adapter is built. The adapter keeps the same list
		// reference, so the flags that selectPosition changes are what the adapter renders.
		loadPositions();
		positionAdapter = new PositionAdapter(this, positions);
		positionList.setAdapter(positionAdapter);
		positionList.setOnItemClickListener(new GroupPositionClickListener(this));

		options = new String[] { getString(R.string.takephone), getString(R.string.takepic) };
		// getExternalCacheDir is dereferenced directly here, so the path is built only when
		// external cache storage is available.
		tempImagePath = this.getExternalCacheDir().getAbsolutePath() + File.separator + "test.jpg";

	}

	/**
	 * Renders one row per entry. The icon background reflects the entry's active flag, and the
	 * text shows its url field.
	 */
	final class PositionAdapter extends BaseAdapter {

		List<MessageItem> items;
		private LayoutInflater inflater;
		private ViewHolder holder;
		private int selectedIndex = -1;

		public PositionAdapter(Context context, List<MessageItem> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}


		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tt_item_group_position, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.tt_create_group_postion_tv);
				holder.icon = (ImageView) convertView.findViewById(R.id.tt_create_group_postion_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MessageItem item = items.get(position);

			// For a null entry neither view is updated, so the row keeps whatever a recycled view
			// last showed.
			if (item != null) {
				if (item.active) {
					holder.icon.setBackgroundResource(R.drawable.tt_select_press);
				} else {
					holder.icon.setBackgroundResource(R.drawable.tt_select_normal);
				}

				holder.text.setText(item.url);
			}

			return convertView;
		}
	}

	private final class ViewHolder {
		TextView text;
		ImageView icon;
	}

	/**
	 * Rebuilds the list from scratch: two entries from CityCache for indices 0 and 1, then up to
	 * two from the district string. For example, district "a#b" gives 4 entries, "a" gives 3, and
	 * an empty district gives 2.
	 */
	private void loadPositions() {
		positions = new ArrayList<MessageItem>();

		String province = ContactCache.getInstance().getLoginUser().getLocation();

		for (int i = 0; i < 2; ++i) {

			// The getInstance result is discarded; getCityItem is then called statically.
			com.telvivio.aoeququ.cache.CityCache.getInstance();
		    MessageItem cityItem = com.telvivio.aoeququ.cache.CityCache.getCityItem(province, i);
			positions.add(cityItem);

		}

		MessageItem provinceItem = new MessageItem();
		

		// entries are separated by '#'
		String urls = ContactCache.getInstance().getLoginUser().getDistrict();
		if (!TextUtils.isEmpty(urls)) {
			String[] url = urls.split("#");

			// The province-level entry is labelled with the first 9 characters of the location and
			// takes the first '#' part as its url.
			provinceItem.label = province.substring(0, 9);
			provinceItem.url = url[0];
			provinceItem.active = false;

			positions.add(provinceItem);

			// A second entry is added only when splitting gives at least two parts. Any parts
			// after the second are ignored.
			if (url.length>=2) {
				MessageItem groupItem = new MessageItem();
				groupItem.label = province;
				groupItem.url = url[1];
				groupItem.active = false;

				positions.add(groupItem);
			}
		}
	}

	/**
	 * Opens the crop screen on the given image and tells it to write into tempImagePath. Its
	 * result comes back under request code 2005.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.setData(uri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
		startActivityForResult(intent, 2005);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo_path", cameraPath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Computed before the task is cancelled and dropped. While an upload is still running the
		// bitmap is not recycled, because the background thread may still be encoding it.
		boolean uploading = uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED;
		if (uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
		}

		if (thumbnail != null) {
			if (!uploading) {
				thumbnail.recycle();
			}
			thumbnail = null;
		}

		options = null;

		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled picks or crops change nothing.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 3023: {

				if (!(new File(cameraPath)).exists()) {
					showNoPic();
					return;
				}

				startCrop(Uri.fromFile(new File(cameraPath)));

				break;
			}

			case 5: {
				// The picker returns a serializable list under "photos"; only its first photo is
				// cropped.
				if (data != null && data.getExtras() != null) {
					List<Photo> selectedPhotos = (List<Photo>) data.getExtras().getSerializable("photos");
					if (null != selectedPhotos && !selectedPhotos.isEmpty()) {
						Photo photo = selectedPhotos.get(0);
						try {

							startCrop(Uri.parse(photo.getUri()));

						} catch (Exception e) {
							showNoPic();
						}
					}
				}
				break;
			}
			case 2005: {

				final Uri croppedUri = data.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);

				InputStream is = null;
				try {
					is = getContentResolver().openInputStream(croppedUri);
					thumbnail = null;
					uploadResult = null;

					// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the
					// earlier upload cannot set uploadResult for the old image.
					if (uploadTask != null) {
						uploadTask.cancel(true);
						
						uploadTask = null;
					}

					BitmapFactory.Options opt = new BitmapFactory.Options();
					
					try {

						// A stream reporting more than 204800 bytes (200 KB) is decoded with
						// sample size 2, which halves each side. For example, 300 KB available
						// gives a quarter of the pixels.
						if (is.available() > 1024 * 200) {
							opt.inSampleSize = 2;
						}
						
						thumbnail = BitmapFactory.decodeStream(is, null, opt);
					} catch (OutOfMemoryError ofm) {
						
						// retry with a stronger downsampling on a freshly opened stream
						is.close();
						is = getContentResolver().openInputStream(croppedUri);
						try {

							if (is.available() > 1024 * 200) {
								opt.inSampleSize = 4;
							}
							
							else {
								opt.inSampleSize = 2;
							}
						} catch (IOException e3) {
							e3.printStackTrace();
						}
						
						thumbnail = BitmapFactory.decodeStream(is, null, opt);
					} catch (IOException ie) {
						ie.printStackTrace();
					}
					// Scales to the crop window's default minimum size, passing height then width.
					// The result replaces the decoded bitmap in the field.
					thumbnail = ImageUtil.scaleBitmap((int) CropWindow.DEFAULT_MIN_HEIGHT, (int) CropWindow.DEFAULT_MIN_WDITH, thumbnail);
					// The scaled bitmap is uploaded, while the avatar shows a separately composed
					// bitmap built from it.
					uploadTask = new AsysUploadTask();
					uploadTask.execute(thumbnail);

					Bitmap newBitmap = BitmapHelper.getInstance(getApplicationContext()).composeWithResource(thumbnail, R.drawable.tt_default_user_portrait_corner);

					avatarView.setImageBitmap(newBitmap);

				} catch (Exception ie) {
					// Any failure in opening, decoding, scaling or composing ends up here and
					// shows the no-picture message.
					ie.printStackTrace();
					showNoPic();
				} finally {
					// Closes whichever stream is current, including one reopened after an
					// out-of-memory error.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
				break;
			}
		}


	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
		if (action.equals("com.telvivio.aoeququ.imlib.action.create.group.result")) {
			
			// A missing result code defaults to -1 and is treated as a timeout. A missing group id
			// shows as 0.
			int resultCode = intent.getIntExtra("result_code", -1);
			int groupId = intent.getIntExtra("create_groupid", 0);
			
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}

			if (resultCode == 0) {
				ToastUtil.showToast(this, getString(R.string.create_group_ok) + groupId, Toast.LENGTH_SHORT);
				
				finish();
			} else if (resultCode == -1) {
				ToastUtil.showToast(this, "创建老乡群" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				// Any other code is appended to the error text so the user sees the server's
				// value.
				ToastUtil.showToast(this, getString(R.string.create_group_error) + resultCode, Toast.LENGTH_SHORT);
			}

		}
	}

	/**
	 * Encodes the bitmap to bytes in the background and uploads it to the configured server host
	 * on port 8080, tagged with the login user id. It returns the server's response string, and an
	 * empty string triggers a retry.
	 */
	public class AsysUploadTask extends AsyncTask<Bitmap, Integer, String> {
		@Override
		protected String doInBackground(Bitmap... params) {

			HttpUtil httpUtil = new HttpUtil();
			
			ImageUtil imageUtil = new ImageUtil();
			
			byte[] bytes = imageUtil.bitmapToBytes(params[0]);

			String result = HttpUtil.uploadImage("http://" + ServerConfig.SERVER_HOST +":8080", bytes, String.valueOf(ContactCache.getInstance().getLoginUserId()),
					1, ContactCache.getInstance().getLoginUserId(), String.valueOf(ContactCache.getInstance().getLoginUserId()));


			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// retry a failed upload while attempts remain
			if (TextUtils.isEmpty(result) && retriesLeft > 0) {
				// An AsyncTask instance runs only once, so each retry creates a new task. It
				// re-reads the current thumbnail field instead of the original parameter.
				uploadTask = new AsysUploadTask();
				uploadTask.execute(thumbnail);
				--retriesLeft;
			} else {
				uploadResult = result;
			}
		}
	}

	/**
	 * Marks only the entry at index as active and clears every other entry. An index outside the
	 * list leaves none active.
	 */
	public final void selectPosition(int index) {
		for (int i = 0; i < positions.size(); ++i) {
			if (i == index) {
				positions.get(i).active = true;

			} else {
				positions.get(i).active = false;

			}
		}
	}

}
