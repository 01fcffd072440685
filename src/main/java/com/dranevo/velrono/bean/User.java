/*
 * Logged-in user record kept in MyApplication.user. PcFragment reads portrait, nickName and
 * tenantName for its header, and it writes pushDisableFlag whenever the push switch changes. The
 * record nests a Business and keeps its timestamps as strings.
 */
package com.dranevo.velrono.bean;

import com.dranevo.velrono.base.BaseBean;

public class User extends BaseBean{
    public String tenantId;
    public String tenantName;
    public String accountId;
    public String userId;
    public String name;
    public String nickName;
    public String mobile;
    public String loginName;
    public Business business;
    public String portrait;
    public String tokenServer;
    public int pushDisableFlag;//推送开关 0:开启, 1:关闭
    public int loginType;
    public String myInviteCode;//我的邀请码
    public int passwordUnsetted;//1：密码未设置，其他值有密码
    public int accountMode;//帐号模式：1=单一模式(一个手机号只允许注册一个账户),2=多账户模式(一个手机号可注册多个账户)
    public String createTime;
    public String updateTime;
}
