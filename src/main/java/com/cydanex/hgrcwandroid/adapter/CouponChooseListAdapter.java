/*
 * Shows one list for picking a coupon. Discount entries come first and coupon entries after them,
 * all as CouponItem. Positions below discountDatas.size() index discounts, and the remaining
 * positions are offset by that size into couponDatas; getItemViewType, getItem and getView all use
 * this same split. Each row shows the money, a condition line and an expiry date, plus an image
 * whose selected state follows the item's selected flag. A click marks the item selected and hands
 * it to the listener with an id prefixed "discount_" or "coupon_". setListener must be called
 * before rows are bound, because rows bound without a listener get no click handler.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.CouponItem;

import java.util.List;

public class CouponChooseListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<CouponItem> couponDatas;
    List<CouponItem> discountDatas;

    /**
     * Receives picks. It stays null until setListener is called, and rows bound while it is null
     * are not clickable.
     */
    private CouponChooseListener mListener;

    public CouponChooseListAdapter(Context context, List<CouponItem> couponDatas, List<CouponItem> discountDatas) {
        this.context = context;
        this.couponDatas = couponDatas;
        this.discountDatas = discountDatas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * For example, with 2 discounts and 3 coupons, positions 0 and 1 are type 0 and positions 2 to
     * 4 are type 1; getItem(3) returns couponDatas.get(1).
     */
    @Override
    public int getItemViewType(int position) {
        if (position < discountDatas.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle a row only into a row of the same type. This keeps
        // the holder cast in getView matched to the layout.
        return 2;
    }

    @Override
    public int getCount() {
        return couponDatas.size() + discountDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < discountDatas.size()) {
            return discountDatas.get(position);
        } else {
            return couponDatas.get(position - discountDatas.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        // The same split decides both the layout and the list the data comes from, so type 0
        // indexes discountDatas directly and type 1 subtracts the discount count.
        int itemType = getItemViewType(position);
        if (itemType == 0) {
            UnuseDiscountViewHolder holder = null;
            if (convertView == null) {
                holder = new UnuseDiscountViewHolder();
                view = inflater.inflate(R.layout.layout_couponitem_choose_discount, null);
                holder.initViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (UnuseDiscountViewHolder) view.getTag();
            }

            holder.bindData(discountDatas.get(position));
        } else if (1 == itemType) {
            UnuseCouponViewHolder holder = null;
            if (convertView == null) {
                holder = new UnuseCouponViewHolder();
                view = inflater.inflate(R.layout.layout_couponitem_choose, null);
                holder.initViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (UnuseCouponViewHolder) view.getTag();
            }

            holder.bindData(couponDatas.get(position - discountDatas.size()));
        } else {
            return convertView;
        }

        return view;
    }

    private class UnuseDiscountViewHolder {
        TextView moneyTv;
        TextView conditionTv;
        TextView timeTv;
        ImageView useNowIv;
        /**
         * The row's root view, kept so that bindData can attach the click listener to the whole
         * row.
         */
        View view;

        private void initViews(View view) {
            this.view = view;
            moneyTv = (TextView) view.findViewById(R.id.tv_money);
            conditionTv = (TextView) view.findViewById(R.id.tv_condition);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            useNowIv = (ImageView) view.findViewById(R.id.iv_use);
        }

        private void bindData(final CouponItem couponItem) {
            moneyTv.setText(couponItem.getMoney());
            conditionTv.setText(couponItem.getTitle());
            timeTv.setText("有效期至" + couponItem.getLimittime());
            // Both states are set explicitly because a recycled row may still show the previous
            // item's selection.
            if (couponItem.isSelected()) {
                useNowIv.setSelected(true);
            } else {
                useNowIv.setSelected(false);
            }

            if (mListener != null) {
                // A new listener is attached on every bind and replaces the one from the row's
                // previous item, so a click always acts on the item currently shown.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this item's flag is set here; no other item's flag is cleared.
                        couponItem.setSelected(true);
                        // The id prefix tells the listener which list the item came from: an item
                        // with id 7 is reported as "discount_7".
                        mListener.selectedCoupon("discount_"+couponItem.getId(), couponItem);
                    }
                });
            }
        }
    }

    private class UnuseCouponViewHolder {
        TextView moneyTv;
        TextView conditionTv;
        TextView timeTv;
        ImageView useNowIv;

        View view;

        private void initViews(View view) {
            this.view = view;
            moneyTv = (TextView) view.findViewById(R.id.tv_money);
            conditionTv = (TextView) view.findViewById(R.id.tv_condition);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            useNowIv = (ImageView) view.findViewById(R.id.iv_use);
        }

        private void bindData(final CouponItem couponItem) {
            moneyTv.setText(couponItem.getMoney());
            // Unlike discounts, which show their title, coupons build the condition line from
            // getCondition() wrapped in a fixed prefix and suffix.
            conditionTv.setText("满" + couponItem.getCondition() + "元使用");
            timeTv.setText("有效期至" + couponItem.getLimittime());
            if (couponItem.isSelected()) {
                useNowIv.setSelected(true);
            } else {
                useNowIv.setSelected(false);
            }

            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponItem.setSelected(true);
                        // A coupon with id 7 is reported as "coupon_7".
                        mListener.selectedCoupon("coupon_"+couponItem.getId(), couponItem);
                    }
                });
            }
        }
    }

    public void setListener(CouponChooseListener listener) {
        mListener = listener;
    }

    /**
     * Callback that receives the prefixed id together with the clicked item, whose selected flag
     * is already set.
     */
    public interface CouponChooseListener {
        void selectedCoupon(String fullId, CouponItem couponItem);
    }
}
