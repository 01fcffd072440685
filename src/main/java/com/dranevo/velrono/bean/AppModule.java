package com.dranevo.velrono.bean;

import com.dranevo.velrono.base.BaseBean;

/**
 * @描述:App模块实体类 欢迎页模块、启动类模块、登录页模块、首页模块、超登页模块
 */
public class AppModule extends BaseBean {
    /**
     * moduleCd, moduleType and refType are codes held as strings, so compare them with equals(),
     * never with ==.
     */
    public String activityCd;//对应活动CD
    public String moduleCd;//模块CD 101欢迎页模块、102启动类模块、103登录页模块、104首页模块、105超值特惠模块
    public String moduleType;//模块类型 2融合、不填或者1原生
    public String h5Url;//活动模块点击入口
    public String refId;//对应的内容业务标识;若是具体商品id；若是跳转H5，则为H5的text值
    public String refType;//跳转类型 82-链接到融合页的模块；84-链接到模块的子页面；85-链接到模块的总入口；86-链接到模块的H5页面；87-链接到具体跳转id
    public String fallbackUrl;//weex兜底页URL 根模块为必填；weex模块则不填
    public String disclaimerTitle;//免责声明标题
    public String disclaimerCon;//免责声明内容
    public int showLogin;//是否跳转登录 根模块返回1，表示跳转；weex模块返回0，表示不跳转
    public String inviteCode;//若设置此项，在登录成功后提交邀请码
    public String maintTitle;//系统维护标题
    public String maintCon;//系统维护内容
}
