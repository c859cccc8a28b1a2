/*
 * Pull-to-refresh loading layout that switches between the header image and the progress view
 * through the state hooks it overrides. The pull and reset hooks show the image, and the release
 * and refreshing hooks show the progress view. When the mode is PULL_FROM_END, both helpers hide
 * both views whatever the state. The drawable-set and pull-scale hooks do nothing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

/**
 * The only constructor takes a mode, a scroll direction and attrs, and no (Context, AttributeSet)
 * constructor exists, so this view cannot be inflated from XML; the lint check is suppressed for
 * that reason.
 */
@SuppressLint("ViewConstructor")
public class CarLoadingLayout extends LoadingLayout {

	public CarLoadingLayout(Context context, Mode mode,
			Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
	}

	@Override
	protected int getDefaultDrawableResId() {
		// Default drawable used for the header image.
		return R.drawable.refresh_c0;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		
	}

	@Override
	protected void pullToRefreshImpl() {
		showHeaderImage();
	}

	@Override
	protected void refreshingImpl() {
		showHeaderProgress();
	}

	@Override
	protected void releaseToRefreshImpl() {
			showHeaderProgress();
	}

	@Override
	protected void resetImpl() {
			showHeaderImage();
	}

	private void showHeaderImage() {
		// For PULL_FROM_END both views are hidden, so nothing is shown in either state.
		if (isPullRefresh()) {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.GONE);
		} else {
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
		}
	}

	private void showHeaderProgress() {
		// Mirrors showHeaderImage: in PULL_FROM_END both views stay hidden, otherwise only the
		// progress view is shown.
		if (isPullRefresh()) {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.GONE);
		} else {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isPullRefresh() {
		// mMode is inherited; PULL_FROM_END is the only mode that hides both views.
		return mMode == Mode.PULL_FROM_END;
	}
}
