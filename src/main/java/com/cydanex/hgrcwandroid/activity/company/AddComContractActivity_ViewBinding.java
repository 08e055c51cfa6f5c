/*
 * Wires AddComContractActivity to its layout the way ButterKnife does for @BindView and @OnClick.
 * Each field is looked up by id in a root view and cast to its type. The two clear icons and the
 * confirm button get debounced listeners that forward to onViewClicked. The clicked views are kept
 * so unbind can detach their listeners and null every field.
 */
package com.cydanex.hgrcwandroid.activity.company;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydanex.hgrcwandroid.R;

public class AddComContractActivity_ViewBinding implements Unbinder {
    private AddComContractActivity target;

    private View clearNameClickView;
    private View confirmClickView;
    private View clearClickView;

    public AddComContractActivity_ViewBinding(AddComContractActivity target) {
        // The window's decor view is the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public AddComContractActivity_ViewBinding(final AddComContractActivity target, View source) {
        this.target = target;
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        // One lookup serves both the field and the click binding; the description string names
        // both for the error raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'clearIvName' and method 'onViewClicked'");
        target.clearIvName = Utils.castView(view, R.id.iv_clear_name, "field 'clearIvName'", ImageView.class);
        clearNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearIv' and method 'onViewClicked'");
        target.clearIv = Utils.castView(view, R.id.iv_clear, "field 'clearIv'", ImageView.class);
        clearClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'confirmBtn'", Button.class);
        confirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    public void unbind() {
        AddComContractActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.etName = null;
            target.clearIvName = null;
            target.phoneEt = null;
            target.clearIv = null;
            target.confirmBtn = null;
            // Removing the listeners stops these views from reaching the activity through their
            // click callbacks.
            this.clearNameClickView.setOnClickListener(null);
            this.clearNameClickView = null;
            this.clearClickView.setOnClickListener(null);
            this.clearClickView = null;
            this.confirmClickView.setOnClickListener(null);
            this.confirmClickView = null;
        }
    }
}
