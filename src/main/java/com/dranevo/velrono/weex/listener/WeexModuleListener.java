package com.dranevo.velrono.weex.listener;

import com.taobao.weex.bridge.JSCallback;

public interface WeexModuleListener {
    /**
     * 获取TokenServer
     */
    Object getTokenServer();

    /**
     * 获取AccountId
     */
    Object getAccountId();

    /**
     * 设置标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 拨打电话
     *
     * @param phone
     */
    void callPhone(String phone);

    /**
     * 拍照或者打开相册
     *
     * @param maxNum
     * @param type
     * @param js
     */
    void takePicturesAndAlbum(int maxNum, String type, JSCallback js);
}
