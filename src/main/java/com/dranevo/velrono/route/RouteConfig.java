/*
 * String keys for routing: moduleType and refType values checked by the route types, and moduleCd
 * keys in RouteManager's map. Matching uses equals or equalsIgnoreCase, so these values must agree
 * with the text of the module-detail response.
 */
package com.dranevo.velrono.route;

/**
 * 路由配置
 */
public class RouteConfig {
    //weex的
    public final static String weex = "Weex";

    /**
     * refType value that BaseRouteType.filter sends to WebViewActivity; it is also the moduleCd
     * key for RouteTypeH5.
     */
    public final static String H5 = "H5";

    //首页
    public final static String Home = "Home";
    //订单
    public final static String OrderManager = "OrderMngr";
    //登陆
    public final static String Login = "Register";
    //财务
    public final static String FinanceManager = "FinanceMngr";
    //个人
    public final static String Profile = "Profile";
    //消息中心
    public final static String Message = "Message";
    /**
     * ================ETC====================
     */
    public final static String EtcHome = "EtcHome";
    public final static String EtcActivityMngr = "EtcActivityMngr";  //我的办理
    public final static String EtcApplyMngr = "EtcApplyMngr";   //申请办理
    public final static String EtcApply = "EtcApply";   //申请办理


    public final static String Carousel = "Carousel";   //轮播图

}
