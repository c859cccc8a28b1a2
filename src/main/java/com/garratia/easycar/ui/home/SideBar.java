/*
 * Draws the letters in equal vertical slots and maps the touch Y position to a slot index.
 * dispatchTouchEvent keeps the pressed index in choose, and onDraw uses it to colour the active
 * letter. The listener and the overlay TextView are told only when the index changes; lifting or
 * cancelling the touch clears the highlight, the background and the overlay. letters is static, so
 * assigning it affects every SideBar.
 */
package com.garratia.easycar.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条。字母来自 letters（由页面按城市首字母设置），
 * 触摸到某个字母时通知监听器，并在 setTextView 给的浮层上显示该字母。
 */
public class SideBar extends View {

	/* 索引字母 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/**
	 * -1 means no letter is pressed, so no letter is highlighted.
	 */
	private int choose = -1;

	private Paint paint = new Paint();

	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters == null || letters.length == 0) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal share of the height; for example, 540 px over 27 letters gives
		// 20 px slots.
		float singleHeight = (float) height / letters.length;
		// The text size is 80% of the smaller of the slot height and the view width, so a letter
		// fits in both directions.
		float textSize = Math.min(singleHeight * 0.8f, width * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
			float yPos = singleHeight * i + singleHeight / 2f + textSize / 2f;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// The paint is reset after each letter, which is why every setting is applied again at
			// the top of the loop.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (letters == null || letters.length == 0) {
			return super.dispatchTouchEvent(event);
		}
		final int action = event.getAction();
		final int oldChoose = choose;
		// For example, y=105 with height 540 and 27 letters gives index 5. A touch dragged above
		// or below the view gives an index out of range, which the check below filters out.
		final int touchedIndex = (int) (event.getY() / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(Color.parseColor("#33000000"));
			// Only moving into a new in-range slot notifies anyone, so holding on one letter fires
			// once.
			if (oldChoose != touchedIndex && touchedIndex >= 0 && touchedIndex < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[touchedIndex]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[touchedIndex]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = touchedIndex;
				invalidate();
			}
			break;
		}
		// Every touch is consumed, so this view receives the rest of the gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
