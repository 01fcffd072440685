/*
 * Sends GET and POST requests through Volley and answers through a VolleyResult. Every request
 * gets the same client fields: appType, version, sourceType, fromWhere, and tokenServer unless the
 * caller already set one. volleyGet and volleyPost unwrap the JSON envelope into ResultBean and
 * report success only on status "200", passing on just the result field. The HasResponse variants
 * accept any parseable body and pass on the whole raw response. Each request waits up to
 * requestTime milliseconds, is never retried, and each answered request is printed by showLog.
 */
package com.dranevo.velrono.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.bean.ResultBean;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求工具类
 * 
 */
public class VolleyModel {

	/**
	 * Read by showLog on each response; when false, nothing is printed.
	 */
	private static boolean isShowLog = true;

	/**
	 * Timeout in milliseconds given to DefaultRetryPolicy for all four request kinds, so 10000
	 * means ten seconds without a reply.
	 */
	private static int requestTime = 10000; // 请求等待时间

	/**
	 * The caller's map is modified: the common fields are written into it and stay there after the
	 * call. A tokenServer already in the map is kept, so a caller can send a different token.
	 */
	public static void volleyGet(final String url,
			final Map<String, String> params, final VolleyResult volleyResult) {
		StringBuffer ursBuffer = new StringBuffer(url);
		ursBuffer.append("?");
		/** 客户端类型 */
		params.put("appType", "0");
		/** 版本信息 */
		params.put("version", MyApplication.version);
		/** 来源 */
		params.put("sourceType", "1");
		params.put("fromWhere", "APP");
		if (!params.containsKey("tokenServer")) {
			params.put("tokenServer", MyApplication.getTokenServer());
		}
		// i counts entries so that every pair except the last gets a trailing "&". With {page=2}
		// plus the five added fields there are six entries, and only the sixth is appended bare.
		// Order follows the map's iteration order, and keys are appended unencoded.
		int i = 0;
		for (Map.Entry<String, String> entrys : params.entrySet()) {
			String key = StringUtil.removeNull(entrys.getKey());
			String value = StringUtil.removeNull(entrys.getValue());
			// The value is form-encoded, so "a b&c" becomes "a+b%26c" and cannot split the query.
			value = URLEncoder.encode(value);
			i++;
			if (i < params.size()) {
				ursBuffer.append(key + "=" + value + "&");
			} else {
				ursBuffer.append(key + "=" + value);
			}
		}
		VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, ursBuffer
				.toString(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				showLog("GET", url, params, response);
				// The null test comes first so status and message are never read from a missing
				// bean.
				ResultBean resultBean = JSON.parseObject(response,
						ResultBean.class);
				if (resultBean == null
						|| !StringUtil.removeNull(resultBean.status).equals(
								"200")) {
					// A refusal shows the server's message, then reports failure with a plain
					// VolleyError whose message is the raw response body; this is the shape
					// isRefused recognises.
					ToastUtil.showToast(MyApplication.getContext(),
							StringUtil.removeNull(resultBean == null ? null
									: resultBean.message));
					if (volleyResult != null) {
						volleyResult.onFail(new VolleyError(response));
					}
					return;
				}
				if (volleyResult != null) {
					// On status "200" the caller receives only the envelope's result field, not
					// the whole body.
					volleyResult.onSuccess(StringUtil
							.removeNull(resultBean.result));
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (volleyResult != null) {
					volleyResult.onFail(error);
				}
			}
		});
		// Zero retries and a 0.0 backoff multiplier mean a failed or timed-out request is sent
		// once and never repeated.
		volleyRequest.setRetryPolicy(new DefaultRetryPolicy(requestTime, 0,
				0.0f));
		VolleySingleton.getVolleySingleton(MyApplication.getContext())
				.addToRequestQueue(volleyRequest);
	}

	/**
	 * Parameters travel in the request body and the URL is used as given; response handling
	 * matches volleyGet.
	 */
	public static void volleyPost(final String url,
			final Map<String, String> params, final VolleyResult volleyResult) {
		VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						showLog("POST", url, params, response);
						ResultBean resultBean = JSON.parseObject(response,
								ResultBean.class);
						if (resultBean == null
								|| !StringUtil.removeNull(resultBean.status)
										.equals("200")) {
							ToastUtil.showToast(MyApplication.getContext(),
									StringUtil.removeNull(resultBean == null ? null
											: resultBean.message));
							if (volleyResult != null) {
								volleyResult.onFail(new VolleyError(response));
							}
							return;
						}
						if (volleyResult != null) {
							volleyResult.onSuccess(StringUtil
									.removeNull(resultBean.result));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (volleyResult != null) {
							volleyResult.onFail(error);
						}
					}
				}) {
			// Same fields and tokenServer rule as volleyGet, but written into the caller's map
			// inside getParams, the hook Volley reads form parameters from, rather than before
			// queuing.
			@Override
			protected Map<String, String> getParams() {
				params.put("sourceType", "1");
				params.put("version", MyApplication.version);
				params.put("appType", "0");
				params.put("fromWhere", "APP");
				if (!params.containsKey("tokenServer")) {
					params.put("tokenServer", MyApplication.getTokenServer());
				}
				return params;
			}
		};
		volleyRequest.setRetryPolicy(new DefaultRetryPolicy(requestTime, 0,
				0.0f));
		VolleySingleton.getVolleySingleton(MyApplication.getContext())
				.addToRequestQueue(volleyRequest);
	}

	/**
	 * Same query as volleyGet, but status is not checked. Any body that parses as a ResultBean,
	 * even one with an error status, goes whole to onSuccess, so the caller must inspect status
	 * itself.
	 */
	public static void volleyGetHasResponse(String url,
			final Map<String, String> params, final VolleyResult volleyResult) {
		StringBuffer ursBuffer = new StringBuffer(url);
		ursBuffer.append("?");
		/** 客户端类型 */
		params.put("appType", "0");
		/** 版本信息 */
		params.put("version", MyApplication.version);
		/** 来源 */
		params.put("sourceType", "1");
		params.put("fromWhere", "APP");
		if (!params.containsKey("tokenServer")) {
			params.put("tokenServer", MyApplication.getTokenServer());
		}
		int i = 0;
		for (Map.Entry<String, String> entrys : params.entrySet()) {
			String key = StringUtil.removeNull(entrys.getKey());
			String value = StringUtil.removeNull(entrys.getValue());
			value = URLEncoder.encode(value);
			i++;
			if (i < params.size()) {
				ursBuffer.append(key + "=" + value + "&");
			} else {
				ursBuffer.append(key + "=" + value);
			}
		}
		VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, ursBuffer
				.toString(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				showLog("GET", url, params, response);
				ResultBean resultBean = JSON.parseObject(response,
						ResultBean.class);
				// A null parse ends with a toast and no callback.
				if (resultBean != null) {
					if (volleyResult != null) {
						volleyResult.onSuccess(response);
					}
				} else {
					ToastUtil.showToast(MyApplication.getContext(),
							StringUtil.removeNull(resultBean == null ? null
									: resultBean.message));
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (volleyResult != null) {
					volleyResult.onFail(error);
				}
			}
		});
		volleyRequest.setRetryPolicy(new DefaultRetryPolicy(requestTime, 0,
				0.0f));
		VolleySingleton.getVolleySingleton(MyApplication.getContext())
				.addToRequestQueue(volleyRequest);
	}

	/**
	 * POST counterpart of volleyGetHasResponse: body parameters are handled as in volleyPost, and
	 * any parseable body is passed whole to onSuccess.
	 */
	public static void volleyPostHasResponse(final String url,
			final Map<String, String> params, final VolleyResult volleyResult) {
		VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						showLog("POST_Response", url, params, response);
						ResultBean resultBean = JSON.parseObject(response,
								ResultBean.class);
						if (resultBean != null) {
							if (volleyResult != null) {
								volleyResult.onSuccess(response);
							}
						} else {
							ToastUtil.showToast(
									MyApplication.getContext(),
									StringUtil.removeNull(resultBean == null ? null
											: resultBean.message));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (volleyResult != null) {
							// The error is printed only when a callback was supplied.
							System.out.println("VolleyError ============= "
									+ error.getMessage());
							error.printStackTrace();
							volleyResult.onFail(error);
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				params.put("sourceType", "1");
				params.put("version", MyApplication.version);
				params.put("appType", "0");
				params.put("fromWhere", "APP");
				if (!params.containsKey("tokenServer")) {
					params.put("tokenServer", MyApplication.getTokenServer());
				}
				return params;
			}
		};
		volleyRequest.setRetryPolicy(new DefaultRetryPolicy(requestTime, 0,
				0.0f));
		VolleySingleton.getVolleySingleton(MyApplication.getContext())
				.addToRequestQueue(volleyRequest);
	}

	/**
	 * 是否服务端拒绝（status不为200）时get、post传给onFail的错误：其消息已提示过。
	 * Volley自己的失败是VolleyError的子类，或带有原因。
	 */
	public static boolean isRefused(VolleyError error) {
		// The check compares the exact class, so a subclass such as TimeoutError returns false
		// even without a cause.
		return error.getClass() == VolleyError.class && error.getCause() == null;
	}

	/**
	 * Prints the request type, the URL as passed in (for GET, without the built query), every
	 * parameter including the added fields, and the body.
	 */
	private static void showLog(String requestType, String realUrl,
			Map<String, String> params, String response) {
		if (isShowLog == false) {
			return;
		}
		StringBuffer logBuffer = new StringBuffer();
		logBuffer
				.append("#######################获取数据日志 开始###############################"
						+ "\n");
		logBuffer.append("请求类型:" + requestType + "\n");
		logBuffer.append("请求地址:" + realUrl + "\n");
		logBuffer.append("请求参数:" + "\n");
		for (Map.Entry<String, String> entrys : params.entrySet()) {
			String key = StringUtil.removeNull(entrys.getKey());
			String value = StringUtil.removeNull(entrys.getValue());
			// 不在日志中输出登录令牌
			if ("tokenServer".equals(key)) {
				value = "***";
			}
			System.out.println();
			logBuffer.append(key + "→" + value + "\n");
		}
		logBuffer.append("\n");
		logBuffer.append("请求结果:" + response + "\n");
		logBuffer
				.append("#######################获取数据日志 结束###############################"
						+ "\n");
		System.out.println(logBuffer.toString());
	}

}
