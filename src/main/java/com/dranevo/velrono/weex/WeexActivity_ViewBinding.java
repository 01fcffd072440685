/*
 * Binds WeexActivity's mContainer to the FrameLayout with id mContainer, searched under the
 * window's decor view unless a source view is given; unbind clears both the field and the stored
 * target.
 */
package com.dranevo.velrono.weex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;

public class WeexActivity_ViewBinding implements Unbinder {
  private WeexActivity target;

  @UiThread
  public WeexActivity_ViewBinding(WeexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeexActivity_ViewBinding(WeexActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.mContainer, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeexActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
