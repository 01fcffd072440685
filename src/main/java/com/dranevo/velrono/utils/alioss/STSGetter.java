/*
 * Supplies OSS federation credentials from the STS token fields kept in the application's token
 * response, read again on every call to getFederationToken.
 */
package com.dranevo.velrono.utils.alioss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.utils.StringUtil;

public class STSGetter  extends OSSFederationCredentialProvider {

    @Override
    public OSSFederationToken getFederationToken() {
        try {
            // Without a token response, the provider returns null instead of a token.
            if (MyApplication.ossTokenResponse != null) {
                String accessKeyId = "";
                String accessKeySecret = "";
                String securityToken = "";
                String expiration = "";
                // When the nested token is null, a token with four empty strings is returned
                // rather than null.
                if (MyApplication.ossTokenResponse.ossToken != null) {
                    accessKeyId = StringUtil.removeNull(MyApplication.ossTokenResponse.ossToken.accessKeyId);
                    accessKeySecret = StringUtil.removeNull(MyApplication.ossTokenResponse.ossToken.accessKeySecret);
                    securityToken = StringUtil.removeNull(MyApplication.ossTokenResponse.ossToken.securityToken);
                    expiration = StringUtil.removeNull(MyApplication.ossTokenResponse.ossToken.expiration);
                }
                // The expiration text is passed through as stored, without being parsed here.
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
            } else return null;
        } catch (Exception ex) {
            // Any exception while reading the fields is printed and yields a null token.
            ex.printStackTrace();
            return null;
        }
    }
}
