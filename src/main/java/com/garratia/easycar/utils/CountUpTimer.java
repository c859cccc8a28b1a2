/*
 * Reports elapsed time to a subclass at a fixed interval through a Handler that reposts one
 * message to itself. start records the start instant and posts the first message, each handled
 * message calls onTick and schedules the next, and cancel removes the pending message to end the
 * chain.
 */
package com.garratia.easycar.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

@SuppressLint("HandlerLeak")
public abstract class CountUpTimer {

	private final long mCountupInterval;
	/**
	 * Added to each reported value, so a resumed timer continues counting from it rather than from
	 * zero.
	 */
	private final long mMillisBaseline;
	private long mStartTime;
	private static final int MSG = 1;

	public CountUpTimer(long millisBaseline, long countUpInterval) {
		this.mMillisBaseline = millisBaseline;
		this.mCountupInterval = countUpInterval;
	}

	public final void cancel() {
		mHandler.removeMessages(MSG);
	}

	public synchronized final CountUpTimer start() {
		mStartTime = SystemClock.elapsedRealtime();
		mHandler.sendMessage(mHandler.obtainMessage(MSG));
		return this;
	}

	public abstract void onTick(long millisElapsed);

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			synchronized (CountUpTimer.this) {
				final long upMillis = mMillisBaseline + SystemClock.elapsedRealtime() - mStartTime;
				final long lastTickStart = SystemClock.elapsedRealtime();
				onTick(upMillis);

				// take into account user's onTick taking time to execute
				long delay = lastTickStart + mCountupInterval - SystemClock.elapsedRealtime();

				// special case: user's onTick took more than interval to
				// complete, skip to next interval
				while (delay < 0)
					delay +=mCountupInterval;
				 

				// With a 1000 ms interval and an onTick taking 2500 ms, delay goes -1500, -500,
				// then 500, so the ticks that fell behind are skipped rather than run in a burst.
				sendMessageDelayed(obtainMessage(MSG), delay);
			}
		}
	};
}
