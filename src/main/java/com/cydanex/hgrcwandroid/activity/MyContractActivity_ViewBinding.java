/*
 * Binds MyContractActivity's annotated fields and click handler. The constructor finds each view
 * by id in the source view and casts it to the field's type. It gives the four clickable views
 * debounced listeners that all forward to onViewClicked. Those four views are also kept in fields
 * so that unbind can detach their listeners, and unbind can succeed only once.
 */
package com.cydanex.hgrcwandroid.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydanex.hgrcwandroid.R;

public class MyContractActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private MyContractActivity target;

  private View view7f090332;

  private View view7f0906fc;

  private View view7f09010a;

  private View view7f0906f9;

  /**
   * Uses the window's decor view as the search root, so binding must come after setContentView, as
   * it does in the activity's onCreate.
   */
  public MyContractActivity_ViewBinding(MyContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyContractActivity_ViewBinding(final MyContractActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the layout lacks the id,
    // instead of leaving a null field.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_phone, "field 'layoutPhone' and method 'onViewClicked'");
    target.layoutPhone = Utils.castView(view, R.id.layout_phone, "field 'layoutPhone'", RelativeLayout.class);
    view7f090332 = view;
    // The debouncing listener drops a repeat tap that comes before the first is handled, so one
    // quick double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWxDes = Utils.findRequiredViewAsType(source, R.id.tv_wx_des, "field 'tvWxDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wx_state_rel, "field 'wxStateRel' and method 'onViewClicked'");
    target.wxStateRel = Utils.castView(view, R.id.wx_state_rel, "field 'wxStateRel'", RelativeLayout.class);
    view7f0906fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wxImg = Utils.findRequiredViewAsType(source, R.id.wx_img, "field 'wxImg'", ImageView.class);
    // clearWxImg is both a bound field and a click target; its clicks take the same path as the
    // other QR views.
    view = Utils.findRequiredView(source, R.id.clear_wx_img, "field 'clearWxImg' and method 'onViewClicked'");
    target.clearWxImg = Utils.castView(view, R.id.clear_wx_img, "field 'clearWxImg'", ImageView.class);
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_img_rel, "field 'wxImgRel' and method 'onViewClicked'");
    target.wxImgRel = Utils.castView(view, R.id.wx_img_rel, "field 'wxImgRel'", RelativeLayout.class);
    view7f0906f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wxStateImg = Utils.findRequiredViewAsType(source, R.id.wx_state_img, "field 'wxStateImg'", ImageView.class);
    target.wxStateTv = Utils.findRequiredViewAsType(source, R.id.wx_state_tv, "field 'wxStateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyContractActivity target = this.target;
    // target is nulled on the first call, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.layoutPhone = null;
    target.tvWxDes = null;
    target.wxStateRel = null;
    target.wxImg = null;
    target.clearWxImg = null;
    target.wxImgRel = null;
    target.wxStateImg = null;
    target.wxStateTv = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    view7f090332.setOnClickListener(null);
    view7f090332 = null;
    view7f0906fc.setOnClickListener(null);
    view7f0906fc = null;
    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
    view7f0906f9.setOnClickListener(null);
    view7f0906f9 = null;
  }
}
