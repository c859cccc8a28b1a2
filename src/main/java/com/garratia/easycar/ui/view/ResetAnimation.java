/*
 * An Animation that interpolates a view's layout height from the height it has at start to
 * targetHeight, requesting a layout on each frame.
 */
package com.garratia.easycar.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 把视图的布局高度从开始时的高度渐变到目标高度。
 */
public class ResetAnimation extends Animation {

	private View view;

	private int targetHeight;

	private int startHeight;

	public ResetAnimation(View view, int targetHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// 每次开始时读取当前高度，动画可重复使用
		startHeight = view.getHeight();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, going from 100 to 300, interpolatedTime 0.5 sets a height of 200; the int
		// cast truncates any fraction.
		view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		// Reports that bounds change, because each frame changes the layout height.
		return true;
	}
}
