/*
 * Builds an OSS client for the endpoint held in the application's token response, with credentials
 * supplied on demand by STSGetter. It returns null when there is no token response or its prefix
 * is null or empty, so callers must check the result before use.
 */
package com.dranevo.velrono.utils.alioss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.dranevo.velrono.MyApplication;

public class OssUtils {
    public static OSS initOSS() {
        OSS oss = null;
        OSSCredentialProvider credentialProvider = new STSGetter();
        if (MyApplication.ossTokenResponse != null && MyApplication.ossTokenResponse.fileUrlPrefix != null
                && !"".equals(MyApplication.ossTokenResponse.fileUrlPrefix) && credentialProvider != null) {
            // The file URL prefix is used unchanged as the client endpoint.
            String endpoint = MyApplication.ossTokenResponse.fileUrlPrefix;

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
            conf.setSocketTimeout(15 * 1000); // socket超时15秒。
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。
            oss = new OSSClient(MyApplication.getContext(), endpoint, credentialProvider, conf);

        }
        return oss;
    }
}
