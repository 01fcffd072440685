/*
 * Binds MainActivity's views for ButterKnife: the constructor looks up the container, the radio
 * group and each tab's layout, button and label by id, casts them and assigns them to the
 * activity's fields, and unbind nulls them. All thirteen ids must exist in activity_main, or
 * binding fails during onCreate.
 */
package com.dranevo.velrono.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;
import com.dranevo.velrono.widget.HomeMenuRadioButton;
import com.dranevo.velrono.widget.XRadioGroup;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Falls back to the window's decor view as the search root, so setContentView must have run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the stated class, for example if
    // xRadioGroup is not an XRadioGroup; the quoted field name appears in that error.
    target.framelayoutHolder = Utils.findRequiredViewAsType(source, R.id.framelayout_holder, "field 'framelayoutHolder'", FrameLayout.class);
    target.xRadioGroup = Utils.findRequiredViewAsType(source, R.id.xRadioGroup, "field 'xRadioGroup'", XRadioGroup.class);
    target.homepageRl = Utils.findRequiredViewAsType(source, R.id.homepage_rl, "field 'homepageRl'", RelativeLayout.class);
    target.homepageRb = Utils.findRequiredViewAsType(source, R.id.homepage_rb, "field 'homepageRb'", HomeMenuRadioButton.class);
    target.orderRl = Utils.findRequiredViewAsType(source, R.id.order_rl, "field 'orderRl'", RelativeLayout.class);
    target.orderTv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'orderTv'", TextView.class);
    target.orderRb = Utils.findRequiredViewAsType(source, R.id.order_rb, "field 'orderRb'", HomeMenuRadioButton.class);
    target.activationRecordRl = Utils.findRequiredViewAsType(source, R.id.activation_record_rl, "field 'activationRecordRl'", RelativeLayout.class);
    target.activationRecordRb = Utils.findRequiredViewAsType(source, R.id.activation_record_rb, "field 'activationRecordRb'", HomeMenuRadioButton.class);
    target.financeRl = Utils.findRequiredViewAsType(source, R.id.finance_rl, "field 'financeRl'", RelativeLayout.class);
    target.financeRb = Utils.findRequiredViewAsType(source, R.id.finance_rb, "field 'financeRb'", HomeMenuRadioButton.class);
    target.myRl = Utils.findRequiredViewAsType(source, R.id.my_rl, "field 'myRl'", RelativeLayout.class);
    target.myRb = Utils.findRequiredViewAsType(source, R.id.my_rb, "field 'myRb'", HomeMenuRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws. The target is cleared first, then every bound field is set to
    // null so the activity's views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.framelayoutHolder = null;
    target.xRadioGroup = null;
    target.homepageRl = null;
    target.homepageRb = null;
    target.orderRl = null;
    target.orderTv = null;
    target.orderRb = null;
    target.activationRecordRl = null;
    target.activationRecordRb = null;
    target.financeRl = null;
    target.financeRb = null;
    target.myRl = null;
    target.myRb = null;
  }
}
