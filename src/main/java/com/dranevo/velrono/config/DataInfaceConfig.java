/*
 * Central table of server endpoint URLs, reached through the lazily built singleton from
 * getInstance. The static SERVER_URL base is joined with service prefixes (common, gam, account,
 * tenant) and then with fixed paths, grouped by area: common system calls, sharing, login, and
 * tenant station settings. Every URL is an instance field computed once, when the single instance
 * is constructed. So SERVER_URL has to hold its final value before the first getInstance call; any
 * change after that does not reach these strings.
 */
package com.dranevo.velrono.config;

public class DataInfaceConfig {

    /**
     * A static, mutable flag that starts as true.
     */
    public static boolean isDebug = true;
    /**
     * A complete address that is not built from SERVER_URL, so it can be used before the base
     * address is known.
     */
    public static String getServerUrl = "https://api.example/velrono/services/common/v1/system/getApiAddress";
    /**
     * Starts empty. If the instance is built while it is still empty, every endpoint below is only
     * a relative path such as "common/v1/city/listAllProvinces".
     */
    public static String SERVER_URL = "";

    /**
     * Each prefix reads SERVER_URL when this object is constructed. For example, a base of "X/"
     * gives "X/common/".
     */
    public final String common = SERVER_URL + "common/";
    public final String gam = SERVER_URL + "gam/";
    public final String account = SERVER_URL + "account/";
    public final String tenant = SERVER_URL + "tenant/";

    /**
     * 公共部分接口地址
     **/
    public String listAllProvinces = common + "v1/city/listAllProvinces"; //查询所有省份信息接口
    /**
     * Each endpoint is its service prefix plus a versioned path. With base "X/", this one becomes
     * "X/common/v1/city/listCityAllCounties".
     */
    public String listCityAllCounties = common + "v1/city/listCityAllCounties";//所有县区市信息接口
    public String listProvinceAllCities = common + "v1/city/listProvinceAllCities";//所有县区市信息接口
    public String addPushFlowReadLog = common + "v1/message/addPushFlowReadLog"; //标记已读
    public String clearPushFlowMessage = common + "v1/message/clearPushFlowMessage"; //清除全部消息
    public String getMyPushMessageList = common + "v1/message/getMyPushMessageList"; //消息列表
    public String getMyPushMessageStatistics = common + "v1/message/getMyPushMessageStatistics"; //是否有未读消息
    public String checkAppVersion = common + "v1/system/checkAppVersion";//检测版本更新
    public String getApiAddress = common + "v1/system/getApiAddress";//获取地址接口
    public String getModuleDetail = common + "v1/system/getModuleDetail";//模块配置信息查询
    public String getPageCarouselList = common + "v1/system/getPageCarouselList";//模块个性化配置查询
    public String sendSmsCode = common + "v1/system/sendSmsCode";//发送验证码
    public String token = common + "v1/oss/token";//获取oss鉴权

    /**
     * 分享部分
     **/
    public String afterShareCallBack = gam + "v1/share/afterShareCallBack"; //分享后调用
    public String getShareInfo = gam + "v1/share/getShareInfo";//获取分享的内容

    /**
     * 登录部分接口地址
     **/
    public String getByTokenServer = account + "v1/auth/getByTokenServer";//获取用户信息
    public String loginByMobile = account + "v1/auth/loginByMobile";//验证码登录
    public String loginByTokenServer = account + "v1/auth/loginByTokenServer"; //一键登录
    public String logout = account + "v1/auth/logout";//登出
    public String resetPassword = account + "v1/auth/resetPassword";//修改密码
    public String updateAccountPushFlag = account + "v1/auth/updateAccountPushFlag";//"accountId","pushDisableFlag":0; 0:开启, 1:关闭

    /**
     * 驿站部分接口地址
     **/
    public String getTenantBase = tenant + "v1/base/getTenantBase";//查询租户基本信息
    public String listTenantBizs = tenant + "v1/base/listTenantBizs";//查询租户支持的业务配置
    public String saveTenantBase = tenant + "v1/base/saveTenantBase";//保存租户信息
    public String getStationDetail = tenant + "v1/inspect/getStationDetail";//获取驿站信息
    public String getStationJoinConfig = tenant + "v1/inspect/getStationJoinConfig";//获取驿站业务配置
    public String getStationWorkConfig = tenant + "v1/inspect/getStationWorkConfig";//获取驿站营业时间
    public String listBizTypes = tenant + "v1/inspect/listBizTypes";//接入的业务类型
    public String listStationWorkdays = tenant + "v1/inspect/listStationWorkdays";//站点营业时间
    public String saveStationDetail = tenant + "v1/inspect/saveStationDetail";//保存驿站信息
    public String saveStationJoinConfig = tenant + "v1/inspect/saveStationJoinConfig";//保存站点业务配置
    public String saveStationWorkConfig = tenant + "v1/inspect/saveStationWorkConfig";//保存站点营业配置

    /**
     * 新增接口地址
     **/
    public String checkCaptchaCodeFlag = SERVER_URL + "common/v1/auth/checkCaptchaCodeFlag";
    /**
     * These entries join SERVER_URL directly with "common/...". They produce the same kind of
     * address as the common prefix and are fixed at construction in the same way.
     */
    public String getCaptchaCode = SERVER_URL + "common/v1/auth/getCaptchaCode";
    public String sendSmsCode_new = SERVER_URL + "common/v1/auth/sendSmsCode";
    public String validateCaptchaCode = SERVER_URL + "common/v1/auth/validateCaptchaCode";

    /**
     * The field is volatile, so a thread that sees it as non-null also sees a fully constructed
     * object, with its URL fields already set.
     */
    private static volatile DataInfaceConfig instance;

    /**
     * Double-checked locking: the first null check avoids taking the lock once the instance
     * exists. The second check, made inside the lock, stops two threads that both saw null from
     * building two instances.
     */
    public static DataInfaceConfig getInstance() {
        if (instance == null) {
            synchronized (DataInfaceConfig.class) {
                if (instance == null) {
                    instance = new DataInfaceConfig();
                }
            }
        }
        return instance;
    }
}
