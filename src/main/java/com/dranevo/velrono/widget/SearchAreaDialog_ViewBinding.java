/*
 * ButterKnife binder for SearchAreaDialog. The constructor finds each bound id under the given
 * root and assigns the dialog's fields. It also routes clicks on the search button and the city
 * label to onclick. unbind nulls those fields, detaches both listeners and may be called only
 * once.
 */
package com.dranevo.velrono.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;

public class SearchAreaDialog_ViewBinding implements Unbinder {
  private SearchAreaDialog target;

  private View searchBtnView;

  private View tvCityView;

  @UiThread
  public SearchAreaDialog_ViewBinding(SearchAreaDialog target) {
    // Uses the window's decor view, so it works only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAreaDialog_ViewBinding(final SearchAreaDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, and the quoted text names the field in the
    // message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'tvSearch' and method 'onclick'");
    target.tvSearch = Utils.castView(view, R.id.search_btn, "field 'tvSearch'", TextView.class);
    // Kept so that unbind can remove the click listener.
    searchBtnView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.rlSearchArea = Utils.findRequiredViewAsType(source, R.id.rl_search_area, "field 'rlSearchArea'", RelativeLayout.class);
    // The city label is both a field and a click target, wired the same way as the search button.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onclick'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.no_value = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'no_value'", NoDataView.class);
    target.llSearchHead = Utils.findRequiredViewAsType(source, R.id.ll_search_head, "field 'llSearchHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAreaDialog target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.imgBack = null;
    target.listView = null;
    target.rlSearchArea = null;
    target.tvCity = null;
    target.no_value = null;
    target.llSearchHead = null;

    // Detaching the listeners stops the views from keeping a reference to the dialog.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
  }
}
