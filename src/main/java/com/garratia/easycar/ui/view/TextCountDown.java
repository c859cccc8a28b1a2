/*
 * A TextView that runs an Android CountDownTimer with one-second ticks and passes each tick and
 * the finish to an optional listener. It stores the last reported remaining time in millis, so
 * pause and resume can continue from that point. cancel clears that stored time and pause does
 * not.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextCountDown extends TextView {
	
	 private long millis;
	 // 倒计时
	 private CountDownTimer countDownTimer;
	 
	 private OnTextCountDownListener onTextCountDownListener;
	 
	 public TextCountDown(Context context) {
		this(context, null);
	}
	 
	public TextCountDown(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextCountDown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}

	private void init(Context context) {  
	   
	}
	
	public void setTextCountDownListener(OnTextCountDownListener listener) {
		onTextCountDownListener = listener;
	}

	public void start(long millis) {
		// cancel sets the field millis to 0, but the argument was already evaluated, so resume's
		// start(millis) still uses the saved value.
		this.cancel();
		
		countDownTimer = new CountDownTimer(millis, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Stored so resume can restart from here, with a precision of one tick. For
				// example, a pause 300 ms after a tick that reported 7000 resumes at 7000.
				TextCountDown.this.millis = millisUntilFinished;

				try {
					if (onTextCountDownListener != null)
						onTextCountDownListener.onTick(millisUntilFinished);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				TextCountDown.this.millis = 0;

				try {
					if (onTextCountDownListener != null)
						onTextCountDownListener.onFinish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		countDownTimer.start();
	}
	
	public void pause() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		} 
	}
	
	public void resume() {
		// Before the first tick or after cancel, millis is 0, so this starts a timer of zero
		// length.
		start(millis);
	}
	
	public void cancel() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		
		millis = 0;
	}
	 
	 public interface OnTextCountDownListener {
			void onTick(long millisUntilFinished);
			void onFinish();
		}
}
