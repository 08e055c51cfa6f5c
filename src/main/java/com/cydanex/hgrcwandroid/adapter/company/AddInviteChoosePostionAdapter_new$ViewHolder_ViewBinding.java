/*
 * Binds the five TextView fields of AddInviteChoosePostionAdapter_new.ViewHolder to views in a row
 * layout, and clears them on unbind. Utils.findRequiredViewAsType throws an exception naming the
 * field when an id is missing or refers to another view type, so the layout must contain all five
 * views.
 */
package com.cydanex.hgrcwandroid.adapter.company;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydanex.hgrcwandroid.R;

public class AddInviteChoosePostionAdapter_new$ViewHolder_ViewBinding implements Unbinder {
  private AddInviteChoosePostionAdapter_new.ViewHolder target;

  public AddInviteChoosePostionAdapter_new$ViewHolder_ViewBinding(
      AddInviteChoosePostionAdapter_new.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.item_location = Utils.findRequiredViewAsType(source, R.id.item_location, "field 'item_location'", TextView.class);
    target.item_work_age = Utils.findRequiredViewAsType(source, R.id.item_work_age, "field 'item_work_age'", TextView.class);
    target.item_work_type = Utils.findRequiredViewAsType(source, R.id.item_work_type, "field 'item_work_type'", TextView.class);
    target.item_work_type_position = Utils.findRequiredViewAsType(source, R.id.item_work_type_position, "field 'item_work_type_position'", TextView.class);
  }

  @Override
  public void unbind() {
    AddInviteChoosePostionAdapter_new.ViewHolder target = this.target;
    // unbind works only once: the first call drops the target reference, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.item_location = null;
    target.item_work_age = null;
    target.item_work_type = null;
    target.item_work_type_position = null;
  }
}
