/*
 * Callback pair through which VolleyModel reports a request's outcome.
 */
package com.dranevo.velrono.volley;

import com.android.volley.VolleyError;

/**
 * 对外接口
 * 
 */
public interface VolleyResult {
	public void onSuccess(String response);

	public void onFail(VolleyError error);
}
