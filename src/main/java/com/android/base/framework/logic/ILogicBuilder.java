package com.android.base.framework.logic;

import android.os.Handler;

/**
 * 逻辑构建接口
 */
public interface ILogicBuilder {
    /**
     * 根据接口的Class对象获取想应用的对象
     *
     * @param clazz 接口的Class对象
     * @return ILogic 对象
     */
    ILogic getLogicByInterfaceClass(Class<?> clazz);

    /**
     * 向全部的逻辑类添加指定handler #ILogic.addHandler
     *
     * @param handler 指定handler
     */
    void addHandlerToAllLogics(Handler handler);

    /**
     * 向全部的逻辑类移除指定handler #ILogic.removeHandler
     *
     * @param handler 指定handler
     */
    void removeHandlerToAllLogics(Handler handler);
}
