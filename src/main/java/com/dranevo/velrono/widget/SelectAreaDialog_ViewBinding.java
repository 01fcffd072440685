/*
 * ButterKnife binder for SelectAreaDialog. The constructor assigns the title text, search label,
 * POI list and map view from the given root. It routes clicks on the search label and the back
 * icon to clicked. unbind nulls the fields, removes both listeners and may run only once.
 */
package com.dranevo.velrono.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dranevo.velrono.R;

public class SelectAreaDialog_ViewBinding implements Unbinder {
  private SelectAreaDialog target;

  private View titleRightTvView;

  private View titleBackImgView;

  @UiThread
  public SelectAreaDialog_ViewBinding(SelectAreaDialog target) {
    // Looks views up in the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAreaDialog_ViewBinding(final SelectAreaDialog target, View source) {
    this.target = target;

    View view;
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'clicked'");
    target.title_right_tv = Utils.castView(view, R.id.title_right_tv, "field 'title_right_tv'", TextView.class);
    titleRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    target.lv_poi = Utils.findRequiredViewAsType(source, R.id.lv_poi, "field 'lv_poi'", ListView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    // The back icon has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'clicked'");
    titleBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAreaDialog target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_text = null;
    target.title_right_tv = null;
    target.lv_poi = null;
    target.mMapView = null;

    // Removing the listeners keeps the views from holding on to the dialog.
    titleRightTvView.setOnClickListener(null);
    titleRightTvView = null;
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
  }
}
