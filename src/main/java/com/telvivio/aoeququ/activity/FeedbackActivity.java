/*
 * Shows a feedback form: a header whose back button closes the screen, an emoji-capable text box
 * and a submit button, tied to the default conversation of a Umeng FeedbackAgent. Text input and
 * submit handling live in separate listener classes that receive this activity. syncConversation
 * and showResultDialog give those classes package-level access to syncing the conversation and to
 * a confirmation dialog, whose confirm button is handled by FeedbackExitCallback.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

public class FeedbackActivity extends BaseActivity
{

    String content;

    private View header = null;
    private View backView = null;
    private TextView backText = null;
    private TextView titleView = null;
    private TextView nextView = null;

    EmojiconEditText feedbackEdit = null;
    private Button submitButton = null;
    TextView sizeView = null;

    /**
     * Created in onCreate. conversation holds the agent's default conversation, which
     * syncConversation syncs through FeedbackSyncListener.
     */
    private FeedbackAgent feedbackAgent = null;
    Conversation conversation = null;

    void showResultDialog(String message)
    {
        // FeedbackExitCallback handles the confirm button of the result dialog.
        ToastUtil.showConfirmDialog(this, message, getString(R.string.sure), new FeedbackExitCallback(this));
    }

    /**
     * Relies on conversation having been set in onCreate.
     */
    void syncConversation()
    {
        conversation.sync(new FeedbackSyncListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_feedback);

        header = findViewById(R.id.tt_feedback_header);
        backText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);
        backView = header.findViewById(R.id.tt_register_header_back);
        backView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FeedbackActivity.this.finish();
            }
        });

        titleView = (TextView) header.findViewById(R.id.tt_register_header_title);
        titleView.setText(R.string.feedback);

        nextView = (TextView) header.findViewById(R.id.tt_register_header_next);
        // The shared header's next button is hidden; submitting goes through submitButton instead.
        nextView.setVisibility(View.GONE);

        // The conversation is obtained before any listener is attached, so syncConversation has
        // one once the user can interact.
        feedbackAgent = new FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();

        feedbackEdit = (EmojiconEditText) findViewById(R.id.tt_feedback_text);
        // The watcher receives this activity, so it can reach sizeView and other package-visible
        // fields.
        feedbackEdit.addTextChangedListener(new CharCountWatcher(this));

        sizeView = (TextView) findViewById(R.id.tt_feedback_size);

        submitButton = (Button) findViewById(R.id.tt_feedback_submit);
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
    }

    @Override
    protected void initHandler()
    {
    }

    @Override
    public void onIMServiceConnected()
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
