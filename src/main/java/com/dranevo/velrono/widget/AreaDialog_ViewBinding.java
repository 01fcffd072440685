/*
 * Wires AreaDialog's views and back-icon click to its fields and onViewClicked, and releases them
 * again. The one-argument constructor searches the window's decor view, so it only works after
 * setContentView has run. Each lookup is required and reports the quoted field name if the id is
 * absent. unbind clears every field and the click listener, and a second call throws.
 */
package com.dranevo.velrono.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranevo.velrono.R;

public class AreaDialog_ViewBinding implements Unbinder {
  private AreaDialog target;

  /**
   * The back icon is kept here so unbind can remove the click listener set on it.
   */
  private View view7f0700e5;

  @UiThread
  public AreaDialog_ViewBinding(AreaDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaDialog_ViewBinding(final AreaDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    view7f0700e5 = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a quick burst of clicks runs the
    // back handling only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'observableScrollView'", ObservableScrollView.class);
    target.headRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.titleBackImg = null;
    target.titleText = null;
    target.areaTv = null;
    target.listview = null;
    target.refreshLayout = null;
    target.observableScrollView = null;
    target.headRl = null;

    view7f0700e5.setOnClickListener(null);
    view7f0700e5 = null;
  }
}
