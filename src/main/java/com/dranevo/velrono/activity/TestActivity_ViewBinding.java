/*
 * Binds the test screen's three required buttons into the activity's fields by id and type, and
 * nulls them on unbind, which can run only once.
 */
package com.dranevo.velrono.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // When no root is given, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing under the root view or is not a Button.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", Button.class);
    target.forward = Utils.findRequiredViewAsType(source, R.id.forward, "field 'forward'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.forward = null;
    target.back = null;
  }
}
