/*
 * Connects ImageVcodeView's four view fields to their layout views and clears them on unbind. The
 * one-argument form searches the window's decor view, so setContentView must run first, as
 * onCreate does before binding. Each lookup is required and names the field if it is missing, and
 * unbinding twice throws.
 */
package com.dranevo.velrono.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;

public class ImageVcodeView_ViewBinding implements Unbinder {
  private ImageVcodeView target;

  @UiThread
  public ImageVcodeView_ViewBinding(ImageVcodeView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageVcodeView_ViewBinding(ImageVcodeView target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.imgVIv = Utils.findRequiredViewAsType(source, R.id.img_v_iv, "field 'imgVIv'", ImageView.class);
    target.imgVEt = Utils.findRequiredViewAsType(source, R.id.img_v_et, "field 'imgVEt'", EditText.class);
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageVcodeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail fast instead of clearing the fields again.
    this.target = null;

    target.backIv = null;
    target.imgVIv = null;
    target.imgVEt = null;
    target.errorTv = null;
  }
}
