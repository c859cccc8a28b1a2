/*
 * Activity base that connects each screen to the application's shared logic classes. During
 * onCreate it builds the Handler and registers it through the shared BaseLogicBuilder. Only after
 * that does it call initLogics, so lookups made there already see registered logics. It also
 * offers a lazily built full-screen loading overlay.
 */
package com.android.base.framework.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.base.framework.logic.BaseLogicBuilder;

/**
 * Activity 基类。每个界面有一个主线程 Handler，创建时登记到所有逻辑类，销毁时移除；
 * 逻辑类的消息在主线程交给 handleStateMessage。initLogics() 在子类 onCreate 的其余代码之前调用。
 */
public abstract class BaseActivity extends Activity {

    private Handler mHandler;

    private BaseLogicBuilder mLogicBuilder;

    private View mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleStateMessage(msg);
            }
        };
        // The builder comes from BaseApplication, so the app's Application class must extend it or
        // this cast throws ClassCastException.
        mLogicBuilder = ((BaseApplication) getApplication()).getLogicBuilder();
        mLogicBuilder.addHandlerToAllLogics(mHandler);
        initLogics();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before clearing the queue stops logics from posting new messages after the
        // pending ones are dropped, so handleStateMessage is not called on a destroyed screen.
        mLogicBuilder.removeHandlerToAllLogics(mHandler);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 在此获取逻辑类
     */
    protected void initLogics() {
    }

    /**
     * 逻辑类发来的消息，在主线程调用
     */
    protected void handleStateMessage(Message msg) {
    }

    @SuppressWarnings("unchecked")
    protected <T> T getLogicByInterfaceClass(Class<T> clazz) {
        // The lookup uses the exact interface class given at registration; a class that was never
        // registered yields null.
        return (T) mLogicBuilder.getLogicByInterfaceClass(clazz);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    /**
     * 可在任意线程调用，消息在主线程交给 handleStateMessage
     */
    protected void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    /**
     * 在内容之上盖一层加载中界面
     */
    protected void showLoadingLayout() {
        if (mLoadingLayout == null) {
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(Color.WHITE);
            // Clickable, so touches on the overlay are consumed instead of reaching the content
            // beneath it.
            layout.setClickable(true);
            layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // It is added last to the content frame, so it is drawn above the views already there;
            // later calls only toggle its visibility.
            mLoadingLayout = layout;
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }
}
