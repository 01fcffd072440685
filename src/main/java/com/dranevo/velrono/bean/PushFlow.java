package com.dranevo.velrono.bean;

import com.dranevo.velrono.base.BaseBean;

import java.util.List;

public class PushFlow extends BaseBean {
    /**
     * The read state is a string, so compare it with "0" and "1" as text, not as numbers.
     */
    public String types;//消息的状态 0：未读，1已读
    public String typebid;//消息的业务标识
    public String pushid;//推送的唯一标识
    public String sendtime;//发送时间
    public String title;//标题
    public String content;//通告内容
    public String messageType;//消息类型
    public String moduleCd;//模块CD
    public String refType;//跳转类型
    public List<String> imgUrls;//存放所有的图片
}
