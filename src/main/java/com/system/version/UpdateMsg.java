/*
 * Version-check reply parsed from JSON: update needed or forced, change log, download link and
 * store option.
 */
package com.system.version;

import com.dranevo.velrono.base.BaseBean;

public class UpdateMsg extends BaseBean {
	public boolean isUpdate= false;			// 是否强制更新，true为强制更新
	public boolean needUpdate;  //是否更新
	public String updateLog;  //更新log
	public String downloadUrl; //下载地址
	public int useStoreUpdate;//1为在应用市场更新
	public String storePageName;//应用市场包名

}
