/*
 * Fetches the tenant's business list and, when it is not empty, stores its first entry as the
 * current user's business. It then moves from the given activity to MainActivity.
 */
package com.dranevo.velrono.volley;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.activity.MainActivity;
import com.dranevo.velrono.bean.Business;
import com.dranevo.velrono.bean.ResultBean;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.utils.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolleyPublicFunction {

	/**
	 * 获取租户下业务列表
	 */
	public static void listTenantBizs(final Activity activity) {
		// The request goes through volleyGetHasResponse, so the raw body is parsed again here and
		// checked with AppUtil.checkResultBean before result is read as a Business list.
		Map<String, String> params = new HashMap<>();
		params.put("withAllBizs", "false");
		VolleyModel.volleyGetHasResponse(
				DataInfaceConfig.getInstance().listTenantBizs, params,
				new VolleyResult() {
					@Override
					public void onSuccess(String response) {
						ResultBean result = JSON.parseObject(response,
								ResultBean.class);
						if (AppUtil.checkResultBean(result)) {
							List<Business> business = JSON.parseArray(
									result.result, Business.class);
							// An empty or missing list, like a failed request, leaves the user on
							// the current activity.
							if(business!=null&&business.size()>0){
								MyApplication.user.business = business.get(0);
								Intent intent = new Intent(activity,
								MainActivity.class);
						activity.startActivity(intent);
						activity.finish();
							}
							
						}
					}

		 			@Override
					public void onFail(VolleyError error) {
				 
					}
				});

	}
}
