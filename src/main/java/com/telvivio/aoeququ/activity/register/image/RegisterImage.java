/*
 * Lets the user pick one image from the device's external media store and returns its content URI
 * to the calling activity. onCreate reads every image row into AlbumItem objects, then builds the
 * grid, the header bar and a shared static AlbumAdapter, in that order. The adapter holds the
 * selection; its listener, the header's next button and the message handler enforce the one-image
 * limit with a dialog or toast. The static adapter also lets outside code read or replace the
 * selection through getAdapter and setAdapterSelectedMap until onDestroy clears it.
 */
package com.telvivio.aoeququ.activity.register.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.albm.AlbumAdapter;
import com.telvivio.aoeququ.activity.adapter.albm.AlbumItem;
import com.telvivio.aoeququ.activity.adapter.albm.OnSelectionChangeListener;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegisterImage extends BaseActivity{

    /**
     * Filled once by buildImagesBucketList and handed to the adapter in initAdapter, so the grid
     * shows rows in cursor order.
     */
    private List dataList = new ArrayList();
    private GridView gridView = null;
    /**
     * Static so other screens can reach the selection; it holds the adapter of the most recently
     * created instance.
     */
    static AlbumAdapter adapter = null;
    /**
     * Keys are image ids as strings, values are thumbnail file paths.
     */
    HashMap thumbnailList = new HashMap();
    List albumList = new ArrayList();
    TextView mTextViewNext;

    private View mHeader;
    private ImageView mImageViewBack;
    private TextView mImaTextViewBack;
    private TextView mTextViewTitle;

    /**
     * The adapter is given this handler; message 0 shows a toast about the one-image limit, and
     * any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                Toast.makeText(RegisterImage.this,"最多选择1张图片", Toast.LENGTH_LONG).show();
                break;
              default:
                  break;
            }
        }
    };


    /**
     * Pauses the adapter's image loading while the finger drags or the grid flings, and resumes it
     * once scrolling stops.
     */
    OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            
            // 当不滚动时       
            case OnScrollListener.SCROLL_STATE_IDLE:
                adapter.resumeLoading();
                break;
            // 当手指触动屏幕时
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                adapter.pauseLoading();
                break;
            // 手指离开屏幕，但是屏幕还在滚动
            case OnScrollListener.SCROLL_STATE_FLING:
                adapter.pauseLoading();
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };

    private void buildImagesBucketList() {
        Cursor cursor = null;
        try {
            // 扫描外部存储设备
            // 寻找图片
            String columns[] = new String[] { Media._ID, Media.BUCKET_ID, Media.PICASA_ID, Media.DATA,
                    Media.DISPLAY_NAME, Media.TITLE, Media.SIZE, Media.BUCKET_DISPLAY_NAME };
            // No selection or sort order, so every external image is returned in the provider's
            // default order.
            cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String image_id;
                    String image_path;
                    String bucket_name;
                    String bucket_id;
                    AlbumItem helper;

                    // The OrThrow lookup jumps to the catch block if a column is missing, leaving
                    // dataList empty.
                    int image_idColumn = cursor.getColumnIndexOrThrow(Media._ID);
                    int image_pathColumn = cursor.getColumnIndexOrThrow(Media.DATA);
                    int bucket_nameNameColumn = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
                    int bucketIdColumi = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
                    cursor.getCount();
                    do {
                        // Get the field values
                        image_id = cursor.getString(image_idColumn);
                        image_path = cursor.getString(image_pathColumn);
                        bucket_name = cursor.getString(bucket_nameNameColumn);
                        bucket_id = cursor.getString(bucketIdColumi);

                        // The content URI is the table URI plus the id, so id 42 gives the images
                        // URI followed by /42; this is what is returned to the caller.
                        Uri original = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "" + image_id);
                        helper = new AlbumItem();
                        helper.setImageId(image_id);
                        helper.setImagePath(image_path);
                        helper.setUri(original);
                        // Takes whatever the thumbnail map holds at this moment; an id with no
                        // entry sets a null path.
                        helper.setThumbnailPath((String) thumbnailList.get(image_id));
                        dataList.add(helper);
                    } while (cursor.moveToNext());
                }
            }
        } catch (final Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static AlbumAdapter getAdapter(){
        return adapter;
    }

    /**
     * Queries the thumbnail table and hands the cursor to getThumbnailColumnData; the finally
     * block closes it even if parsing throws.
     */
    private void getThumbnail() {
        Cursor cursor = null;
        String[] thumbColumns = new String[] { Media._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
        try {
            cursor = getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, null, null, null);
            getThumbnailColumnData(cursor);
        } catch (final Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    private void getThumbnailColumnData(Cursor cur) {
        try {
            if (cur != null && cur.moveToFirst()) {
                int _id;
                int image_id;
                String image_path;
                int _idColumn = cur.getColumnIndex(Media._ID);
                int image_idColumn = cur.getColumnIndex(Thumbnails.IMAGE_ID);
                int image_pathColumn = cur.getColumnIndex(Thumbnails.DATA);

                do {
                    _id = cur.getInt(_idColumn);
                    image_id = cur.getInt(image_idColumn);
                    image_path = cur.getString(image_pathColumn);
                    // The int id is turned into a string so it matches the string ids read from
                    // Media._ID; a second thumbnail for the same image overwrites the first.
                    thumbnailList.put("" + image_id, image_path);
                } while (cur.moveToNext());
            }
        } catch (final Exception e) {
        }
    }

    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }




    /**
     * Needs gridView from initView and mTextViewNext from initTitle, since the listener writes to
     * the header text.
     */
    private void initAdapter(){
        adapter = new AlbumAdapter(this, dataList, mHandler);
        adapter.setOnSelectionChangeListener(new OnSelectionChangeListener() {
            
            @Override
            public void onListen(int selectCount) {
                // Reads the adapter's own count rather than the selectCount argument; above one it
                // only warns and does not undo the extra selection.
                if (adapter.getSelectedCount() > 1){
                    showMoreDailog();
                }else{
                    mTextViewNext.setText("选择");
                }
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(onScrollListener);
    }
    
    private void initView() {


        gridView = (GridView) findViewById(R.id.myGrid);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new OnItemClickListener() {
 
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The click changes nothing here; it only makes the grid redraw from the adapter's
                // current state.
                adapter.notifyDataSetChanged();
            }
        });



    }
    
    
    /**
     * mHeader must already be found in onCreate, since every view here is looked up inside it.
     */
    private void initTitle(){
        mImageViewBack = (ImageView)mHeader.findViewById(R.id.top_layout_back_image);
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The back image does nothing here
            }
        });
        mImaTextViewBack = (TextView)mHeader.findViewById(R.id.top_layout_back_text);
        mImaTextViewBack.setVisibility(View.GONE);
        mTextViewTitle = (TextView)mHeader.findViewById(R.id.top_layout_content_text);
        mTextViewTitle.setText(R.string.photo_sel_title);
        mTextViewNext = (TextView)mHeader.findViewById(R.id.top_layout_next_text);
        mTextViewNext.setText(R.string.send_btn_finish);
        mTextViewNext.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mTextViewNext.getText().equals("取消")){
                    showBackDailog();
                }else{
                    // Shows the warning but does not return, so the code below still runs and
                    // sends one image.
                    if (adapter.getSelectedMap().size() > 1){
                        showMoreDailog();
                    }
                    AlbumItem albumItem = null;
                    // Walks all selected entries and keeps the last one the iterator yields; with
                    // exactly one selection that is the chosen image.
                    Iterator iter = adapter.getSelectedMap().keySet().iterator();  
                    while (iter.hasNext()) {  
                        // The selected map's keys must be Integers, or this cast throws.
                        int key = (Integer) iter.next();  
                        albumItem = (AlbumItem)adapter.getSelectedMap().get(key);
                     } 
                     // Nothing selected: the confirm dialog lets the user leave without a result.
                     if (albumItem == null) {
                         showBackDailog();
                         return;
                     }
                     Intent intent = new Intent();
                     intent.setData(albumItem.getUri());
                     // The caller receives RESULT_OK and reads the image through intent.getData().
                     setResult(Activity.RESULT_OK, intent);
                     finish();
                }
            }
        });

    }
    
    /**
     * Replaces the shared adapter's selection. Only keys already in the old map have their flags
     * updated. Example: old keys {2,5}, new map {5,7}: key 2 is set false, key 5 true, then the
     * map becomes {5,7} and the count 2. A null map clears every old key and sets the count to 0.
     * Requires initAdapter to have run.
     */
    public static void setAdapterSelectedMap(Map map){
        Iterator iter = adapter.getSelectedMap().keySet().iterator();  
        if (map != null){
            while (iter.hasNext()) {  
                int key = (Integer) iter.next();  
                if (map.containsKey(key)){
                    adapter.setSelected(key, true);
                }else{
                    adapter.setSelected(key, false);
                }
             }  
            adapter.setSelectedMap(map);
            adapter.setSelectedCount(map.size());
        }else{
            while (iter.hasNext()) {  
                int key = (Integer) iter.next();  
                adapter.setSelected(key, false);
             }  
            adapter.setSelectedMap((Map)null);
            adapter.setSelectedCount(0);
        }

        
        adapter.notifyDataSetChanged();
    }
    
    
    /**
     * Cannot be dismissed by back or an outside touch; "yes" finishes without calling setResult,
     * so the caller gets the default cancelled result.
     */
    final void showBackDailog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您还没选择图片")
               .setCancelable(false)
               .setPositiveButton("是", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       finish();
                   }
               })
               .setNegativeButton("否", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Informational only; its single button just closes the dialog.
     */
    final void showMoreDailog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("只能选择1张图片")
               .setCancelable(false)
               .setPositiveButton("是", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }



    @Override
    protected void initHandler() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped here without reaching the superclass.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 3) {
                // Request code 3 returns a boolean extra "finish"; when true this picker closes as
                // well.
                boolean result = data.getExtras().getBoolean("finish");
                if (result) {
                    finish();
                }
            } 
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_image);
        // 设置标题  
        mHeader = findViewById(R.id.head_layout);
        // The image list must be built before initAdapter, because the adapter is created over
        // dataList.
        buildImagesBucketList();
        initView();
        initTitle();
        initAdapter();
    }

    @Override
    public void onIMServiceConnected() {

    }
    
    @Override
    protected void onDestroy() {
        // Clears the shared selection before the static adapter outlives this activity, then
        // disconnects the inherited service helper.
        setAdapterSelectedMap(null);
        mServiceHelper.disconnect(this);
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // Paired with the StatService.onPause call in onPause, so the analytics session matches
        // the activity's visible period.
        StatService.onResume(this);
    }
    
}
