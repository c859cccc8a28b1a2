/*
 * Base for logic classes: keeps the Context given by init and a list of Handlers, and broadcasts
 * each result message to all of them.
 */
package com.android.base.framework.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 逻辑类基类。结果以消息发给所有已登记的 Handler，每个 Handler 收到自己的一份 Message。
 * 可在任意线程调用 sendMessage。
 */
public abstract class BaseLogic implements ILogic {

    protected Context mContext;

    /**
     * CopyOnWriteArrayList lets sendMessage iterate on a worker thread while screens add or remove
     * Handlers on the main thread.
     */
    private final List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void addHandler(Handler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    @Override
    public void removeHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    protected void sendMessage(Message msg) {
        for (Handler handler : mHandlers) {
            Message copy = Message.obtain();
            // Each Handler needs its own copy because one Message object can be queued only once;
            // the message passed in is itself never sent.
            copy.copyFrom(msg);
            handler.sendMessage(copy);
        }
    }

    protected void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        sendMessage(msg);
    }

    protected void sendEmptyMessage(int what) {
        sendMessage(what, null);
    }
}
