/*
 * Same Handler registration, message routing and logic lookup as BaseActivity, for screens that
 * host support-library Fragments; it has no loading overlay.
 */
package com.android.base.framework.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.android.base.framework.logic.BaseLogicBuilder;

/**
 * 与 BaseActivity 相同的约定，基于 support 库的 FragmentActivity。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private Handler mHandler;

    private BaseLogicBuilder mLogicBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleStateMessage(msg);
            }
        };
        // Requires the Application to be a BaseApplication; the builder it returns is shared by
        // all screens.
        mLogicBuilder = ((BaseApplication) getApplication()).getLogicBuilder();
        mLogicBuilder.addHandlerToAllLogics(mHandler);
        initLogics();
    }

    @Override
    protected void onDestroy() {
        // Unregister first, then drop queued messages, so none arrive after destruction.
        mLogicBuilder.removeHandlerToAllLogics(mHandler);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void initLogics() {
    }

    protected void handleStateMessage(Message msg) {
    }

    @SuppressWarnings("unchecked")
    protected <T> T getLogicByInterfaceClass(Class<T> clazz) {
        return (T) mLogicBuilder.getLogicByInterfaceClass(clazz);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected void sendMessage(Message msg) {
        // Can be called from any thread; the message is handled on the main thread by
        // handleStateMessage.
        mHandler.sendMessage(msg);
    }
}
