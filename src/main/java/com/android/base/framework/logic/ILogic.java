package com.android.base.framework.logic;

import android.content.Context;
import android.os.Handler;

/**
 * 逻辑层顶级接口
 */
public interface ILogic {
    /**
     * 初始化逻辑类
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 将指定handler 添加到 逻辑类内Handler容器中
     * @param handler 用于刷新UI的handler
     */
    void addHandler(Handler handler);

    /**
     * 将指定handler 从 逻辑类内Handler容器中移除
     * @param handler 用于刷新UI的handler
     */
    void removeHandler(Handler handler);

}
