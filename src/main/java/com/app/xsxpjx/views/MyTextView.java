package com.app.xsxpjx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The article text view of LizhiFragment (a plain TextView under the app's own name).
 */
public class MyTextView extends TextView {

    /**
     * All three constructors are kept so XML can inflate it with or without a style.
     */
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
