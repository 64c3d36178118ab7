/*
 * Receives the third-party profile after authorization and copies sex, nickname and avatar URL
 * into LoginActivity through the LoginAuthListener that created it. If registration is pending it
 * starts it, otherwise it flags the info as ready. On failure it dismisses the dialog and shows
 * the status code. Both paths end by deleting the platform authorization.
 */
package com.telvivio.aoeququ.activity;

import android.widget.Toast;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.Logger2;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

final class LoginUserInfoListener implements SocializeListeners.UMDataListener
{
    final LoginAuthListener authListener;
    
    LoginUserInfoListener(LoginAuthListener authListener)
    {
        this.authListener = authListener;
    }

    @Override
    public final void onComplete(int status, Map<String, Object> userInfo)
    {
        if (status == 200 && userInfo != null)
        {
            String temp = "";
            // Logs every key and value; temp is overwritten on each pass.
            for (String key : userInfo.keySet())
            {
                temp = "key: " + key + ";value:" + userInfo.get(key);
                Logger2.info(temp);
            }
            try
            {
                if (userInfo.get("gender") != null)
                {
                    if (userInfo.get("gender") instanceof String)
                    {
                        String temp_gender = (String)userInfo.get("gender");
                        // A String gender is matched exactly: "男" gives 1, "女" gives 2 and
                        // anything else 0. An Integer gender is stored as it is.
                        if (temp_gender.equals("男"))
                        {
                            authListener.activity.sex = 1;
                        }
                        else if (temp_gender.equals("女"))
                        {
                            authListener.activity.sex = 2;
                        }
                        else
                        {
                            authListener.activity.sex = 0;
                        }
                    }
                    else if (userInfo.get("gender") instanceof Integer)
                    {
                        authListener.activity.sex = (Integer)userInfo.get("gender");
                    }
                }
                // Keys are read in order, so later ones override earlier ones: sex over gender,
                // nickname over screen_name, headimgurl over profile_image_url.
                if (userInfo.get("sex") != null)
                {
                    // A non-Integer sex value throws here. The empty catch then skips the
                    // remaining fields and the register or ready step.
                    authListener.activity.sex = (Integer)userInfo.get("sex");
                }
                if (userInfo.get("screen_name") != null)
                {
                    authListener.activity.nickName = (String)userInfo.get("screen_name");
                }
                if (userInfo.get("nickname") != null)
                {
                    authListener.activity.nickName = (String)userInfo.get("nickname");
                }
                if (userInfo.get("profile_image_url") != null)
                {
                    authListener.activity.avatorUrl = (String)userInfo.get("profile_image_url");
                }
                if (userInfo.get("headimgurl") != null)
                {
                    authListener.activity.avatorUrl = (String)userInfo.get("headimgurl");
                }
                // With a registration waiting it starts now; otherwise infoReady records that the
                // profile has arrived.
                if (authListener.activity.registerPending)
                {
                    authListener.activity.startRegister();
                }
                else
                {
                    authListener.activity.infoReady = true;
                }
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            if (authListener.activity.mDialog != null)
            {
                authListener.activity.mDialog.dismiss();
                authListener.activity.mDialog = null;
            }
            ToastUtil.showToast(authListener.activity, "获取第三方登录信息失败，错误码：" + status, Toast.LENGTH_SHORT);

            Logger2.debug("TestData", "发生错误：" + status);
        }
        // Runs on success and on failure, so the authorization is removed after every profile
        // request.
        authListener.activity.socialService.deleteOauth(authListener.activity, authListener.shareMedia, new DeleteOauthListener(this));
    }

    @Override
    public final void onStart()
    {
    }
}
