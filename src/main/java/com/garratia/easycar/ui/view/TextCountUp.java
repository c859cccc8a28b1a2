/*
 * A TextView that runs the project's CountUpTimer with a 1000 ms interval and passes each tick
 * value to an optional listener. start always cancels any running timer first, so each view has at
 * most one active timer.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garratia.easycar.utils.CountUpTimer;

public class TextCountUp extends TextView {
	
	 private CountUpTimer countUpTimer;
	 
	 private OnTextCountUpListener onTextCountUpListener;
	 
	 public TextCountUp(Context context) {
		this(context, null);
	}
	 
	public TextCountUp(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextCountUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}

	private void init(Context context) {  
	   
	}
	
	public void setTextCountUpListener(OnTextCountUpListener listener) {
		onTextCountUpListener = listener;
	}

	public void start(long millis) {
		this.cancel();
		
		countUpTimer = new CountUpTimer(millis, 1000) {
			
			@Override
			public void onTick(long millis) {

				// A listener exception is printed and swallowed instead of leaving the tick
				// callback.
				try {
					if (onTextCountUpListener != null)
						onTextCountUpListener.onTick(millis);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		
		countUpTimer.start();
	}
	
	public void cancel() {
		// Does nothing when no timer exists. Clearing the field means the next start creates a new
		// timer.
		if (countUpTimer != null) {
			countUpTimer.cancel();
			countUpTimer = null;
		}
		
	}
	 
	 public interface OnTextCountUpListener {
			void onTick(long millis);
		}
}
