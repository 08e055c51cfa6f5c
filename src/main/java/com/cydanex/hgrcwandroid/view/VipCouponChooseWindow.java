/*
 * Shows a bottom dialog listing discounts followed by coupons and returns the chosen one through
 * PopupCallback. setCouponItem, called before bottomDialog, preselects an entry by id. Each
 * adapter pick replaces couponItem and couponId. Confirm requires some item, and it calls back
 * only when a pick was made in this dialog.
 */
package com.cydanex.hgrcwandroid.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.VipCouponChooseRvAdapter;
import com.cydanex.hgrcwandroid.bean.CouponItem;
import com.cydanex.hgrcwandroid.interfaceHG.PopupCallback;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PublicTools;

import java.util.ArrayList;

public class VipCouponChooseWindow {

    private View view;
    /**
     * Id of the latest adapter pick; the buffer is cleared and refilled on each pick.
     */
    private StringBuilder couponId = new StringBuilder();
    private CouponItem couponItem;

    /**
     * The dialog is 365 dp tall and non-cancelable, so only confirm or the close image dismisses
     * it.
     */
    public void bottomDialog(Context context,
                             ArrayList<CouponItem> showCouponDatas, ArrayList<CouponItem> showDiscountDatas,
                             PopupCallback popupCallback) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view = View.inflate(context, R.layout.popup_window_couponchoose, null));//自定义布局
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 显示在底部
        window.setWindowAnimations(R.style.main_menu_animStyle); // 设置动画
        int topInt = PublicTools.dip2px (context, 365);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, topInt);
        dialog.show();
        dialog.setCancelable(false);

        // Appends the coupons to the caller's discount list itself, so the discounts come first
        // and the caller's list grows.
        showDiscountDatas.addAll(showCouponDatas);
        setRvData(context, dialog, showDiscountDatas);

        //点击确定
        dialog.findViewById(R.id.confirm_button).setOnClickListener(v -> {
            // couponId stays empty when only the item from setCouponItem is confirmed; the
            // caller's current choice is then kept and no callback is sent.
            if (couponItem == null) {
                HGToast.showToast("请选择优惠");
                return;
            }
            dialog.dismiss();
            if (couponId.length() == 0) {
                return;
            }
            popupCallback.confirmBack(String.valueOf(couponId),couponItem);
        });

        //点击关闭
        dialog.findViewById(R.id.image_close).setOnClickListener(view -> dialog.dismiss());

    }

    //设置recycleView数据
    private void setRvData(Context context, Dialog dialog, ArrayList<CouponItem> couponData) {
        RecyclerView rv = dialog.findViewById(R.id.coupon_rv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        // Marks only the entries whose id equals the preset item's id; when there is no preset or
        // it has no id, every entry is unselected.
        for (int i = 0; i < couponData.size(); i++) {

            if (couponItem != null && couponItem.getId() != null) {
                couponData.get(i).setSelected(couponItem.getId().equals(couponData.get(i).getId()));
            } else {
                couponData.get(i).setSelected(false);
            }
        }
        VipCouponChooseRvAdapter couponRvAdapter = new VipCouponChooseRvAdapter(context, couponData);
        rv.setAdapter(couponRvAdapter);
        // A pick overwrites both the item and its id, so confirm always sees the latest choice.
        couponRvAdapter.addListener((id, vipChooseCoutponItem) -> {
            couponItem = vipChooseCoutponItem;
            couponId.setLength(0);
            couponId.append(id);
        });

    }

    public void setCouponItem(CouponItem couponItem) {
        this.couponItem = couponItem;
    }
}
