/*
 * A RadioGroup that manages RadioButtons found anywhere among its descendants, not only its direct
 * children. addView collects them recursively and attaches childListener to each. When a button
 * becomes checked, uncheckOthers clears the rest, checkedId is updated and the group listener is
 * called. protectFromCheckedChange keeps the unchecks that this triggers from re-entering that
 * logic.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：RadioButton 可以嵌在子布局（如标签格）里，不必是直接子视图。
 * 选中其中一个会取消其它的选中，并通知 OnCheckedChangeListener。
 */
public class FlowRadioGroup extends RadioGroup {

	/**
	 * Filled only by collectButtons, which addView calls; getCheckedRadioButtonId and
	 * uncheckOthers rely on this list, not on the base class.
	 */
	private final List<RadioButton> buttons = new ArrayList<RadioButton>();

	/**
	 * Stays NO_ID until a button is checked; unchecking a button never resets it.
	 */
	private int checkedId = View.NO_ID;

	/* 取消其它按钮时不再重复处理 */
	private boolean protectFromCheckedChange = false;

	private OnCheckedChangeListener onCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Uncheck events are ignored, so only the button that became checked drives the
			// change.
			if (protectFromCheckedChange || !isChecked) {
				return;
			}
			uncheckOthers(buttonView);
			checkedId = buttonView.getId();
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(FlowRadioGroup.this, checkedId);
			}
		}
	};

	public interface OnCheckedChangeListener {
		void onCheckedChanged(FlowRadioGroup group, int checkedId);
	}

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	@Override
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The base class adds the child first, and then its whole subtree is searched for buttons.
		super.addView(child, index, params);
		// 布局加载时子视图先建好再加入，所以嵌套的按钮此时都已存在
		collectButtons(child);
	}

	private void collectButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			buttons.add(button);
			button.setOnCheckedChangeListener(childListener);
			// A button already checked in the layout becomes the current one, and any later
			// checked button replaces it.
			if (button.isChecked()) {
				uncheckOthers(button);
				checkedId = button.getId();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectButtons(group.getChildAt(i));
			}
		}
	}

	private void uncheckOthers(CompoundButton checked) {
		// The flag surrounds the loop, so each setChecked(false) callback returns early in
		// childListener.
		protectFromCheckedChange = true;
		for (RadioButton button : buttons) {
			if (button != checked && button.isChecked()) {
				button.setChecked(false);
			}
		}
		protectFromCheckedChange = false;
	}
}
