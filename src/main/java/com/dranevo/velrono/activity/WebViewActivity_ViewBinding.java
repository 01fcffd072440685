/*
 * Binds the web screen's title bar and web view into the activity. It routes clicks on the back
 * arrow, close label and share icon to the one onViewClicked method, which tells them apart by
 * view id. The three clickable views are kept in fields so unbind can remove their listeners after
 * nulling the five activity fields. A second unbind throws.
 */
package com.dranevo.velrono.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;
import com.dranevo.velrono.widget.MyWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * One field for each clickable view, kept only so unbind can detach its listener.
   */
  private View view2131165413;
  private View view2131165240;
  private View view2131165415;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and then castView fail at bind time if the id is missing or the view is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    view2131165413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can switch on its id; the debouncing
        // listener passes a rapid double tap on only once.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_tv, "field 'closeTv' and method 'onViewClicked'");
    target.closeTv = Utils.castView(view, R.id.close_tv, "field 'closeTv'", TextView.class);
    view2131165240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_iv, "field 'titleRightIv' and method 'onViewClicked'");
    target.titleRightIv = Utils.castView(view, R.id.title_right_iv, "field 'titleRightIv'", ImageView.class);
    view2131165415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackImg = null;
    target.closeTv = null;
    target.titleText = null;
    target.titleRightIv = null;
    target.webview = null;

    // Listeners are removed after the activity fields are nulled; the saved views still point at
    // the same widgets.
    view2131165413.setOnClickListener(null);
    view2131165413 = null;
    view2131165240.setOnClickListener(null);
    view2131165240 = null;
    view2131165415.setOnClickListener(null);
    view2131165415 = null;
  }
}
