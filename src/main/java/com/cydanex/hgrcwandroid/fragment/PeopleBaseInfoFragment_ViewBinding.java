/*
 * Binds seven WeChat-related views of PeopleBaseInfoFragment: the constructor looks each one up by
 * id in the source view and stores it in the fragment's field. unbind releases them, and it can
 * run only once per binding.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydanex.hgrcwandroid.R;

public class PeopleBaseInfoFragment_ViewBinding implements Unbinder {
  private PeopleBaseInfoFragment target;

  @UiThread
  public PeopleBaseInfoFragment_ViewBinding(PeopleBaseInfoFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.tvWxDes = Utils.findRequiredViewAsType(source, R.id.tv_wx_des, "field 'tvWxDes'", TextView.class);
    target.wxStateRel = Utils.findRequiredViewAsType(source, R.id.wx_state_rel, "field 'wxStateRel'", RelativeLayout.class);
    target.wxImg = Utils.findRequiredViewAsType(source, R.id.wx_img, "field 'wxImg'", ImageView.class);
    target.clearWxImg = Utils.findRequiredViewAsType(source, R.id.clear_wx_img, "field 'clearWxImg'", ImageView.class);
    target.wxImgRel = Utils.findRequiredViewAsType(source, R.id.wx_img_rel, "field 'wxImgRel'", RelativeLayout.class);
    target.wxStateImg = Utils.findRequiredViewAsType(source, R.id.wx_state_img, "field 'wxStateImg'", ImageView.class);
    target.wxStateTv = Utils.findRequiredViewAsType(source, R.id.wx_state_tv, "field 'wxStateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleBaseInfoFragment target = this.target;
    // A second unbind call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views that are being destroyed.
    target.tvWxDes = null;
    target.wxStateRel = null;
    target.wxImg = null;
    target.clearWxImg = null;
    target.wxImgRel = null;
    target.wxStateImg = null;
    target.wxStateTv = null;
  }
}
