/*
 * Binds the views of the set-password screen into the activity's fields by resource id and clears
 * them again on unbind. The constructor looks up each of eight required views under a root view
 * and casts it to the field's type, so a missing id or wrong widget type fails at bind time.
 * unbind then nulls every field, and calling it a second time throws.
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

public class SetPassWordActivity_ViewBinding implements Unbinder {
  private SetPassWordActivity target;

  @UiThread
  public SetPassWordActivity_ViewBinding(SetPassWordActivity target) {
    // Without an explicit root, the search starts at the activity window's decor view, so any id
    // in the activity's whole layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPassWordActivity_ViewBinding(SetPassWordActivity target, View source) {
    this.target = target;

    target.titleBackImg = Utils.findRequiredViewAsType(source, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumber_et, "field 'phoneNumberEt'", EditText.class);
    target.cleanIv = Utils.findRequiredViewAsType(source, R.id.clean_iv, "field 'cleanIv'", ImageView.class);
    target.vcodeEt = Utils.findRequiredViewAsType(source, R.id.vcode_et, "field 'vcodeEt'", EditText.class);
    target.getVcodeTv = Utils.findRequiredViewAsType(source, R.id.get_vcode_tv, "field 'getVcodeTv'", TextView.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.isshowpwdCb = Utils.findRequiredViewAsType(source, R.id.isshowpwd_cb, "field 'isshowpwdCb'", CheckBox.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPassWordActivity target = this.target;
    // Clearing target first makes unbind one-shot: a second call finds null and throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackImg = null;
    target.phoneNumberEt = null;
    target.cleanIv = null;
    target.vcodeEt = null;
    target.getVcodeTv = null;
    target.passwordEt = null;
    target.isshowpwdCb = null;
    target.confirmTv = null;
  }
}
