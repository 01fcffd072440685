/*
 * Binds AlbumDialog's grid and save-button fields to views looked up by id, and routes clicks on
 * the save button and back image to onViewClicked through debouncing listeners. unbind reverses
 * every assignment and detaches both listeners. A required view that is missing makes the lookup
 * fail when the binding is created.
 */
package com.dranevo.velrono.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;

public class AlbumDialog_ViewBinding implements Unbinder {
  private AlbumDialog target;

  private View tvSaveView;
  private View titleBackImgView;

  @UiThread
  public AlbumDialog_ViewBinding(AlbumDialog target) {
    // Uses the dialog window's decor view as the root for the id lookups, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDialog_ViewBinding(final AlbumDialog target, View source) {
    this.target = target;

    target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", GridView.class);
    View view;
    // The same view is fetched once and used both for the tvSave field and for its click listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    titleBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDialog target = this.target;
    // A second unbind throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvImg = null;
    target.tvSave = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
  }
}
