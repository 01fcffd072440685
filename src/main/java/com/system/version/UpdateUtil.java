/*
 * Runs the app's update check: it posts the device model and brand to the version endpoint, parses
 * the reply into UpdateMsg and, when needUpdate is set, shows a dialog with the change log that
 * can only be closed through its two buttons. Confirming opens the store page when useStoreUpdate
 * is 1 and a store package is given, and otherwise starts a background APK download. A failure to
 * open the store falls back to the same download, because launchAppDetail rethrows. Declining a
 * forced update exits the app after two seconds; a failed request is only printed.
 */
package com.system.version;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.utils.DensityUtil;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;

import java.util.HashMap;
import java.util.Map;

public class UpdateUtil {
	/**
	 * 检查更新业务方法
	 * @param context
	 */
	public static void checkUpdate(final Context context) {

		// Null model or brand values are passed through removeNull before they are sent.
		Map<String,String> map = new HashMap<String,String>();
		map.put("model", StringUtil.removeNull(Build.MODEL));
		map.put("vendor",  StringUtil.removeNull(Build.BRAND));
		VolleyModel.volleyPost(DataInfaceConfig.getInstance().checkAppVersion, map, new VolleyResult() {
			@Override
			public void onSuccess(String result) {
				final UpdateMsg updateMsg=JSON.parseObject(result, UpdateMsg.class);
				// A reply that parses to null is ignored, so no dialog appears.
				if(updateMsg==null){
					return;
				}
				if(updateMsg.needUpdate){

					String msg= StringUtil.removeNull(updateMsg.updateLog);
					final Dialog dialog;
					View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
					dialog = new Dialog(context, R.style.BaseDialogStyle);
					dialog.setContentView(view);

					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams p = dialogWindow.getAttributes();  
					// The dialog takes 80% of the first value from getDimension; for example, 1080
					// gives 864.
					p.width = (int) (DensityUtil.getDimension(context)[0] * 0.80); 
					dialogWindow.setAttributes(p);

					// Neither back nor an outside tap closes the dialog, so a forced update cannot
					// be skipped that way.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
					TextView tvView = view.findViewById(com.velrono.base.R.id.info);
					tvView.setText(msg);

					Button yesBtn = view.findViewById(R.id.update_yes);
					yesBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// If external storage is not mounted, neither the store nor the
							// download is tried, but the dialog still closes.
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

								try{
									// The store path needs both the flag equal to 1 and a
									// non-empty store package; a blank package goes straight to
									// the download.
									if(updateMsg.useStoreUpdate==1 && !StringUtil.removeNull(updateMsg.storePageName).equals("")){
										launchAppDetail("com.dranevo.velrono", updateMsg.storePageName, context);
									}else{
										ApkUpdateUtils.download(
												context,
												StringUtil.removeNull(updateMsg.downloadUrl),
												context.getResources().getString(com.velrono.base.R.string.app_name));
										ToastUtil.showToast(context, "正在后台下载新的安装文件,完成后请在通知栏查看！");
									}
								}catch(Exception e){
									ApkUpdateUtils.download(
											context,
											StringUtil.removeNull(updateMsg.downloadUrl),
											context.getResources().getString(com.velrono.base.R.string.app_name));
									ToastUtil.showToast(context, "正在后台下载新的安装文件,完成后请在通知栏查看！");
								}
							}
							dialog.dismiss();
						}
					});
					Button noBtn = view.findViewById(R.id.update_no);
					noBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// On a forced update the dialog stays open during the two-second delay
							// before exit, so the toast remains readable.
							if(updateMsg!=null&&updateMsg.isUpdate){
								ToastUtil.showToast(context, "此版本需要强制更新！不更新将无法使用后续功能！系统即将自动退出！");
								//--- 杀进程
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										MyApplication.exitApp();
									}
								}, 2000);

							}else{
								dialog.dismiss();
							}
						}
					});	
				}
			}

			@Override
			public void onFail(VolleyError error) {
				error.printStackTrace();
			}
		});
	}
	
	/**
	 * appPkg is the id whose page is opened, and marketPkg picks which store app handles it.
	 */
	public static void launchAppDetail(String appPkg, String marketPkg,
			Context context) {
		try {
			if (TextUtils.isEmpty(appPkg))
				return;
			// An empty appPkg returns quietly without throwing, so the caller's download fallback
			// does not run.
			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// With no store package, the system chooses any app that handles market links.
			if (!TextUtils.isEmpty(marketPkg))
				intent.setPackage(marketPkg);
			// NEW_TASK lets the page start from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// The caller downloads the file instead.
			throw e;
		}
	}



}
