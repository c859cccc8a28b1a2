/*
 * A CheckBox whose touch and key handlers return false, so the view neither toggles nor consumes
 * those events; only code that calls setChecked changes its state. Unconsumed touch events pass
 * back to the parent view.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * 只显示选中状态的 CheckBox：不响应触摸和按键，选中状态只能由代码 setChecked 改变。
 */
public class InertCheckBox extends CheckBox {

	public InertCheckBox(Context context) {
		super(context);
	}

	public InertCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InertCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Not calling super skips the toggle, and returning false leaves the event unhandled.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
