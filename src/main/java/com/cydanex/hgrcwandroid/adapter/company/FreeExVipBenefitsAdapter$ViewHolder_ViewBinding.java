/*
 * Binds the icon and the two text fields of FreeExVipBenefitsAdapter.ViewHolder to row views, and
 * clears them on unbind. A missing or wrongly typed id makes the constructor throw an exception
 * naming the field.
 */
package com.cydanex.hgrcwandroid.adapter.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydanex.hgrcwandroid.R;

public class FreeExVipBenefitsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FreeExVipBenefitsAdapter.ViewHolder target;

  public FreeExVipBenefitsAdapter$ViewHolder_ViewBinding(
      FreeExVipBenefitsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.freeExIcon = Utils.findRequiredViewAsType(source, R.id.free_ex_icon, "field 'freeExIcon'", ImageView.class);
    target.freeExTitle = Utils.findRequiredViewAsType(source, R.id.free_ex_title, "field 'freeExTitle'", TextView.class);
    target.freeExSub = Utils.findRequiredViewAsType(source, R.id.free_ex_sub, "field 'freeExSub'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeExVipBenefitsAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeExIcon = null;
    target.freeExTitle = null;
    target.freeExSub = null;
  }
}
