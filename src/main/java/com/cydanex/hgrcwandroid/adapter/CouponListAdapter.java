/*
 * Lists a user's discounts and coupons for one status tab chosen by type. Discounts come first and
 * coupons after them, split at discountDatas.size() the same way in getItemViewType, getItem and
 * getView. For type 0, rows use layouts that have a use-now button. For any other type, rows use
 * layouts with a state image, which is set to the coupon_valid drawable for 1 and to
 * coupon_invalid for 2. The button first asks InitChatComponent for the account state, and only
 * when the callback code is "OK" does it open PurchaseActivity with "discount-" or "coupon-" plus
 * the item's id. The type is fixed at construction, so one adapter only ever uses one of the two
 * families of holders.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.PurchaseActivity;
import com.cydanex.hgrcwandroid.bean.CouponItem;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<CouponItem> couponDatas;
    List<CouponItem> discountDatas;

    /**
     * Picks the family of holders in getView. A value other than 0, 1 or 2 still takes the
     * state-image layouts but leaves the image as the layout gives it.
     */
    int type;// 0:未使用 1：有效  2：无效

    public CouponListAdapter(Context context, int type, List<CouponItem> couponDatas, List<CouponItem> discountDatas) {
        this.context = context;
        this.couponDatas = couponDatas;
        this.discountDatas = discountDatas;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * For example, with 1 discount and 2 coupons, position 0 is type 0 and positions 1 and 2 are
     * type 1; getItem(2) returns couponDatas.get(1).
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
        // Recycling stays within a view type, and type is the same for every row. A recycled view
        // therefore always carries the holder class that its branch casts to.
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

        View view = null;
        // Type 0 uses the holders with a use button. Every other type uses the holders with a
        // state image.
        if (type == 0) {
            int itemType = getItemViewType(position);
            if (itemType == 0) {
                UnuseDiscountViewHolder holder = null;
                if (convertView == null) {
                    holder = new UnuseDiscountViewHolder();
                    view = inflater.inflate(R.layout.layout_couponitem_discount_valid, null);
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
                    view = inflater.inflate(R.layout.layout_couponitem_valid, null);
                    holder.initViews(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (UnuseCouponViewHolder) view.getTag();
                }

                // Coupon positions are offset by the discount count: with 1 discount, position 1
                // reads couponDatas.get(0).
                holder.bindData(couponDatas.get(position - discountDatas.size()));
            } else {
                return convertView;
            }
        } else {
            int itemType = getItemViewType(position);
            if (itemType == 0) {
                InvalidDiscountViewHolder holder = null;
                if (convertView == null) {
                    holder = new InvalidDiscountViewHolder();
                    view = inflater.inflate(R.layout.layout_couponitem_discount_invalid, null);
                    holder.initViews(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (InvalidDiscountViewHolder) view.getTag();
                }

                // The adapter's type is passed down so the holder can choose the state image.
                holder.bindData(discountDatas.get(position), type);
            } else if (1 == itemType) {
                InvalidCouponViewHolder holder = null;
                if (convertView == null) {
                    holder = new InvalidCouponViewHolder();
                    view = inflater.inflate(R.layout.layout_couponitem_invalid, null);
                    holder.initViews(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (InvalidCouponViewHolder) view.getTag();
                }

                holder.bindData(couponDatas.get(position - discountDatas.size()), type);
            } else {
                return convertView;
            }
        }
        return view;
    }

    private class UnuseDiscountViewHolder {
        TextView moneyTv;
        TextView conditionTv;
        TextView timeTv;
        Button useNowBtn;

        private void initViews(View view) {
            moneyTv = (TextView) view.findViewById(R.id.tv_money);
            conditionTv = (TextView) view.findViewById(R.id.tv_condition);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            useNowBtn = (Button) view.findViewById(R.id.btn_use);
        }

        private void bindData(final CouponItem couponItem) {
            moneyTv.setText(couponItem.getMoney());
            conditionTv.setText(couponItem.getTitle());
            timeTv.setText("有效期至" + couponItem.getLimittime());

            // A new listener is set on every bind, so a recycled button acts on the item currently
            // shown.
            useNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The purchase screen opens only from the callback. Any code other than "OK"
                    // ends the click with no further action here.
                    InitChatComponent.getInstance().getAccountStateToVipPurchase(context,
                            true, (code, data) -> {
                                        if ("OK".equals(code)) {
                                            // The purchase id uses a hyphen prefix: a discount
                                            // with id 5 opens as "discount-5".
                                            PurchaseActivity.show(context, "discount-" + couponItem.getId());
                                        }
                                    }
                    );
                }
            });
        }
    }

    private class UnuseCouponViewHolder {
        TextView moneyTv;
        TextView conditionTv;
        TextView timeTv;
        Button useNowBtn;

        private void initViews(View view) {
            moneyTv = (TextView) view.findViewById(R.id.tv_money);
            conditionTv = (TextView) view.findViewById(R.id.tv_condition);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            useNowBtn = (Button) view.findViewById(R.id.btn_use);
        }

        private void bindData(final CouponItem couponItem) {
            moneyTv.setText(couponItem.getMoney());
            conditionTv.setText("满" + couponItem.getCondition() + "元使用");
            timeTv.setText("有效期至" + couponItem.getLimittime());

            useNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InitChatComponent.getInstance().getAccountStateToVipPurchase(context,
                            true, (code, data) -> {
                                        if ("OK".equals(code)) {
                                            // A coupon with id 5 opens as "coupon-5".
                                            PurchaseActivity.show(context, "coupon-" + couponItem.getId());
                                        }
                                    }
                    );
                }
            });
        }
    }

    private class InvalidDiscountViewHolder {
        TextView moneyTv;
        TextView conditionTv;
        TextView timeTv;
        ImageView stateIv;

        private void initViews(View view) {
            moneyTv = (TextView) view.findViewById(R.id.tv_money);
            conditionTv = (TextView) view.findViewById(R.id.tv_condition);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            stateIv = (ImageView) view.findViewById(R.id.iv_state);
        }

        /**
         * couponType is the adapter's type and decides only the state image; the text is bound the
         * same way for every type.
         */
        private void bindData(final CouponItem couponItem, int couponType) {
            moneyTv.setText(couponItem.getMoney());
            conditionTv.setText(couponItem.getTitle());
            timeTv.setText("有效期至" + couponItem.getLimittime());
            // Only 1 and 2 set the image. Any other value leaves the image the layout or the
            // recycled row already holds.
            if (1 == couponType) {
                stateIv.setImageResource(R.drawable.coupon_valid);
            } else if (2 == couponType) {
                stateIv.setImageResource(R.drawable.coupon_invalid);
            }
        }
    }

    private class InvalidCouponViewHolder {
        TextView moneyTv;
        TextView conditionTv;
        TextView timeTv;
        ImageView stateIv;

        private void initViews(View view) {
            moneyTv = (TextView) view.findViewById(R.id.tv_money);
            conditionTv = (TextView) view.findViewById(R.id.tv_condition);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            stateIv = (ImageView) view.findViewById(R.id.iv_state);
        }

        private void bindData(final CouponItem couponItem, int couponType) {
            moneyTv.setText(couponItem.getMoney());
            // Like the unused coupon row, the condition is built from getCondition() rather than
            // from the title.
            conditionTv.setText("满" + couponItem.getCondition() + "元使用");
            timeTv.setText("有效期至" + couponItem.getLimittime());
            if (1 == couponType) {
                stateIv.setImageResource(R.drawable.coupon_valid);
            } else if (2 == couponType) {
                stateIv.setImageResource(R.drawable.coupon_invalid);
            }
        }
    }
}
