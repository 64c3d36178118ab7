package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telvivio.aoeququ.aidl.Users;

/**
 * <p>
 * Description: 点击链接昵称，选中用户名时的前景色的处理，以及回调通知父类时点击的用户名的id
 */
public class UserNickNameClickableSpan extends ClickableSpan {
	/**
	 * 
	 * <p>
	 * Description: 默认颜色 ， 当设置-2147483648 时，说明这个字符串不可设定
	 */
	public static final int DEFAULT_COLOR = 0x80000000;
	/**
	 * *
	 * <p>
	 * Description: 用户
	 */
	private Users user;
	/**
	 * 
	 * <p>
	 * Description: 昵称颜色
	 */
	private int userNameColor = DEFAULT_COLOR;

	/**
	 * 
	 * <p>
	 * Description: 点击后的触发事件
	 */
	private OnUserNameClickListener onUserNameClickListener;

	/**
	 * 
	 * <p>
	 * Description: 设置昵称颜色
	 * 
	 * @param user
	 * @param userNameColor
	 * @param onUserNameClickListener
	 */
	public UserNickNameClickableSpan(Users user, int userNameColor,
			OnUserNameClickListener onUserNameClickListener) {
		this.user = user;
		this.userNameColor = userNameColor;
		this.onUserNameClickListener = onUserNameClickListener;
	}

	@Override
	public void onClick(View widget) {
		// The span must sit in a TextView whose text is Spannable, otherwise the casts throw; this
		// clears any text selection in that text when the name is tapped.
		Selection.removeSelection(((Spannable) ((TextView) widget).getText()));
		// A null user or a null listener makes the click do nothing; otherwise only the user's id
		// is passed on.
		if (user != null && onUserNameClickListener != null) {
			onUserNameClickListener.onClick(user.getUserId());
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// With the sentinel color the paint keeps the color it already had; any other value
		// replaces it, even one equal to the default text color.
		if (userNameColor != DEFAULT_COLOR) {
			ds.setColor(userNameColor);
		}
		// Underlining is turned off whether or not a color was set.
		ds.setUnderlineText(false);
	}

	/**
	 * 
	 * <p>
	 * Description: 用户名点击接口
	 */
	public interface OnUserNameClickListener {
		void onClick(int userId);
	}
}
