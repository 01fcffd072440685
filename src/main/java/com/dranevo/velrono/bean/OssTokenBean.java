/*
 * Carries temporary OSS access credentials and their expiration; it is nested inside
 * OssTokenResponse.
 */
package com.dranevo.velrono.bean;

import com.dranevo.velrono.base.BaseBean;

public class OssTokenBean extends BaseBean {
    public String securityToken;
    public String accessKeyId;
    public String accessKeySecret;
    public String expiration;
}
