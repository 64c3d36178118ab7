package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.task.AsyncUploadLogFileTask;

/**
 * Counts taps down; when easterEggLimit reaches 0 the counter is reset and the log file upload
 * starts.
 */
final class AboutUploadLogClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    AboutUploadLogClickListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

    @Override
    public final void onClick(View v)
    {
        // When isEasterEggEnabled is false the counter is reset instead of decremented.
        if (AboutActivity.isEasterEggEnabled())
        {
            activity.easterEggLimit--;
        }
        else
        {
            AboutActivity.resetEasterEgg(activity);
        }
        if (activity.easterEggLimit == 0)
        {
            AboutActivity.resetEasterEgg(activity);
            ToastUtil.showToast(activity, "上传log文件中", 0);
            (new AsyncUploadLogFileTask(activity)).execute(new Void[0]);
        }
    }
}
