/*
 * Lists coupons of one status: 0 unused, 1 used, 2 expired. The type and both item lists travel
 * through the fragment arguments as an int and two JSON strings, so the fragment can be rebuilt
 * from its Bundle. onCreateView turns the JSON back into lists and either shows them in a
 * CouponListAdapter or shows an empty message for the type.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CouponListAdapter;
import com.cydanex.hgrcwandroid.bean.CouponItem;
import com.cydanex.hgrcwandroid.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：优惠券
 */
public class CouponFragment extends Fragment {
    /**
     * Bundle keys for the status type and the two JSON-encoded lists.
     */
    private static final String TYPE = "type";
    private static final String COUPON = "coupon";
    private static final String DISCOUNT = "discount";
    int type;
    TextView alertTv;
    ListView couponLv;
    /**
     * Start as empty lists and are replaced by whatever the arguments decode to.
     */
    List<CouponItem> couponItems = new ArrayList<>();
    List<CouponItem> discountItems = new ArrayList<>();

    /**
     * Stores the lists as JSON strings rather than as Parcelables; onCreateView must decode them
     * with the same element type.
     */
    public static CouponFragment newInstance(int type, List<CouponItem> couponItems, List<CouponItem> discountItems) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(COUPON, GsonUtil.toJson(couponItems));
        args.putString(DISCOUNT, GsonUtil.toJson(discountItems));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout root's own layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_coupon, null);
        Bundle arguments = getArguments();
        // Without arguments initViews never runs, so the view keeps its layout defaults.
        if (arguments != null) {
            type = arguments.getInt(TYPE);
            // The TypeToken keeps the generic element type at runtime, so Gson builds CouponItem
            // objects instead of maps.
            couponItems = (List<CouponItem>) GsonUtil.fromJson(arguments.getString(COUPON), new TypeToken<ArrayList<CouponItem>>() {
            }.getType());
            discountItems = (List<CouponItem>) GsonUtil.fromJson(arguments.getString(DISCOUNT), new TypeToken<ArrayList<CouponItem>>() {
            }.getType());
            initViews(view);
        }
        return view;
    }

    protected void initViews(View view) {
        alertTv = (TextView) view.findViewById(R.id.tv_alert);
        couponLv = (ListView) view.findViewById(R.id.lv_coupon);
        // && binds tighter than ||, so the list shows when either list has items. For example, no
        // coupons and two discounts still shows the list, and the adapter receives both lists
        // along with the type.
        if (couponItems != null && couponItems.size() > 0 || discountItems != null && discountItems.size() > 0) {
            alertTv.setVisibility(View.GONE);
            couponLv.setVisibility(View.VISIBLE);
            CouponListAdapter adapter = new CouponListAdapter(getActivity(), type, couponItems, discountItems);
            couponLv.setAdapter(adapter);
        } else {
            alertTv.setVisibility(View.VISIBLE);
            // Picks the empty message by status. A type outside 0 to 2 leaves the layout's text in
            // place.
            switch (type) {
                case 0:
                    alertTv.setText("没有未使用的优惠券");
                    break;
                case 1:
                    alertTv.setText("没有已使用的优惠券");
                    break;
                case 2:
                    alertTv.setText("没有已失效的优惠券");
                    break;
            }
            couponLv.setVisibility(View.GONE);
        }
    }
}
