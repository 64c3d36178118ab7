/*
 * A TextView subclass that adds only a context-only constructor and no behaviour.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.widget.TextView;

public class ExpendTextView extends TextView {

    public ExpendTextView(Context context) {
        super(context);
    }

}
