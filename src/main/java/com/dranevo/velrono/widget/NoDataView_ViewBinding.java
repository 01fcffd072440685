/*
 * Binds NoDataView's nodataTv and clears it on unbind; unbinding twice throws.
 */
package com.dranevo.velrono.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;

public class NoDataView_ViewBinding implements Unbinder {
  private NoDataView target;

  @UiThread
  public NoDataView_ViewBinding(NoDataView target) {
    // The view is its own root, so it serves both as the target and as the place to search for
    // nodataTv.
    this(target, target);
  }

  @UiThread
  public NoDataView_ViewBinding(NoDataView target, View source) {
    this.target = target;

    target.nodataTv = Utils.findRequiredViewAsType(source, R.id.nodata_tv, "field 'nodataTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoDataView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into the exception above.
    this.target = null;

    target.nodataTv = null;
  }
}
