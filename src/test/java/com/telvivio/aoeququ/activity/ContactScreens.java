package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivio.aoeququ.AppHost;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does on the nearby, friend and group screens, for their tests: find a text on the
 * screen or in the dialog, tap it or the row it stands in, type into the dialog.
 */
public final class ContactScreens {
    private ContactScreens() {
    }

    /** The first shown TextView whose text is exactly this one, under root; null if none. */
    public static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The row (child of a list) that shows this text. */
    public static View row(View shown) {
        View v = shown;
        while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row that shows this text, as the list passes a tap on. */
    public static void tapRow(Activity activity, String text) {
        View row = row(text(activity, text));
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppHost.run(300);
    }

    /** Taps the button (text) in the row that shows rowText. */
    public static void tapInRow(Activity activity, String rowText, String button) {
        text(row(text(activity, rowText)), button).performClick();
        AppHost.run(300);
    }

    /** Starts the last activity of this type that `from` started (others it started are dropped); null if none. */
    public static Activity open(Activity from, Class<? extends Activity> type) {
        android.content.Intent found = null;
        android.content.Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        return found == null ? null : AppHost.start(found);
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the dialog on screen, or "" if none is showing. */
    public static String dialogText() {
        Dialog d = dialog();
        if (d == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Types into the dialog's field and taps its button. */
    public static void dialogType(String input) {
        EditText field = find(dialog().getWindow().getDecorView(), EditText.class);
        field.setText(input);
    }

    public static void dialogTap(String button) {
        text(dialog().getWindow().getDecorView(), button).performClick();
        AppHost.run(300);
    }

    /** Taps the item of the dialog's list that reads this text. */
    public static void dialogPick(String item) {
        android.widget.ListView list = find(dialog().getWindow().getDecorView(), android.widget.ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                AppHost.run(300);
                return;
            }
        }
        throw new AssertionError("no item " + item + " in the dialog");
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
