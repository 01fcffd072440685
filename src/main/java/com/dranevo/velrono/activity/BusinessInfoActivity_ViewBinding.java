/*
 * Connects BusinessInfoActivity's annotated fields and its click handler to views in the layout.
 * The constructor finds each id under the source root and casts it to the field's type. For the
 * five clickable views, it also installs a listener that forwards to onViewClicked, which switches
 * on the view id. unbind reverses this by nulling the fields and detaching the listeners. It may
 * run only once, because a second call throws.
 */
package com.dranevo.velrono.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.velrono.R;
import com.dranevo.velrono.widget.ObservableScrollView;

public class BusinessInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BusinessInfoActivity target;

  /**
   * These five fields hold the back image, album, area, map and save views, as assigned below, so
   * that unbind can still remove their listeners after the target's fields are nulled.
   */
  private View view2131165413;

  private View view2131165223;

  private View view2131165222;

  private View view2131165311;

  private View view2131165360;

  @UiThread
  public BusinessInfoActivity_ViewBinding(BusinessInfoActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity view
    // tree. The content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessInfoActivity_ViewBinding(final BusinessInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, naming the field. A layout change therefore
    // fails at bind time rather than as a later null dereference.
    target.headRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
    // The description names both the field and the method, so an error says which bindings needed
    // this view.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    view2131165413 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been dispatched. This applies across all debounced views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b_album_tv, "field 'bAlbumTv' and method 'onViewClicked'");
    target.bAlbumTv = Utils.castView(view, R.id.b_album_tv, "field 'bAlbumTv'", TextView.class);
    view2131165223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phone_number_et, "field 'phoneNumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.area_tv, "field 'areaTv' and method 'onViewClicked'");
    target.areaTv = Utils.castView(view, R.id.area_tv, "field 'areaTv'", TextView.class);
    view2131165222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.map_location_tv, "field 'mapLocationTv' and method 'onViewClicked'");
    target.mapLocationTv = Utils.castView(view, R.id.map_location_tv, "field 'mapLocationTv'", TextView.class);
    view2131165311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeEt = Utils.findRequiredViewAsType(source, R.id.time_et, "field 'timeEt'", EditText.class);
    target.contactsEt = Utils.findRequiredViewAsType(source, R.id.contacts_et, "field 'contactsEt'", EditText.class);
    target.contactsPhoneEt = Utils.findRequiredViewAsType(source, R.id.contacts_phone_et, "field 'contactsPhoneEt'", EditText.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'observableScrollView'", ObservableScrollView.class);
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'onViewClicked'");
    target.saveTv = Utils.castView(view, R.id.save_tv, "field 'saveTv'", TextView.class);
    view2131165360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wordTipTv = Utils.findRequiredViewAsType(source, R.id.word_tip_tv, "field 'wordTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it stops referencing the views.
    target.headRl = null;
    target.titleBackImg = null;
    target.titleText = null;
    target.bAlbumTv = null;
    target.nameEt = null;
    target.phoneNumberEt = null;
    target.areaTv = null;
    target.addressEt = null;
    target.mapLocationTv = null;
    target.timeEt = null;
    target.contactsEt = null;
    target.contactsPhoneEt = null;
    target.contentEt = null;
    target.observableScrollView = null;
    target.saveTv = null;
    target.wordTipTv = null;

    // The listeners capture the activity, so removing them stops the views from holding it.
    view2131165413.setOnClickListener(null);
    view2131165413 = null;
    view2131165223.setOnClickListener(null);
    view2131165223 = null;
    view2131165222.setOnClickListener(null);
    view2131165222 = null;
    view2131165311.setOnClickListener(null);
    view2131165311 = null;
    view2131165360.setOnClickListener(null);
    view2131165360 = null;
  }
}
