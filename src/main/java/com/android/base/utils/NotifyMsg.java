package com.android.base.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 执行 单一 消息 延迟通知的类
 */
public class NotifyMsg {

	private NotifyHandler mHandler;
	private NotifyMsgListener mListener;

	// 消息
	private Message msgNotify;

	/**
	 * 基于UI线程的工作Handler消息监听器
	 *
	 */
	@SuppressLint("HandlerLeak")
	private class NotifyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 回掉业务层
			if (mListener != null) {
				mListener.onNotifyMsg(msg.what, msg.obj);
			}
		}

	}

	/**
	 * 延迟执行 消息 标识
	 *
	 */
	public NotifyMsg(NotifyMsgListener listener) {
		mListener = listener;
		// The Handler binds to the Looper of the constructing thread. Construct this on a thread
		// that has a Looper; callbacks run there.
		mHandler = new NotifyHandler();
	}

	
	/**
	 * 按照指定消息，参数 延迟指定时间执行类
	 * 
	 * @param what 消息
	 * @param obj 参数
	 */
	public void putMsg(final int what, final Object obj) {
		// Default delay is 5000 ms. A putMsg made while one is pending removes pending messages
		// with the new what, so only the last call fires. A pending message under another what
		// still fires.
		putMsg(what, 5000, obj);
	}

	
	/**
	 * 按照指定消息，参数 延迟指定时间执行类
	 * 
	 * @param what 消息
	 * @param delayMillis 延迟时间
	 * @param obj 参数
	 */
	public void putMsg(final int what, final long delayMillis, final Object obj) {
		// 在有消息 等待执行的时候
		if (msgNotify != null
				&& (msgNotify.getWhen() - SystemClock.uptimeMillis()) > 0) {

			// 移除等待执行的消息
			mHandler.removeMessages(what);
		}

		// 当前消息
		msgNotify = mHandler.obtainMessage(what, obj);
		// 插入下次消息
		mHandler.sendMessageDelayed(msgNotify, delayMillis);
	}

	public interface NotifyMsgListener {
		
		/**
		 * 任务回调监听器
		 * 
		 * @param what 消息
		 * @param obj 参数
		 */
		void onNotifyMsg(int what, Object obj);
	}

}
