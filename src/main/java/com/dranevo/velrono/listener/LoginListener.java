/*
 * Callback contract with one method, called to report that a login has completed.
 */
package com.dranevo.velrono.listener;

/**
 * 登录接口回调
 */
public interface LoginListener {
    void logged();
}
