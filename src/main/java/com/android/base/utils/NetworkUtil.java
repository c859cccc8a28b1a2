/*
 * Reports whether the device's active network is connected, using ConnectivityManager.
 */
package com.android.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtil {

    /**
     * Network 是否可用
     * @param context 上下文
     */
    public static boolean checkNetwork(Context context) {
        // 实例化系统网络类
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取网络对象，用来 知道 是否 网络可用
        NetworkInfo net = conn.getActiveNetworkInfo();

        // No active network gives a null info object, which counts as offline.
        if (net != null) {
            return net.isConnected();
        }

        return false;
    }
}
