/*
 * Requests temporary OSS upload credentials and stores the parsed reply in the shared
 * MyApplication.ossTokenResponse. The call is asynchronous. The field keeps its previous value
 * until the reply arrives, so code that reads it right after getOssToken returns may still see the
 * old token or null.
 */
package com.dranevo.velrono.config;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.bean.OssTokenResponse;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;

import java.util.HashMap;
import java.util.Map;

public class OssConfig{

    /**
     * The device model and brand are sent as request parameters, each passed through
     * StringUtil.removeNull.
     */
    public static void getOssToken(){
        Map<String, String> map = new HashMap<>();
        map.put("model", StringUtil.removeNull(Build.MODEL));
        map.put("vendor", StringUtil.removeNull(Build.BRAND));

        VolleyModel.volleyPost(DataInfaceConfig.getInstance().token,
                map, new VolleyResult() {
                    @Override
                    public void onSuccess(String result) {
                        // The whole reply body is mapped with fastjson onto OssTokenResponse,
                        // whose ossToken field holds the nested credentials.
                        MyApplication.ossTokenResponse = JSON.parseObject(result, OssTokenResponse.class);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        error.printStackTrace();
                        // On failure the shared field is cleared, so readers find null rather than
                        // an earlier token.
                        MyApplication.ossTokenResponse = null;
                    }
                });
    }

}
