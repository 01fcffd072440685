/*
 * Fills WeexFragment's three view fields from its inflated layout and clears them again on unbind.
 * The constructor needs a view that contains all three IDs, and unbind may run only once.
 */
package com.dranevo.velrono.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;
import com.dranevo.velrono.widget.MyWebView;
import com.dranevo.velrono.widget.RecyclableImageView;

public class WeexFragment_ViewBinding implements Unbinder {
  private WeexFragment target;

  @UiThread
  public WeexFragment_ViewBinding(WeexFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another type fails here, and the quoted
    // field name appears in the error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.mContainer, "field 'mContainer'", FrameLayout.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.myWebView, "field 'myWebView'", MyWebView.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", RecyclableImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeexFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.myWebView = null;
    target.loadingIv = null;
  }
}
