/*
 * Describes an incoming custom message by module code, ref type and business id. It also carries
 * flags for push origin, opening a browser, re-parsing through mlink and the splash screen, and
 * all of these flags start false.
 */
package com.dranevo.velrono.config;

public class CustomMsg {
    public boolean isPush = false;
    public String custom_module_cd;
    public String custom_ref_type;
    public String custom_app_bid;
    public boolean isBrowser = false; //G2通知，是否拉取浏览器
    public boolean isMLink = false; //是否根据mlink重新解析链接
    public boolean isSplash = false;
}
