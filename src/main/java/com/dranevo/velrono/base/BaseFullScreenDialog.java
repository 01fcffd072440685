/*
 * Dialog using FullScreenDialogStyle. initFullScreen stretches the window to the two values from
 * DensityUtil.getDimension and colors the status bar #333333. initFullScreen must run once the
 * window exists, and setStatusBarColor needs API 21 or later.
 */
package com.dranevo.velrono.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import com.dranevo.velrono.R;
import com.dranevo.velrono.utils.DensityUtil;

/**
 * 功能：全屏显示Dialog
 */
public class BaseFullScreenDialog extends Dialog {

  public Context context;

  public BaseFullScreenDialog(Context context) {
    super(context, R.style.FullScreenDialogStyle);
    this.context = context;
  }

  /**
   * 初始化，设置全屏
   */
  public void initFullScreen() {
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    int[] screenes = DensityUtil.getDimension(context);
    params.width = screenes[0];
    params.height = screenes[1];
    window.setAttributes(params);
    // This flag lets the window draw the system bar backgrounds, which the following
    // setStatusBarColor call needs to take effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.parseColor("#333333"));
  }
}
