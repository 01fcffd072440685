/*
 * Binds LoginActivity's views for ButterKnife: the constructor finds each id in the source view,
 * casts it and stores it in the matching activity field, and unbind later nulls every field.
 */
package com.dranevo.velrono.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the source, so the ids are searched across the whole content
    // set by setContentView, which therefore has to run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted field
    // name goes into that error message.
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumber_et, "field 'phoneNumberEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.isshowpwdCb = Utils.findRequiredViewAsType(source, R.id.isshowpwd_cb, "field 'isshowpwdCb'", CheckBox.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
    target.protocolTv = Utils.findRequiredViewAsType(source, R.id.protocol_tv, "field 'protocolTv'", TextView.class);
    target.cleanIv = Utils.findRequiredViewAsType(source, R.id.clean_iv, "field 'cleanIv'", ImageView.class);
    target.forgetPwdTv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_tv, "field 'forgetPwdTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are cleared, so
    // the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEt = null;
    target.passwordEt = null;
    target.isshowpwdCb = null;
    target.loginTv = null;
    target.protocolTv = null;
    target.cleanIv = null;
    target.forgetPwdTv = null;
  }
}
