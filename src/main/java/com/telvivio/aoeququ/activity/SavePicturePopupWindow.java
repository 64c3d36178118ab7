/*
 * Bottom popup that offers to save a picture file to the image directory and add it to the
 * gallery. The constructor inflates the layout, wires both buttons to this window's onClick and
 * attaches SavePictureTouchListener so a tap above the panel dismisses it. setFilePath must be
 * called before the save button is pressed, since onClick builds a File from filePath. Saving
 * copies the file under a new timestamp name into FileUtil.getImageDir, registers it through
 * CommonUtils.insertImageToGallery and toasts where it went.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.FileUtil;

import java.io.File;

public final class SavePicturePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Public so SavePictureTouchListener can look up pop_layout inside it.
     */
    public View contentView = null;
    private Button saveButton;
    private Button cancelButton;
    private Context context;
    /**
     * Source picture path; null until setFilePath is called.
     */
    private String filePath;

    /**
     * 构造函数
     * @param context 上下文
     */
    @SuppressLint("InflateParams")
    public SavePicturePopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.save_picture_popupwindow, null);
        this.setContentView(contentView);
        // 加载控件
        saveButton = (Button) contentView.findViewById(R.id.btn_save_picture);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel_popupwindow);
        // 监听
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0));
        contentView.setOnTouchListener(new SavePictureTouchListener(this));
    }

    /**
     * 设置文件路径
     * @param filePath 文件路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 实现接口方法
     * @param v 控件
     */
    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_picture :
                String path = FileUtil.getImageDir();
                File file = new File(filePath);
                if(file.exists()) {
                    if(FileUtil.isStorageAvailable()) {
                        // The name is the current time in milliseconds plus .jpg, so saves made in
                        // different milliseconds get different files.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        // path and fileName are joined with no separator added, so the image
                        // directory string has to end with one.
                        String saveFilePath = path + fileName;
                        FileUtil.copyFile(new File(filePath), new File(saveFilePath));
                        CommonUtils.insertImageToGallery(path, saveFilePath, context);
                        String message = "文件" + fileName + "已保存在" + path + "中";
                        ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
                    } else {
                        String message = "文件已保存在" + filePath + "中";
                        ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
                    }
                    // Dismissed only when the file existed; a missing file leaves the popup open
                    // with the error toast.
                    dismiss();
                } else {
                    String message = "文件不存在";
                    ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
                }
                break;
            case R.id.btn_cancel_popupwindow :
                dismiss();
                break;
            default :
                break;
        }
    }
}
