/*
 * Shows every image in the device's external media store as a grid, for building image messages in
 * a chat whose peer and type come from intent extras. onCreate queries the store once, makes one
 * AlbumItem per row, and passes the list to an AlbumAdapter kept in a static field. The static
 * helpers updateSelectedCount, updateSelection and buildMessage work through that static state
 * without an instance. Each onCreate overwrites that state: the count view, the app context and
 * the chat ids. onDestroy clears the selection and drops the static references only while they
 * still belong to this grid.
 */
package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.albm.AlbumAdapter;
import com.telvivio.aoeququ.activity.adapter.albm.AlbumItem;
import com.telvivio.aoeququ.cache.AccountCache;
import com.telvivio.aoeququ.cache.CacheManager;
import com.telvivio.aoeququ.cache.CacheSession;
import com.telvivio.aoeququ.entity.MessageEntity;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper.OnIMServiceListner;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageGridActivity extends Activity implements View.OnTouchListener, OnIMServiceListner {

	private List imageItems = new ArrayList();
	private GridView gridView = null;
	private TextView bucketNameView = null;
	private TextView leftButton = null;
	private TextView rightButton = null;
	private String title = null;
	private ImageView backImageView = null;
	/**
	 * These are static so the static helpers below can reach them. Each onCreate overwrites them,
	 * so they refer to the most recently created grid until it is destroyed.
	 */
	private static TextView selectCountView = null;
	/**
	 * Set in onCreate and read by the static buildMessage, so it holds the ids of the most
	 * recently created grid.
	 */
	private static int chatUserId;
	private static int chatType;
	TTServiceHelper serviceHelper = new TTServiceHelper();
	/**
	 * Application context, used by updateSelectedCount to look up the preview label string.
	 */
	static Context appContext = null;

	// 图片id对应的路径
	HashMap thumbnailMap = new HashMap();

	List selectedList = new ArrayList();

	static AlbumAdapter gridAdapter = null;

	ProgressDialog progressDialog;
	
	/**
	 * Created at construction with this activity; the adapter receives it in onCreate.
	 */
	private Handler handler = new GridHandler(this);
	public static AlbumAdapter getAdapter() {
		return gridAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		serviceHelper.connect(this, null, -1, this);
		setContentView(R.layout.activity_image_grid);
		appContext = getApplicationContext();
		title = "图库";
		// Unboxing the Integer throws NullPointerException if the extra is absent, and the same
		// applies to chat_type.
		chatUserId = (Integer) getIntent().getSerializableExtra("chat_user_id");
		chatType = (Integer) getIntent().getSerializableExtra("chat_type");

		// 获取图库的图片列表
		Cursor cursor = null;
		try {
			String[] projections = { Media._ID, Media.BUCKET_ID, Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME,
					Media.TITLE, Media.SIZE, Media.BUCKET_DISPLAY_NAME };
			// A null selection and null sort order return every external image row, in the
			// provider's default order.
			cursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projections, null, null, null);
			if (cursor != null) {
				// On an empty result moveToFirst is false, so imageItems stays empty and the grid
				// shows nothing.
				if (cursor.moveToFirst()) {
					int photoIDIndex = cursor.getColumnIndexOrThrow(Media._ID);
					int photoPathIndex = cursor.getColumnIndexOrThrow(Media.DATA);
					int photoBucketDisplayNameIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
					int photoBucketIdIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
					int photoCount = cursor.getCount();

					do {
						String id = cursor.getString(photoIDIndex);
						String path = cursor.getString(photoPathIndex);
						String displayName = cursor.getString(photoBucketDisplayNameIndex);
						String bucketId = cursor.getString(photoBucketIdIndex);
						AlbumItem item = new AlbumItem();
						item.setImageId(id);
						item.setImagePath(path);
						// The path is looked up by image id and is null when the map has no entry
						// for it.
						item.setThumbnailPath((String) thumbnailMap.get(id));
						imageItems.add(item);
					} while (cursor.moveToNext());
				}

			}
		} catch (Exception e) {

		} finally {
			// Runs on both the normal and the exception path, so the cursor is closed even if
			// reading stops part way. Rows read before an exception stay in the list.
			if (cursor != null) {
				cursor.close();
			}
		}

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new GridItemClickListener(this));

		bucketNameView = (TextView) findViewById(R.id.bucketName_textview);
		// A title longer than 12 characters is cut to its first 11 plus "...". For example, a
		// 15-character title becomes 14 characters.
		if (title.length() > 12) {
			title = title.substring(0, 11) + "...";
		}
		bucketNameView.setText(title);

		backImageView = (ImageView) findViewById(R.id.back_imageview);
		backImageView.setOnClickListener(new ImageBackClickListener(this));

		leftButton = (TextView) findViewById(R.id.left_button);
		leftButton.setOnClickListener(new ImageLeftClickListener(this));

		selectCountView = (TextView) findViewById(R.id.right_textview);
		selectCountView.setOnClickListener(new ImageSelectClickListener(this));

		rightButton = (TextView) findViewById(R.id.right_button);
		rightButton.setOnClickListener(new ImageOkClickListener(this));
		
		gridAdapter = new AlbumAdapter(this, imageItems, handler);
		gridAdapter.setListener(new GridAdapterListener(this));
		gridView.setAdapter(gridAdapter);
		gridView.setOnScrollListener(scrollListener);
		
	}

	/**
	 * Initialised at construction, so it already exists when onCreate attaches it.
	 */
	AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);
	
	/**
	 * A count of 0 shows only the preview label, and a count of 3 shows the label followed by
	 * "(3)". This needs a live grid, because onDestroy can null selectCountView.
	 */
	public static void updateSelectedCount(int count) {
		if (count == 0) {
			selectCountView.setText(appContext.getResources().getString(R.string.preview));
		} else {
			selectCountView.setText(appContext.getResources().getString(R.string.preview) + "(" + count + ")");
		}
	}

	public static void updateSelection(Map selectedMap) {
		// Walks the adapter's own check-state keys, so only positions the adapter already tracks
		// are updated.
		Iterator iterator = gridAdapter.getCheckStates().keySet().iterator();
		if (selectedMap != null) {
			while (iterator.hasNext()) {
				Integer key = (Integer) iterator.next();
				// A position stays checked only if its key is present in the new map.
				if (selectedMap.containsKey(key)) {
					gridAdapter.setChecked(key, true);
				} else {
					gridAdapter.setChecked(key, false);
				}
			}
			gridAdapter.setSelectedMap(selectedMap);
			gridAdapter.setSelectedCount(selectedMap.size());
		} else {
			// A null map unchecks every tracked position and resets the count to 0.
			while (iterator.hasNext()) {
				Integer key = (Integer) iterator.next();
				gridAdapter.setChecked(key, false);
			}
			gridAdapter.setSelectedMap(null);
			gridAdapter.setSelectedCount(0);
		}
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * 构造消息数据
	 */

	public static MessageEntity buildMessage(AlbumItem item) {
		MessageEntity msg = new MessageEntity();
		// Uses the original file if it exists, otherwise an existing thumbnail, otherwise no image
		// path.
		File file = new File(item.getImagePath());
		if (file.exists()) {
			msg.setImagePath(item.getImagePath());
		} else {
			if (item.getThumbnailPath() != null && new File(item.getThumbnailPath()).exists()) {
				msg.setImagePath(item.getThumbnailPath());
			} else {
				msg.setImagePath(null);
			}
		}
		CacheManager.getInstance();
		msg.setMessageId(CacheSession.nextMessageId());
		// Seconds since the epoch, narrowed to int.
		msg.setCreateTime((int) (System.currentTimeMillis() / 1000L));
		msg.setMessageType(2);//图片

		msg.setContent("");
		// Receiver and chat user are both the peer id from the last onCreate.
		msg.setReceiverId(chatUserId);
		msg.setChatUserId(chatUserId);
		msg.setChatType(chatType);
		msg.setStatus(102);
		
		msg.setSenderId(AccountCache.getInstance().getUserId());
		
		CacheManager.getInstance();
		CacheSession.getInstance();
		int sessionId = CacheSession.getCurrentSessionId();
		msg.sessionId = sessionId;
		msg.setSessionId(sessionId);
		CacheManager.getInstance();
		// The message is saved to the cache before it is returned to the caller.
		CacheManager.saveMessage(msg);

		return msg;

	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver receiver) {

	}

	@Override
	public void onIMServiceConnected() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, and super is called only on that path. Request 3
		// needs non-null extras and closes the grid when "finish" is true.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 3:
				if (data.getExtras().getBoolean("finish")) {
					finish();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Runs before the static adapter may be nulled, since updateSelection dereferences it.
		updateSelection(null);
		// A newer grid may have replaced the static adapter, so the statics are cleared only if
		// the adapter is still the one on this grid's view.
		if (gridAdapter == gridView.getAdapter()) {
			gridAdapter = null;
			selectCountView = null;
		}
		serviceHelper.disconnect(this);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		thumbnailMap.clear();
		selectedList.clear();
		super.onDestroy();
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			gridAdapter.onTouchDown();
			break;
		}
		// Returns false so the touch is not consumed. ACTION_DOWN only notifies the adapter.
		return false;
	}
}
