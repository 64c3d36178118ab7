/*
 * Shows another user's profile. onCreateView connects to the IM service for four broadcast
 * actions, shows a blocking loading dialog and calls refreshUserInfo. refreshUserInfo takes the
 * user from ContactCache, or requests details from UserManager when the user is not cached. A
 * get.contact.user broadcast with result 0 runs refreshUserInfo again, which fills every view and
 * dismisses the dialog. onAction turns friend-change, report and gift results into toasts and
 * navigation, returnToMain decides what the back key opens, and onDestroyView disconnects the
 * service that onCreateView connected.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.MainActivity;
import com.telvivio.aoeququ.activity.adapter.PicGridAdapter2;
import com.telvivio.aoeququ.activity.adapter.UserGiftAdapter;
import com.telvivio.aoeququ.activity.view.AddFriendPopupWindow;
import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil.IMContactIntent;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.util.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看用户详情
 */
public class UserInfoFragment extends MainFragment implements
		TTServiceHelper.OnIMServiceListner
{

	private View rootView = null;
	/**
	 * Connected in onCreateView with this fragment as listener and disconnected in onDestroyView;
	 * onAction only receives broadcasts between those two calls.
	 */
	TTServiceHelper imServiceHelper = new TTServiceHelper();
	/**
	 * Stays null until a cache lookup in refreshUserInfo finds the user, so most views are left
	 * unfilled until then.
	 */
	Users user;
	/**
	 * Assigned only after the first refreshUserInfo call in onCreateView.
	 */
	Handler handler;
	/**
	 * Set to false once a friend removal succeeds; onBackKey then reopens MainActivity on index 1
	 * instead of only finishing.
	 */
	boolean returnToMain = true;
	/**
	 * Read from the "is_friend" extra (default true) and used only to pick the title.
	 */
	private boolean isFriend = true;
	// 头像
	private GridView headGridView = null;
	PicGridAdapter2 headAdapter;
	AddFriendPopupWindow popupWindow3 = null;
	PopupWindow deleteFriendPopup = null;
	/**
	 * Holds the Users object itself first, then every entry of its idList; refreshUserInfo clears
	 * it each time, so repeated refreshes do not stack duplicates.
	 */
	private ArrayList<Object> headList = new ArrayList<Object>();
	/**
	 * Parsed from the hosting activity's intent; its session id is the user id that every lookup
	 * and detail request uses.
	 */
	IMContactIntent contactIntent;
	/**
	 * Wraps user for display: sessionKey fills the nickname and targetId fills the id field and is
	 * also checked against the main cache.
	 */
	ChatSession userEntity;
	/** true：有关系，false：无关系 */
	boolean hasFriendRelation = true;
	// 动态
	private View tweetView = null;
	private TextView tweetCountText = null;
	private ImageView tweetImage = null;
	private TextView tweetContentText = null;
	private TextView tweetTimeText = null;
	private View hasGiftView = null;
	private View noGiftView = null;
	// 当前位置
	private View currentPositionView = null;
	private View giftView = null;
	private TextView currentPositionText = null;

	private View sendGiftView = null;
	private View sendMessageView = null;
	private ImageView sendMessageImage = null;
	private TextView sendMessageText = null;

	private View positionView;
	private View operationView = null;

	private TextView noGiftSendText = null;

	private GridView giftListView = null;
	private TextView giftCountText = null;
	private View giftInfoView = null;
	// 学校
	private TextView universityText = null;
	private View universityView = null;

	/**
	 * Does nothing when the id is missing from rootView, so a layout without that field simply
	 * keeps its old text.
	 */
	private void setTextById(int resId, String txt) {
		TextView text = (TextView) rootView.findViewById(resId);
		if (text != null)
			text.setText(txt);
	}

	private void refreshUserInfo() {
		imServiceHelper.getIMService();
		// The intent is parsed again on every refresh, so contactIntent always follows the
		// activity's current intent.
		contactIntent = ToastUtil.parseContactIntent(getActivity().getIntent());
		// The backup cache is checked first and the main cache second; the main-cache result alone
		// decides friendship further down.
		user = ContactCache.getInstance().getBackupUser(contactIntent.getSessionId());
		if (user == null) {
			user = ContactCache.getInstance().getUser(contactIntent.getSessionId());
		}
		if (user == null) {

			// The loading dialog stays up in this branch. A later get.contact.user broadcast with
			// result 0 calls this method again to fill the page.
			UserManager.getInstance().getUserDetail(contactIntent.getSessionId(), false);
		}
		else {

			userEntity = new ChatSession(user);

			// 给headList赋值
			headList.clear();

			headList.add(user);
			for (int i = 0; i < user.idList.size(); i++) {
				headList.add(user.idList.get(i));
			}
			// 加载头像列表
			headGridView = (GridView) rootView
					.findViewById(R.id.tt_other_head_pic_gridview);
			headAdapter = new PicGridAdapter2(
					getActivity(), headList);
			headAdapter.setImageSize(user.getUserId());
			headGridView.setAdapter(headAdapter);

			headGridView.setOnItemClickListener(new UserInfoItemClickListener(this, user));

			setTextById(R.id.nickname, userEntity.sessionKey);
			setTextById(R.id.userid, String.valueOf(userEntity.targetId));
			// 位置
			positionView = rootView.findViewById(R.id.tt_other_info_position);
			// Only the main cache counts here: a user found only through getBackupUser gives null
			// and is treated as having no friend relation.
			Users friendEntity = ContactCache.getInstance().getUser(
					userEntity.targetId);

			// 礼物
			giftView = rootView.findViewById(R.id.tt_person_info_gift);
			hasGiftView = rootView.findViewById(R.id.tt_person_info_has_gift);
			noGiftView = rootView.findViewById(R.id.tt_person_info_no_gift);

			giftListView = (GridView) rootView
					.findViewById(R.id.tt_person_gift_list);
			giftCountText = (TextView) rootView
					.findViewById(R.id.tt_person_info_gift_cnt);
			// 设置位置和动态显示
			currentPositionView = rootView
					.findViewById(R.id.tt_other_info_now_position);
			currentPositionText = (TextView) rootView
					.findViewById(R.id.tt_other_info_now_position_content);
			// 礼物的信息父view
			giftInfoView = rootView.findViewById(R.id.tt_person_gift_info);

			// The gift total is the sum of getGiftNum over all entries, e.g. entries of 3 and 2
			// show "5". A null or empty list shows "0" and the no-gift view.
			if ((user.getGiftCounts() != null && !user.getGiftCounts()
					.isEmpty())) {
				hasGiftView.setVisibility(View.VISIBLE);
				noGiftView.setVisibility(View.GONE);
				// 礼物
				List<IMCommonDefine.UserGiftCountInfo> dd = user.getGiftCounts();
				int allCount = 0;
				for (int i = 0; i < dd.size(); i++) {
					allCount += dd.get(i).getGiftNum();
				}
				giftCountText.setText(String.valueOf(allCount));
				UserGiftAdapter giftAdapter = new UserGiftAdapter(
						getActivity(), dd);
				giftListView.setAdapter(giftAdapter);

				giftView.setOnTouchListener(new GiftExchangeTouchListener(this));

				giftListView
						.setOnTouchListener(new GiftExchangeTouchListenerAlt(this));

			}
			else {
				hasGiftView.setVisibility(View.GONE);
				noGiftView.setVisibility(View.VISIBLE);
				giftCountText.setText("0");
			}
			// getCoverUrl serves as the city key for the current-position row; an empty value
			// hides the row, otherwise CityCache supplies the name with "" as fallback.
			if (TextUtils.isEmpty(user.getCoverUrl())) {
				currentPositionView.setVisibility(View.GONE);
			}
			else {
				currentPositionView.setVisibility(View.VISIBLE);
				CityCache.getInstance();
				currentPositionText.setText(CityCache.getCityName(
						user.getCoverUrl(), ""));
			}
			sendGiftView = rootView
					.findViewById(R.id.tt_persion_info_send_gift);
			sendMessageView = rootView
					.findViewById(R.id.tt_persion_info_send_message);
			sendMessageImage = (ImageView) rootView
					.findViewById(R.id.tt_persion_info_send_message_image);
			sendMessageText = (TextView) rootView
					.findViewById(R.id.tt_persion_info_send_message_text);
			// 根据好友关系处理
			if (friendEntity == null) {
				// hasFriendRelation is read again in onAction to choose between the send-failed
				// and operation-failed toasts.
				hasFriendRelation = false;
				sendMessageText.setText("打招呼");
				sendMessageImage
						.setImageResource(R.drawable.tt_person_send_message);
			}
			else {
				hasFriendRelation = true;
				sendMessageText.setText("发消息");
				sendMessageImage
						.setImageResource(R.drawable.tt_friend_send_message);
			}

			// 事件设置
			// 发消息按钮，送礼按钮
			sendMessageView.setOnClickListener(new UserInfoActionListener(this));
			sendGiftView.setOnClickListener(new UserInfoChooseGiftListener(this));
			// The top-right button appears only once a user is loaded, and tapping rightLayout
			// opens the more-actions popup.
			rightButton.setBackgroundResource(R.drawable.tt_mune_background);
			rightButton.setVisibility(View.VISIBLE);
			rightLayout.setOnClickListener(new UserInfoMorePopupListener(this));
			// Turning on the options menu leads to onCreateOptionsMenu, which builds and shows the
			// delete-friend popup.
			setHasOptionsMenu(true);

			operationView = rootView.findViewById(R.id.tt_person_info_operation);
			// ID 为 88888 的账号隐藏送礼、位置和礼物信息
			if (userEntity.targetId == 88888) {
				sendGiftView.setVisibility(View.GONE);
				positionView.setVisibility(View.GONE);
				giftInfoView.setVisibility(View.GONE);
			}
			else {
				// 其他账号显示送礼、位置和礼物信息
				sendGiftView.setVisibility(View.VISIBLE);
				positionView.setVisibility(View.VISIBLE);
				giftInfoView.setVisibility(View.VISIBLE);
			}
			tweetCountText = (TextView) rootView
					.findViewById(R.id.tt_person_tweet_cnt);
			tweetView = rootView.findViewById(R.id.tt_user_tweet_info);

			tweetImage = (ImageView) rootView
					.findViewById(R.id.tt_person_tweet_image);
			tweetContentText = (TextView) rootView
					.findViewById(R.id.tt_person_tweet_content);
			tweetTimeText = (TextView) rootView
					.findViewById(R.id.tt_person_tweet_createtime);

			tweetView.setOnClickListener(new UserInfoChannelListener(this));

			// getScore supplies the tweet count: 0 hides the tweet row, but the count text is
			// still set in both cases.
			int count = user.getScore();
			if (count == 0) {
				tweetView.setVisibility(View.GONE);
			}
			else {
				tweetView.setVisibility(View.VISIBLE);
			}

			String s = String.valueOf(count);

			tweetCountText.setText(s + "");
			IMCommonDefine.TweetSimpleInfo detail = user.getTweet();
			if (detail != null) {
				String content = detail.getTweetContent();
				String imageUrl = detail.getTweetImage();
				// The creation time is in seconds; multiplying by 1000L keeps the math in long.
				// For example, 1,500,000,000 × 1000 would overflow int's 2,147,483,647.
				int time = detail.getTweetCreateTime();
				tweetContentText.setText(content);
				tweetTimeText.setText(DateFormatter.formatAgo(new Date(
						time * 1000L)));
				if (TextUtils.isEmpty(imageUrl)) {
					tweetImage.setVisibility(View.GONE);
				}
				else {
					tweetImage.setVisibility(View.VISIBLE);
					// Only the first "#"-separated URL is loaded, e.g. "a.jpg#b.jpg" loads
					// "a.jpg".
					String[] iamgeUrlList = imageUrl.split("#");
					ImageLoader.getInstance().loadSizedImage(tweetImage,
							iamgeUrlList[0], R.drawable.tt_grid_default,
							user.getUserId());
				}
			}

			noGiftSendText = (TextView) rootView
					.findViewById(R.id.tt_person_info_no_gift_send);

			noGiftSendText.setOnClickListener(new GiftClickListener(this));
			// 所在学校 有数据则显示，没有数据不显示
			universityText = (TextView) rootView
					.findViewById(R.id.tt_other_info_university_content);
			universityView = rootView.findViewById(R.id.tt_other_info_university);
			// getExtra supplies the school name; the whole school row is hidden when it is empty.
			if (TextUtils.isEmpty(user.getExtra())) {
				universityView.setVisibility(View.GONE);
			}
			else {
				universityView.setVisibility(View.VISIBLE);
				universityText.setText(user.getExtra());
			}

			// 个人信息

			Users loginUserInfo = user;
			// This is where the loading dialog from onCreateView closes, but only on the branch
			// where a user was found.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Account type 2 and 1 map to the two gender labels; any other value shows an empty
			// string.
			setTextById(R.id.tt_other_info_sex_sex,
					(loginUserInfo.getAccountType() == 2) ? "女"
							: (loginUserInfo.getAccountType() == 1) ? "男"
									: "");
			CityCache.getInstance();
			setTextById(R.id.tt_other_info_position_city, CityCache.getCityName(
					loginUserInfo.getLocation(), ""));
			// Every "#" is removed from the district, e.g. "A#B" shows as "AB".
			setTextById(R.id.tt_other_info_position_area, loginUserInfo
					.getDistrict().replace("#", ""));
			setTextById(R.id.tt_other_info_age_age,
					loginUserInfo.getAge() + "岁");
		}
	}

	@Override
	public final void initData() {
	}

	@Override
	public void onIMServiceConnected() {
		// This parses only when contactIntent is still unset, then requests fresh details so that
		// a get.contact.user broadcast will refresh the page.
		if (contactIntent == null) {
			contactIntent = ToastUtil.parseContactIntent(getActivity().getIntent());
		}
		UserManager.getInstance().getUserDetail(contactIntent.getSessionId(), false);
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
		// The check skips broadcasts that arrive after the fragment has left its activity, since
		// getActivity, getString and navigation all need it attached.
		if (getActivity() == null || !isAdded()) {
			return;
		}
		// The dialog is dismissed first so every outcome below ends the wait. A missing
		// result_code defaults to -1 and so counts as a timeout.
		if (action.equals("com.telvivio.aoeququ.imlib.action.change.friend.result")) {
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			int userid = intent.getIntExtra("user_id", 0);

			int result = intent.getIntExtra("result_code", -1);

			int changeType = intent.getIntExtra("change_type", 0);

			// Success needs both result 0 and a nonzero user id. Change type 1 is checked against
			// the backup cache and type 2 against the main cache; any other type does nothing.
			if (result == 0 && userid != 0) {
				if (changeType == 1) {
					Users user = ContactCache.getInstance()
							.getBackupUser(userid);

					if (user != null) {

						ToastUtil.showToast(context, "发送成功", Toast.LENGTH_SHORT);
					}
					else {
						ToastUtil.showToast(context, "发送失败" + result, Toast.LENGTH_SHORT);

					}

				}
				else if (changeType == 2) {

					Users friendEntity = ContactCache.getInstance()
							.getUser(userid);
					if (friendEntity != null) {
						// Sends get.contact.user with result 0 so receivers of that action reload
						// their contact data.
						intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.user");
						intent.putExtra("result_code", 0);
						context.sendBroadcast(intent);

						ToastUtil.showToast(context, getString(R.string.leave_freind_ok),
								Toast.LENGTH_SHORT);
						// After the flag is cleared, this screen is replaced by MainActivity on
						// index 1, and a later back press would follow the same route.
						returnToMain = false;
						Intent i = new Intent(getActivity(), MainActivity.class);
						i.putExtra("choose_index", 1);
						i.putExtra("open_main_activity_index", 1);
						getActivity().startActivity(i);
						getActivity().finish();
					}
					else {
						ToastUtil.showToast(context, "好友操作失败 ：" + result,
								Toast.LENGTH_SHORT);
					}
				}
			}
			else if (result == -1) {
				ToastUtil.showToast(context, "操作" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			}
			else {

				if (hasFriendRelation) {
					ToastUtil.showToast(context, "操作失败 ：" + result, Toast.LENGTH_SHORT);
				}
				else {
					ToastUtil.showToast(context, "发送失败" + result, Toast.LENGTH_SHORT);
				}

			}
		}
		else if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.user")) {

			// Result 0 refreshes the page, and refreshUserInfo closes the dialog if it finds the
			// user. Other results close the dialog here: -1 shows a timeout toast and anything
			// else shows the broadcast's result_string.
			int result = intent.getIntExtra("result_code", -1);

			if (result == 0) {
				refreshUserInfo();
			}
			else if (result == -1) {
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtil.showResourceToast(context, R.string.time_out);
			}
			else {
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				String data = intent.getStringExtra("result_string");
				ToastUtil.showToast(context, data, Toast.LENGTH_SHORT);
			}
		}
		else if (action.equals("com.telvivio.aoeququ.imlib.action.report.user")) {

			// This branch handles the report result: 0 shows a success toast and closes the
			// activity, -1 means timeout, and any other code shows a failure toast.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}

			int result = intent.getIntExtra("result_code", -1);
			if (result == 0) {
				ToastUtil.showToast(getActivity(), "拉黑成功", Toast.LENGTH_SHORT);
				getActivity().finish();
			}
			else if (result == -1) {
				ToastUtil.showToast(getActivity(), getString(R.string.time_out), Toast.LENGTH_SHORT);

			}
			else {
				ToastUtil.showToast(getActivity(), "拉黑失败", Toast.LENGTH_SHORT);
			}
		}
		else if (action.equals("com.telvivio.aoeququ.imlib.send.gift")) {
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			int result = intent.getIntExtra("result_code", -1);
			if (result == 0) {
				// A successful gift triggers a new detail request, so the gift counts update
				// through the get.contact.user path; failures only close the dialog.
				UserManager.getInstance().getUserDetail(contactIntent.getSessionId(),
						false);
			}
		}
	}

	/**
	 * Returns true for every key code, but only the back key acts: it reopens MainActivity when
	 * returnToMain is false and finishes in either case.
	 */
	public final boolean onBackKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!returnToMain) {
				Intent i = new Intent(getActivity(), MainActivity.class);
				i.putExtra("choose_index", 1);
				i.putExtra("open_main_activity_index", 1);
				getActivity().startActivity(i);
			}
			getActivity().finish();
		}
		return true;
	}

	// 设置
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks every item as handled without doing anything.
		return true;
	}

	/**
	 * Asks for confirmation before deleting the friend; UserInfoDeleteCallback receives the user's
	 * answer.
	 */
	protected final void showDeleteFriendDialog() {
		ToastUtil.showConfirmDialog(context, "提示", "您是否删除该好友？",
				context.getString(R.string.yes), context
						.getString(R.string.no), new UserInfoDeleteCallback(
						this));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// No menu items are added; instead a gray popup with a delete-friend label is built and
		// dropped down under rightLayout each time the menu is created.
		LinearLayout relate = new LinearLayout(context);
		relate.setBackgroundColor(Color.GRAY);
		TextView text = new TextView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(lp);
		text.setText("刪除好友");
		text.setTextColor(Color.WHITE);
		text.setTextSize(30);
		text.setOnClickListener(new PopupDismissClickListener(this));
		relate.addView(text);
		deleteFriendPopup = new PopupWindow(relate, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		deleteFriendPopup.setFocusable(true);
		deleteFriendPopup.setOutsideTouchable(true);
		// An empty BitmapDrawable background lets the popup close on a touch outside it, together
		// with setOutsideTouchable.
		deleteFriendPopup.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		rightLayout.getLocationOnScreen(location);
		deleteFriendPopup.showAsDropDown(rightLayout);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These names must match the strings compared in onAction, since only the listed actions
		// are delivered there.
		List<String> f = new ArrayList<String>();
		f.add("com.telvivio.aoeququ.imlib.action.change.friend.result");
		f.add("com.telvivio.aoeququ.imlib.action.get.contact.user");
		f.add("com.telvivio.aoeququ.imlib.action.report.user");
		f.add("com.telvivio.aoeququ.imlib.send.gift");

		context = getActivity();
		imServiceHelper.connect(context, f, -1, this);
		// When the view already exists it is detached from its old parent and returned as is, so
		// setup and refreshUserInfo run only the first time.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		else {
			// With a non-null root, inflate attaches the layout to topContentView and returns that
			// root, so rootView is topContentView.
			rootView = inflater.inflate(R.layout.tt_fragment_user_detail,
					topContentView);

			super.initProgressBar(rootView);
			// The dialog cannot be cancelled and stays up until a broadcast handler or a
			// successful refreshUserInfo dismisses it.
			progressDialog = android.app.ProgressDialog.show(context, "请稍等...",
					"加载中...", true);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(R.style.dialog);
			progressDialog.setOnKeyListener(keyListener);
			isFriend = getActivity().getIntent().getBooleanExtra("is_friend",
					true);
			// This must be set before refreshUserInfo, which reads its session id right away.
			contactIntent = ToastUtil
					.parseContactIntent(getActivity().getIntent());
			if (isFriend) {
				this.setTitleText(context.getString(R.string.friendinfo));
			}
			else {
				this.setTitleText(context.getString(R.string.otherinfo));
			}
			this.setBackButton();
			topLeftContainer.setOnClickListener(new UserInfoBackClickListener(this));
			setLeftText(getResources().getString(R.string.top_left_back));

			// refreshUserInfo runs before the handler exists, so handler is still null during this
			// first call.
			this.refreshUserInfo();
			handler = new UserInfoHandler(this);

		}
		return rootView;
	}

	@Override
	public void onResume() {

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// This runs on every resume and replaces the back text set in onCreateView with the
			// "FROM_PAGE" extra.
			String fromPage = intent.getStringExtra("FROM_PAGE");
			setLeftText(fromPage);
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the connect call in onCreateView; afterwards onAction receives nothing more.
		imServiceHelper.disconnect(context);
	}

}
