/*
 * Fragment counterpart of BaseActivity: it registers a main-thread Handler with every logic in the
 * application's shared builder. It routes their messages to handleStateMessage and unregisters in
 * onDestroy.
 */
package com.android.base.framework.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.android.base.framework.logic.BaseLogicBuilder;

/**
 * Fragment 基类。onCreate 中登记 Handler 并调用 initLogics()，因此 onCreateView 时逻辑类已就绪；
 * onDestroy 中移除 Handler。
 */
public abstract class BaseFragment extends Fragment {

    private Handler mHandler;

    private BaseLogicBuilder mLogicBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleStateMessage(msg);
            }
        };
        // Reads the builder through the host Activity's Application, which must be a
        // BaseApplication.
        mLogicBuilder = ((BaseApplication) getActivity().getApplication()).getLogicBuilder();
        mLogicBuilder.addHandlerToAllLogics(mHandler);
        initLogics();
    }

    @Override
    public void onDestroy() {
        // Removing the Handler from the logics before clearing its queue means no message posted
        // afterwards can reach this Fragment.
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
}
