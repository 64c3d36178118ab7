package com.telvivio.aoeququ.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

/**
 * One day of the weekly sign-in popup. Its state picks the image: 1 = today, still to sign
 * (sign-in image), 2 = a later day (not-signed image), 3 = signed (signed image).
 */
public class SignInDayView extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;
    private Drawable signInImg;
    private Drawable unSignInImg;
    private Drawable signedImg;
    private int signIn;

    public SignInDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.tt_sign_in_day, this, true);
        imageView = (ImageView) findViewById(R.id.tt_sign_in_day_image);
        titleView = (TextView) findViewById(R.id.tt_sign_in_day_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSignInImg(Drawable drawable) {
        signInImg = drawable;
        showImage();
    }

    public void setUnSignInImg(Drawable drawable) {
        unSignInImg = drawable;
        showImage();
    }

    public void setSignedImg(Drawable drawable) {
        signedImg = drawable;
        showImage();
    }

    public void setSignIn(int state) {
        signIn = state;
        showImage();
    }

    /**
     * Today has just been signed: the day turns to its signed image with a short pop, and the
     * handler then gets 5013, which closes the popup.
     */
    public void resetImg(Handler handler) {
        setSignIn(3);
        ScaleAnimation animation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300L);
        imageView.startAnimation(animation);
        if (handler != null) {
            handler.sendEmptyMessage(5013);
        }
    }

    private void showImage() {
        Drawable drawable;
        if (signIn == 1) {
            drawable = signInImg;
        } else if (signIn == 3) {
            drawable = signedImg;
        } else {
            drawable = unSignInImg;
        }
        imageView.setImageDrawable(drawable);
    }
}
