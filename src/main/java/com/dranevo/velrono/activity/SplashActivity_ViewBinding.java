/*
 * Binds the splash screen's skip label, background layout and background image into the activity,
 * and wires clicks on the skip label to onViewClicked. The skip label's view is kept in a field so
 * unbind can remove its click listener after nulling the three activity fields. A second unbind
 * throws.
 */
package com.dranevo.velrono.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Held only so unbind can detach the listener set on the skip label.
   */
  private View view2131165340;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pass_tv, "field 'passTv' and method 'onViewClicked'");
    target.passTv = Utils.castView(view, R.id.pass_tv, "field 'passTv'", TextView.class);
    view2131165340 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.splashBg = Utils.findRequiredViewAsType(source, R.id.splash_bg, "field 'splashBg'", RelativeLayout.class);
    target.splashBgIv = Utils.findRequiredViewAsType(source, R.id.splash_bg_iv, "field 'splashBgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passTv = null;
    target.splashBg = null;
    target.splashBgIv = null;

    view2131165340.setOnClickListener(null);
    view2131165340 = null;
  }
}
