/*
 * Binds MessageCenterActivity's view fields and its back-icon click. Each constructor finds every
 * required view by id under the decor view or a given root. It keeps the back icon so its listener
 * can be removed later, and it routes clicks through a debouncing listener to onViewClicked.
 * unbind clears the fields and the listener once and throws on a second call.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranevo.velrono.R;
import com.dranevo.velrono.widget.MyListView;
import com.dranevo.velrono.widget.NoDataView;
import com.dranevo.velrono.widget.ObservableScrollView;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  /**
   * Holds the back-icon view so unbind can detach its click listener.
   */
  private View view2131165413;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the view is cast and stored
    // in two separate steps.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    view2131165413 = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'observableScrollView'", ObservableScrollView.class);
    target.headRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
    target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'nodataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackImg = null;
    target.titleText = null;
    target.refreshLayout = null;
    target.listview = null;
    target.observableScrollView = null;
    target.headRl = null;
    target.nodataView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131165413.setOnClickListener(null);
    view2131165413 = null;
  }
}
