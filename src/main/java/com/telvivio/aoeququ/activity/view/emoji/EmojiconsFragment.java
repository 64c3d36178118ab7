package com.telvivio.aoeququ.activity.view.emoji;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.telvivio.aoeququ.activity.view.emoji.util.Emojicon;

/**
 * Edits an input field from the emoji keyboard: input puts an emoji at the cursor (replacing a
 * selection), backspace deletes like the delete key.
 */
public class EmojiconsFragment {

    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }

    public static void backspace(EditText editText) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    /** Told when the keyboard's delete key is pressed. */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }
}
