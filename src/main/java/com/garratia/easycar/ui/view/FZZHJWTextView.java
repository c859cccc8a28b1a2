/*
 * A TypefaceTextView variant whose constructors all chain to the three-argument one, which gives
 * TypefaceTextView the asset path fonts/FZZHJW.ttf.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class FZZHJWTextView extends TypefaceTextView {
	
	public FZZHJWTextView(Context context) {
		this(context, null);
	}

	public FZZHJWTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FZZHJWTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, "fonts/FZZHJW.ttf");
	}

}
