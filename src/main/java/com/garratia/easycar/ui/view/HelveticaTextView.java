/*
 * Text view whose three constructors chain down to the three-argument one, which passes the
 * bundled "fonts/Helvetica CE Regular.ttf" asset path to TypefaceTextView along with the context,
 * attributes and style.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 使用 Helvetica CE Regular 字体的 TextView
 */
public class HelveticaTextView extends TypefaceTextView {
    public HelveticaTextView(Context context) {
        this(context, null);
    }

    public HelveticaTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelveticaTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle, "fonts/Helvetica CE Regular.ttf");
    }
}
