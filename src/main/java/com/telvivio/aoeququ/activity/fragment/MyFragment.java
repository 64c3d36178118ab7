/*
 * Drives the "me" tab: it builds the layout once, fills profile data and counts from ContactCache
 * and PrefsHelper, and sends each tap to a matching activity. onCreateView stores the host as
 * context4, connects serviceHelper with eight broadcast actions and this fragment as listener,
 * then inflates or reuses rootView. Later refreshes come from onIMServiceConnected and from
 * onAction, both of which use context4 and the views set up in onCreateView. onDestroy disconnects
 * the helper with the same context.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.ChannelActivity;
import com.telvivio.aoeququ.activity.FillPersonInfoActivity;
import com.telvivio.aoeququ.activity.GiftExchangeInfoActivity;
import com.telvivio.aoeququ.activity.LoginActivity;
import com.telvivio.aoeququ.activity.MainActivity;
import com.telvivio.aoeququ.activity.MyCoinActivity;
import com.telvivio.aoeququ.activity.MyFriendActivity;
import com.telvivio.aoeququ.activity.MyGroupActivity;
import com.telvivio.aoeququ.activity.NewFriendActivity;
import com.telvivio.aoeququ.activity.PrizeActivity;
import com.telvivio.aoeququ.activity.SettingActivity;
import com.telvivio.aoeququ.activity.fragment.tweetview.ShareCallback;
import com.telvivio.aoeququ.activity.view.SharePopupWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends MainFragment implements View.OnClickListener, TTServiceHelper.OnIMServiceListner {

    /**
     * Kept across view recreation: when onCreateView runs again it detaches this view from its old
     * parent and returns it instead of inflating a new one.
     */
    private View rootView = null;
    private View contentView;
    private View settingView;
    private View myGroundView;
    private View myCoinView;
    private View prizeView;
    private View myFriendView;
    private View myGroupView;
    private View newFriendView;
    private View shareView;
    private View fillInfoView;
    private View giftView;

    private TextView myFriendCountText;
    private TextView myGroupCountText;
    private TextView myCoinCountText;
    private TextView newFriendCountText;
    private TextView fillInfoNoticeText;

    /**
     * Host activity captured in onCreateView; it is null before that, and onAction and onClick
     * rely on it.
     */
    Context context4;

    /**
     * Connected in onCreateView with the action list and this listener, and disconnected in
     * onDestroy.
     */
    private TTServiceHelper serviceHelper = new TTServiceHelper();
    ShareCallback shareCallback = new MyFragmentShareCallback(this);
    private SharePopupWindow sharePopupWindow;

    /**
     * Passed to CommonUtils.shareApp just before the share popup is shown.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.telvivio.aoeququ.social.service");

    /**
     * Always shows the content area and hides the progress bar, even when the service or login
     * user is null. The profile, counts, badge and fill-info row are filled only when both are
     * present.
     */
    private void refreshUserInfo(TTService theApp) {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        hideProgressBar();
        if (theApp != null) {
            Users user = ContactCache.getInstance().getLoginUser();
            if (user != null) {
                TextView userNickName = (TextView) rootView.findViewById(R.id.fg_me_nickName);
                TextView user_id = (TextView) rootView.findViewById(R.id.fg_me_userid);
                ImageView portraitImg = (ImageView) rootView.findViewById(R.id.fg_me_user_portrait);
                userNickName.setText(user.getName());
                user_id.setText(String.valueOf(user.getUserId()));

                // The avatar URL is read from the user's remark field.
                String imgUrl = user.getRemark();
                ToastUtil.displayAvatar(portraitImg, imgUrl, 0);
                RelativeLayout userContainer = (RelativeLayout) rootView.findViewById(R.id.fg_user_container);
                // Each refresh sets a new listener on the header, which replaces the previous one.
                userContainer.setOnClickListener(new MyInfoClickListener(this));

                // Counts are read again from the cache on every refresh, so they follow contact
                // and group changes reported by broadcasts.
                myCoinCountText.setText("" + ContactCache.getInstance().getLoginUser().getPraiseCount());
                myFriendCountText.setText("" + ContactCache.getInstance().getUserList().size());
                myGroupCountText.setText("" + ContactCache.getInstance().getGroupList().size());
                updateUnreadBadge();

                // Below 100 the notice shows the value as a percentage, e.g. 60 gives "60%" in the
                // string; 100 or more hides the row.
                int percent = CommonUtils.getUserItemHeight(ContactCache.getInstance().getLoginUser());
                if (percent < 100) {
                    fillInfoNoticeText.setText(getString(R.string.fill_person_info_notice, percent + "%"));
                    fillInfoView.setVisibility(View.VISIBLE);
                } else {
                    fillInfoView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sums friend notices and phone-contact notices, e.g. 2 + 3 shows "5"; a total of 0 hides the
     * badge. The same total is pushed to the host's tab indicator, which requires the host to be a
     * MainActivity.
     */
    private void updateUnreadBadge() {
        int friendNoticeCnt = PrefsHelper.getFriendNoticeCnt(getActivity());
        int phoneContactCnt = PrefsHelper.getPhoneContactCnt(getActivity());
        int total = friendNoticeCnt + phoneContactCnt;
        if (total > 0) {
            newFriendCountText.setText(String.valueOf(total));
            newFriendCountText.setVisibility(View.VISIBLE);
        } else {
            newFriendCountText.setVisibility(View.GONE);
        }
        MainActivity activity = (MainActivity) getActivity();
        activity.setMeTabNotify(total);
    }

    @Override
    public final void initData() {
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
        // Broadcasts can arrive while the fragment is detached; without this check the casts,
        // getString and finish calls below would run without an activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Only result_code 0 shows the dialog; a missing extra falls back to -1 and is ignored.
        if (action.equals("com.telvivio.aoeququ.imlib.action.server.off")) {
            int result = intent.getIntExtra("result_code", -1);
            if (result == 0) {
                MainActivity activity = (MainActivity) getActivity();
                activity.showLoginElsewhereDialog();
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.login.result")) {
            refreshUserInfo(serviceHelper.getIMService());
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.user.off")) {
            // The progress dialog is dismissed before the result is checked, so it closes on both
            // success and failure.
            int result = intent.getIntExtra("result_code", -1);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result == 0) {
                // On success, login_state is written with a synchronous commit before the service
                // logs out. The login screen is then opened and the host finished.
                SharedPreferences sp = context4.getSharedPreferences("sp_data", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("login_state", false);
                editor.commit();
                serviceHelper.getIMService().logout();
                startActivity(new Intent(context4, LoginActivity.class));
                getActivity().finish();
            } else {
                // Reuses result to hold the string resource id for the error toast.
                result = R.string.exit_error;
                ToastUtil.showToast(context4, context4.getString(result), Toast.LENGTH_SHORT);
            }
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.user.info.change")) {
            // Besides refreshing, this saves the user to preferences. The new-friend tap also
            // sends this action, so its cleared count shows up through here.
            refreshUserInfo(serviceHelper.getIMService());
            PrefsHelper.saveUser(context4);
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.server.phone.contact")) {
            // Phone-contact and friend-request notices only change the badge, so a full refresh is
            // not needed.
            updateUnreadBadge();
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.get.friend.change.request")) {
            updateUnreadBadge();
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.get.contact.user")) {
            refreshUserInfo(serviceHelper.getIMService());
        } else if (action.equals("com.telvivio.aoeququ.imlib.action.contact.change")) {
            refreshUserInfo(serviceHelper.getIMService());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.openMyGroundPage) {
            Intent intent = new Intent(context4, ChannelActivity.class);
            // -1 is sent as the channel id together with the login user's id to open the user's
            // own page.
            intent.putExtra("channel_id", -1);
            intent.putExtra("user_id", ContactCache.getInstance().getLoginUserId());
            startActivity(intent);
        } else if (v.getId() == R.id.openSettingPage) {
            startActivity(new Intent(context4, SettingActivity.class));
        } else if (v.getId() == R.id.openMyCoinPage) {
            startActivity(new Intent(context4, MyCoinActivity.class));
        } else if (v.getId() == R.id.openPrize) {
            startActivity(new Intent(context4, PrizeActivity.class));
        } else if (v.getId() == R.id.tt_my_fragment_my_friend) {
            startActivity(new Intent(context4, MyFriendActivity.class));
        } else if (v.getId() == R.id.tt_my_fragment_my_group) {
            startActivity(new Intent(context4, MyGroupActivity.class));
        } else if (v.getId() == R.id.openMyNewFriendPage) {//还需要清空提醒数字
            // Only the friend notice count is reset. The phone-contact count stays, so the badge
            // can still show that part after this tap.
            PrefsHelper.setFriendNoticeCnt(getActivity(), 0);
            Intent broadIntent = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
            getActivity().sendBroadcast(broadIntent);
            startActivity(new Intent(context4, NewFriendActivity.class));
        } else if (v.getId() == R.id.openSharePage) {
            // Share content is set up on socialService before a new popup is created for each tap
            // and anchored to the bottom of rootView.
            CommonUtils.shareApp(getActivity(), socialService);
            sharePopupWindow = new SharePopupWindow(getActivity(), shareCallback);
            sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else if (v.getId() == R.id.tt_my_fragement_fill_persion_info) {
            startActivity(new Intent(getActivity(), FillPersonInfoActivity.class));
        } else if (v.getId() == R.id.openMyGift) {
            Intent intent = new Intent(getActivity(),GiftExchangeInfoActivity.class);
            // The extras open the gift screen for the login user with is_mine set.
            intent.putExtra("operation_type",3);
            intent.putExtra("user_id", ContactCache.getInstance().getLoginUserId());
            intent.putExtra("is_mine",true);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These strings must match the branches in onAction, which ignores any other action.
        List<String> actionList = new ArrayList<>();
        actionList.add("com.telvivio.aoeququ.imlib.action.server.off");
        actionList.add("com.telvivio.aoeququ.imlib.action.login.result");
        actionList.add("com.telvivio.aoeququ.imlib.action.user.off");
        actionList.add("com.telvivio.aoeququ.imlib.action.user.info.change");
        actionList.add("com.telvivio.aoeququ.imlib.action.server.phone.contact");
        actionList.add("com.telvivio.aoeququ.imlib.action.get.friend.change.request");
        actionList.add("com.telvivio.aoeququ.imlib.action.get.contact.user");
        actionList.add("com.telvivio.aoeququ.imlib.action.contact.change");
        context4 = getActivity();
        // Runs on every onCreateView, including when rootView is reused.
        serviceHelper.connect(context4, actionList, -1, this);

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so the kept root is removed from its previous
            // container before it is returned again.
            parent.removeView(rootView);
        } else {
            // Inflated into topContentView from the base fragment. The progress bar is set up here
            // so refreshUserInfo can hide it later.
            rootView = inflater.inflate(R.layout.tt_fragment_my, topContentView);
            super.initProgressBar(rootView);

            //我的资料
            contentView = rootView.findViewById(R.id.fg_content);

            //我的广场
            myGroundView = rootView.findViewById(R.id.openMyGroundPage);
            myGroupCountText = (TextView) rootView.findViewById(R.id.my_group_cnt);
            myFriendCountText = (TextView) rootView.findViewById(R.id.my_friend_cnt);
            myGroundView.setOnClickListener(this);
            // Counts are written once here from the cache; refreshUserInfo keeps them current
            // afterwards.
            myFriendCountText.setText("" + ContactCache.getInstance().getUserList().size());
            myGroupCountText.setText("" + ContactCache.getInstance().getGroupList().size());

            //设置
            settingView = rootView.findViewById(R.id.openSettingPage);
            settingView.setOnClickListener(this);

            // The content stays hidden until refreshUserInfo runs after the service connects or a
            // broadcast arrives.
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }

            //页面标题，显示"我"
            setTitleText(context4.getString(R.string.page_me));

            //我的币
            myCoinView = rootView.findViewById(R.id.openMyCoinPage);
            myCoinView.setOnClickListener(this);
            myCoinCountText = (TextView) rootView.findViewById(R.id.tt_my_coin_cnt);
            // Reads the login user directly, so a login user must already be cached when the view
            // is first built.
            myCoinCountText.setText("" + ContactCache.getInstance().getLoginUser().getPraiseCount());

            //兑奖
            prizeView = rootView.findViewById(R.id.openPrize);
            prizeView.setOnClickListener(this);

            //我的好友
            myFriendView = rootView.findViewById(R.id.tt_my_fragment_my_friend);
            myFriendView.setOnClickListener(this);
            //我的群
            myGroupView = rootView.findViewById(R.id.tt_my_fragment_my_group);
            myGroupView.setOnClickListener(this);
            //新的朋友
            newFriendView = rootView.findViewById(R.id.openMyNewFriendPage);
            newFriendView.setOnClickListener(this);
            shareView = rootView.findViewById(R.id.openSharePage);
            shareView.setOnClickListener(this);
            newFriendCountText = (TextView) rootView.findViewById(R.id.tt_my_new_friend_cnt);
            // Must come after newFriendCountText is assigned, since it writes to that view.
            updateUnreadBadge();
            //完善个人信息
            fillInfoView = rootView.findViewById(R.id.tt_my_fragement_fill_persion_info);
            fillInfoView.setOnClickListener(this);
            fillInfoNoticeText = (TextView) rootView.findViewById(R.id.tt_person_fill_info_notice);
            giftView = rootView.findViewById(R.id.openMyGift);
            giftView.setOnClickListener(this);

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Uses the same context4 that was passed to connect.
        serviceHelper.disconnect(context4);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onIMServiceConnected() {
        // Refreshes only if the view exists; refreshUserInfo looks up its views through rootView.
        if (rootView != null) {
            TTService theApp = serviceHelper.getIMService();
            if (theApp != null) {
                refreshUserInfo(theApp);
            }
        }
    }

    /**
     * Listener for share posts, built with a reference to this fragment.
     */
    SocializeListeners.SnsPostListener snsPostListener = new SocialShareListener(this);

}
