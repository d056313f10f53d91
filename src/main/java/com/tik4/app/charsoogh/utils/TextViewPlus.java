package com.tik4.app.charsoogh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that the list layouts use.
 */
public class TextViewPlus extends TextView {

    /**
     * This two-argument constructor is the one layout inflation calls.
     */
    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
