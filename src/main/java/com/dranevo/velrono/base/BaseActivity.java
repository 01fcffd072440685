/*
 * Base activity for status bar text color, runtime permission requests, activity tracking through
 * ActivityManagerUtils, and Umeng session calls. requestPermission stores the request code, then
 * either calls permissionSuccess at once or asks the system. onRequestPermissionsResult then calls
 * permissionSuccess, or permissionFail plus a dialog that leads to the app's settings page.
 * Subclasses override permissionSuccess and permissionFail, which only log here.
 */
package com.dranevo.velrono.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dranevo.velrono.activity.SplashActivity;
import com.dranevo.velrono.utils.ActivityManagerUtils;
import com.dranevo.velrono.widget.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity{

    /**
     * 状态栏字体颜色
     */
    public enum statusWordColor {
        wWhite, wBlack
    }

    /**
     * 设置沉浸式状态栏 字体颜色
     */
    public void setStatusBarWordColor(statusWordColor colorStyle) {
        // setSystemUiVisibility replaces all flags. wWhite and the default leave out
        // LIGHT_STATUS_BAR, so the icons stay light; wBlack adds it for dark icons.
        switch (colorStyle) {
            case wWhite:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
            case wBlack:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            default:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
        }
    }

    /**
     * 获取权限包含弹出取得权限向导视图
     */
    private final String TAG = "MPermissions";
    /**
     * Overwritten by each requestPermission call, so only results for the most recent request code
     * are handled.
     */
    private int REQUEST_CODE_PERMISSION = 153;
    public Context context;
    /**
     * Public paging defaults of 1 and 10, shared with subclasses; this class does not use them.
     */
    public int pageNo = 1, pageSize = 10;
    public String callPhoneNumber = "";

    public void requestPermission(String[] permissions, int code) {
        this.REQUEST_CODE_PERMISSION = code;
        // If every permission is already granted, permissionSuccess runs at once and no system
        // dialog appears.
        if (checkPermissions(permissions)) {
            permissionSuccess(REQUEST_CODE_PERMISSION);
        } else {
            List<String> needPermissions = getDeniedPermissions(permissions);
            // Only the subset from getDeniedPermissions is requested, under the stored code.
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    private boolean checkPermissions(String[] permissions) {
        // Below API 23 this always returns true, so no request is ever made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 如果是Android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK
            return true;
        } else {
            // 如果是Android6.0以上的机器，调用 权限管理
            for (String permission : permissions) {
                int perRst = ContextCompat.checkSelfPermission(this, permission);
                if (perRst != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 返回未授予或需要向用户说明理由的权限
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is included when it is not granted, or when the system says a rationale
            // should be shown.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // One denied entry counts as failure, and so does an empty grantResults array (the
            // request was interrupted or cancelled).
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION);
            } else {
                permissionFail(REQUEST_CODE_PERMISSION);
                // The dialog comes after permissionFail, so the subclass hook has already run when
                // the user sees it.
                showTipsDialog();
            }
        }
    }

    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showTipsDialog() {
        SelectDialog tipsDialog = new SelectDialog(this, "当前应用缺少必要权限，该功能暂时无法使用。" +
                "如若需要，请单击【确定】按钮前往设置中心进行权限授权。", "确定", "取消");
        // Cannot be dismissed by back or outside touch; the user must press a button.
        tipsDialog.setCancelable(false);
        tipsDialog.show();
        tipsDialog.setOkOnClickListener(new SelectDialog.OkOnClickListener() {
            @Override
            public void onClick() {
                startAppSettings();
            }
        });
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 获取权限成功
     * @param requestCode
     */
    public void permissionSuccess(int requestCode) {
        Log.d(TAG, "获取权限成功=" + requestCode);
    }

    /**
     * 获取权限失败
     * @param requestCode
     */
    public void permissionFail(int requestCode) {
        Log.d(TAG, "获取权限失败=" + requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity is being recreated after the process was killed. The
        // splash screen starts in a cleared task, and the rest of onCreate still runs for this
        // instance.
        if (savedInstanceState != null) { //进程被杀死后，重新启动的activity
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Every instance is registered here and removed again in finish(), or in onDestroy()
        // when it is destroyed without finish(), as on a rotation.
        ActivityManagerUtils.getInstance().addActivity(this);
        // Exposed so subclasses can use the activity as a Context.
        context = BaseActivity.this;
    }

    @Override
    public void finish() {
        super.finish();
        ActivityManagerUtils.getInstance().removeActivityByList(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtils.getInstance().removeActivityByList(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // MobclickAgent onResume and onPause are paired across the lifecycle for every subclass.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
