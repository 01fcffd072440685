/*
 * Parsed from the oss/token reply in OssConfig.getOssToken. It holds the bucket location details
 * plus the temporary credentials in ossToken.
 */
package com.dranevo.velrono.bean;

import com.dranevo.velrono.base.BaseBean;

public class OssTokenResponse extends BaseBean {
    public String bucket;
    public String fileUrlPrefix;//oss域名+bucket
    public String bucketEndPoint;//存储桶根路径
    public String region;
    public OssTokenBean ossToken;
}
