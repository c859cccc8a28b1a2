/*
 * Registry that maps interface classes to logic instances. It is used to look logics up and to add
 * or remove a screen's Handler on all of them at once.
 */
package com.android.base.framework.logic;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 逻辑构建基类。子类在 init(Context) 中用 registerLogic 登记各逻辑类。
 */
public abstract class BaseLogicBuilder implements ILogicBuilder {

    private final Map<Class<?>, ILogic> mLogics = new LinkedHashMap<Class<?>, ILogic>();

    private final Context mContext;

    public BaseLogicBuilder(Context context) {
        mContext = context;
        // mContext is assigned before init runs, so registerLogic calls made from init can pass it
        // on.
        init(context);
    }

    protected abstract void init(Context context);

    /**
     * 登记逻辑类并以构建者的 Context 初始化它
     */
    protected void registerLogic(Class<?> interfaceClass, ILogic logic) {
        logic.init(mContext);
        // Registering the same interface twice replaces the earlier logic.
        mLogics.put(interfaceClass, logic);
    }

    @Override
    public ILogic getLogicByInterfaceClass(Class<?> clazz) {
        return mLogics.get(clazz);
    }

    @Override
    public void addHandlerToAllLogics(Handler handler) {
        // Only logics registered at this moment receive the Handler.
        for (ILogic logic : mLogics.values()) {
            logic.addHandler(handler);
        }
    }

    @Override
    public void removeHandlerToAllLogics(Handler handler) {
        for (ILogic logic : mLogics.values()) {
            logic.removeHandler(handler);
        }
    }
}
