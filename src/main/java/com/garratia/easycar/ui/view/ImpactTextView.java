/*
 * A TypefaceTextView variant whose constructors all chain to the three-argument one, which gives
 * TypefaceTextView the asset path fonts/impact_0.ttf.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ImpactTextView extends TypefaceTextView {
	
	public ImpactTextView(Context context) {
		this(context, null);
	}

	public ImpactTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ImpactTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, "fonts/impact_0.ttf");
	}

}
