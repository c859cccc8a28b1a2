/*
 * A TypefaceTextView variant whose constructors all chain to the three-argument one, which passes
 * no font path and leaves the typeface choice to TypefaceTextView.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class HelveticaRegularTextView extends TypefaceTextView {
	public HelveticaRegularTextView(Context context) {
		this(context, null);
	}

	public HelveticaRegularTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HelveticaRegularTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
