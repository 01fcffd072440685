/*
 * Callback that BaseRouteType.filter runs when a module is neither Weex nor H5.
 */
package com.dranevo.velrono.listener;

/**
 * 跳转本地接口回调
 */
public interface NativeLinstener {
    void routeNative();
}
