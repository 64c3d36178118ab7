/*
 * Counts quick taps in the activity's easterEggLimit field. When the count reaches zero it shows a
 * toast and starts an AsyncUploadLogFileTask to upload the log file.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.task.AsyncUploadLogFileTask;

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
        // A tap that is not within 500 ms of the previous one resets the counter instead of
        // decrementing it.
        if (AboutActivity.isFastDoubleClick())
        {
            activity.easterEggLimit--;
        }
        else
        {
            activity.easterEggLimit = 2;
        }
        // Trace: a slow tap sets 2, the next fast tap gives 1, and another fast tap gives 0, which
        // starts the upload. The counter is then set back to 2, so two more fast taps upload
        // again.
        if (activity.easterEggLimit == 0)
        {
            activity.easterEggLimit = 2;
            ToastUtil.showToast(activity, "上传log文件中", Toast.LENGTH_SHORT);
            (new AsyncUploadLogFileTask(activity)).execute(new Void[0]);
        }
    }
}
