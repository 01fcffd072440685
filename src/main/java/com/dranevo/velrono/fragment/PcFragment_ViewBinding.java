/*
 * View binder that ButterKnife.bind sets up for PcFragment. The constructor looks up the required
 * scroll_view in the source view and assigns it to the fragment, and unbind later clears that
 * reference.
 */
package com.dranevo.velrono.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.dranevo.velrono.R;

public class PcFragment_ViewBinding implements Unbinder {
  private PcFragment target;

  @UiThread
  public PcFragment_ViewBinding(PcFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", PullToZoomScrollViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PcFragment target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
  }
}
