/*
 * Modal screen that shows a seven-day sign-in cycle and reacts to the sign-in result broadcast.
 * onCreate subscribes to that broadcast and builds a handler. It then wires seven SignInDayView
 * cells with their images and titles and calls refreshSignInDays, which paints each cell from the
 * cached login user's sign-in count and state. When a success result arrives, onAction asks the
 * current day's cell to reset its image using the shared handler; any other result closes the
 * screen. The back key is swallowed.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.SignInDayView;
import com.telvivio.aoeququ.cache.ContactCache;

import java.util.ArrayList;
import java.util.List;

public class SignInPopActivity extends BaseActivity {
    /**
     * Seven cells, index 0 for day one through index 6 for day seven; filled in onCreate and
     * indexed by currentDay.
     */
    private SignInDayView[] dayViews;


    private Button confirmButton;
    private ImageView cancelView;
    /**
     * Today's cell within the cycle, from 0 to 6; set by refreshSignInDays and read again when a
     * result arrives.
     */
    private int currentDay;

    /**
     * Passed to the current day's cell in onAction; created by initHandler during onCreate.
     */
    Handler handler;

    /**
     * 刷新签到天数
     */
    private void refreshSignInDays() {
        // Total sign-in days modulo 7 picks the cell for today. For example, 9 days gives 2, so
        // the third cell is today. The count must be non-negative, or the index falls outside the
        // array.
        currentDay = (ContactCache.getInstance().getLoginUser().getSignInDays())%7;
        // Days already passed in this cycle get state 3.
        for (int i = 0; i < currentDay; i++) {
            dayViews[i].setSignIn(3);
        }
        // Sign-in state 0 gives today state 1; any other value shows today as state 3, like the
        // past days.
        if (ContactCache.getInstance().getLoginUser().getSignInState() == 0){
            dayViews[currentDay].setSignIn(1);
        } else {
            dayViews[currentDay].setSignIn(3);
        }
        // The days after today get state 2; when currentDay is 6 this loop runs zero times.
        for (int i = currentDay + 1; i < 7; i++) {
            dayViews[i].setSignIn(2);
        }

    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initHandler() {
        handler = new SignInPopHandler(this);
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
        super.onAction(action, intent, receiver);
        if (action.equals("com.telvivio.aoeququ.imlib.sign.in.result")){
            // A missing extra gives -1 and closes the screen, like any failure.
            int resultCode = intent.getIntExtra("result_code", -1);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (resultCode == 0) {
                // Success updates only today's cell, using the currentDay from the last
                // refreshSignInDays call.
                dayViews[currentDay].resetImg(handler);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onIMServiceConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_signin_pop);
        List<String> mActionList = new ArrayList<String>();
        mActionList.add("com.telvivio.aoeququ.imlib.sign.in.result");
        // Subscribes to the sign-in result action so that it is delivered to onAction.
        mServiceHelper.connect(SignInPopActivity.this, mActionList, -1, this);

        // handler must exist before a success result passes it to resetImg.
        initHandler();

        // Each cell gets three images (sign-in, not signed, signed) plus its day title; the
        // mapping of array index to view id decides which cell is which day.
        dayViews = new SignInDayView[7];
        dayViews[0] = (SignInDayView) findViewById(R.id.tt_sign_in_day_one);
        dayViews[0].setSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_one_day));
        dayViews[0].setUnSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_one_day_not));
        dayViews[0].setSignedImg(getResources().getDrawable(R.drawable.tt_sign_in_one_day_signed));
        dayViews[0].setTitle(getResources().getString(R.string.sign_in_one_day));

        dayViews[1] = (SignInDayView) findViewById(R.id.tt_sign_in_day_two);
        dayViews[1].setSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_two_day));
        dayViews[1].setUnSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_two_day_not));
        dayViews[1].setSignedImg(getResources().getDrawable(R.drawable.tt_sign_in_two_day_signed));
        dayViews[1].setTitle(getResources().getString(R.string.sign_in_two_day));

        dayViews[2] = (SignInDayView) findViewById(R.id.tt_sign_in_day_three);
        dayViews[2].setSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_three_day));
        dayViews[2].setUnSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_three_day_not));
        dayViews[2].setSignedImg(getResources().getDrawable(R.drawable.tt_sign_in_three_day_signed));
        dayViews[2].setTitle(getResources().getString(R.string.sign_in_three_day));

        dayViews[3] = (SignInDayView) findViewById(R.id.tt_sign_in_day_four);
        dayViews[3].setSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_four_day));
        dayViews[3].setUnSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_four_day_not));
        dayViews[3].setSignedImg(getResources().getDrawable(R.drawable.tt_sign_in_four_day_signed));
        dayViews[3].setTitle(getResources().getString(R.string.sign_in_four_day));

        dayViews[4] = (SignInDayView) findViewById(R.id.tt_sign_in_day_five);
        dayViews[4].setSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_five_day));
        dayViews[4].setUnSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_five_day_not));
        dayViews[4].setSignedImg(getResources().getDrawable(R.drawable.tt_sign_in_five_day_signed));
        dayViews[4].setTitle(getResources().getString(R.string.sign_in_five_day));

        dayViews[5] = (SignInDayView) findViewById(R.id.tt_sign_in_day_six);
        dayViews[5].setSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_six_day));
        dayViews[5].setUnSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_six_day_not));
        dayViews[5].setSignedImg(getResources().getDrawable(R.drawable.tt_sign_in_six_day_signed));
        dayViews[5].setTitle(getResources().getString(R.string.sign_in_six_day));

        dayViews[6] = (SignInDayView) findViewById(R.id.tt_sign_in_day_seven);
        dayViews[6].setSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_seven_day));
        dayViews[6].setUnSignInImg(getResources().getDrawable(R.drawable.tt_sign_in_seven_day_not));
        dayViews[6].setSignedImg(getResources().getDrawable(R.drawable.tt_sign_in_seven_day_signed));
        dayViews[6].setTitle(getResources().getString(R.string.sign_in_seven_day));

        confirmButton = (Button) findViewById(R.id.tt_sign_in_confirm);
        // The confirm button and the cancel image each get their own listener object, built with
        // this activity.
        confirmButton.setOnClickListener(new SignInPopSignClickListener(this));
        cancelView = (ImageView) findViewById(R.id.tt_sign_in_cancel);
        cancelView.setOnClickListener(new SignInPopCloseClickListener(this));

        // Runs last because it indexes all seven entries of dayViews, which must all be assigned
        // by now.
        refreshSignInDays();
    }

    @Override
    public void onBackPressed() {
        // 不能返回
    }
}
