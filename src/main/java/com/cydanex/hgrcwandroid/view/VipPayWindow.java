/*
 * Shows a bottom dialog with the item's title, condition and price, plus two mutually exclusive
 * payment checkboxes. Pay closes the dialog and sends WX or ALIPAY to PopupCallback.
 */
package com.cydanex.hgrcwandroid.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.CouponItem;
import com.cydanex.hgrcwandroid.interfaceHG.PopupCallback;
import com.cydanex.hgrcwandroid.util.PublicTools;

public class VipPayWindow {

    /**
     * Values passed as the first argument of confirmBack; the second argument is always an empty
     * string.
     */
    public final static String ALIPAY = "alipay";
    public final static String WX = "wx";

    private View view;

    /**
     * The dialog is 350 dp tall and non-cancelable, so only pay or the close image dismisses it.
     */
    public void bottomDialog(Context context, CouponItem iteam, PopupCallback popupCallback) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view = View.inflate(context, R.layout.popup_window_paytype, null));//自定义布局
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 显示在底部
        window.setWindowAnimations(R.style.main_menu_animStyle); // 设置动画
        int topInt = PublicTools.dip2px (context, 350);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, topInt);
        dialog.show();
        dialog.setCancelable(false);
        CheckBox vx_checkBox = dialog.findViewById(R.id.paytype_vx_checkBox);
        CheckBox alipay_checkBox = dialog.findViewById(R.id.paytype_alipay_checkBox);
        // WeChat is preselected.
        vx_checkBox.setChecked(true);

        //CheckBox选中状态改变监听事件
        vx_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> alipay_checkBox.setChecked(!isChecked));
        // The two listeners keep exactly one box checked. Checking one unchecks the other, whose
        // listener then sets the first box to a state it already has, so the chain stops. Tapping
        // the checked box to clear it checks the other box instead.
        alipay_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> vx_checkBox.setChecked(!isChecked));

        TextView titleTv = dialog.findViewById(R.id.paytype_title);
        TextView dateTv = dialog.findViewById(R.id.paytype_info_date);
        TextView moneyTv = dialog.findViewById(R.id.paytype_info_money);

        titleTv.setText(iteam.getTitle());
        dateTv.setText(iteam.getCondition());
        moneyTv.setText("￥" + iteam.getMoney());

        //点击微信支付方式
        RelativeLayout layout1 = dialog.findViewById(R.id.paytype_vx_layout);
        //点击支付宝方式
        RelativeLayout layout2 = dialog.findViewById(R.id.paytype_alipay_layout);

        // Tapping anywhere in a row selects that row's box.
        layout1.setOnClickListener(v -> vx_checkBox.setChecked(true));
        layout2.setOnClickListener(v -> alipay_checkBox.setChecked(true));

        //点击支付
        TextView payBtnTv = dialog.findViewById(R.id.confirm_button);
        payBtnTv.setText("立即支付￥" + iteam.getMoney());

        // Dismisses before the callback; since one box is always checked, the else-if branch means
        // Alipay.
        payBtnTv.setOnClickListener(v -> {

            dialog.dismiss();

            if (vx_checkBox.isChecked()) {
                popupCallback.confirmBack(WX, "");
            } else if (alipay_checkBox.isChecked()) {
                popupCallback.confirmBack(ALIPAY, "");
            }

        });

        //点击关闭
        dialog.findViewById(R.id.image_close).setOnClickListener(view -> dialog.dismiss());

    }


}
