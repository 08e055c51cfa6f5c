/*
 * Shows ComContractBean entries as benefit rows in a ListView, each with an icon, a title and a
 * subtitle. Inflated rows are reused through a ButterKnife-bound ViewHolder stored as the view
 * tag. is_edit is passed through Integer.valueOf to Glide as the image to load, contacter fills
 * the title and handphone fills the subtitle. refreshData replaces the list and redraws, and a
 * null list counts as empty.
 */
package com.cydanex.hgrcwandroid.adapter.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.com.ComContractBean;

import java.util.ArrayList;
import java.util.List;

public class FreeExVipBenefitsAdapter extends BaseAdapter {
    private Context context;
    private List<ComContractBean> lists = new ArrayList<>();

    public FreeExVipBenefitsAdapter(Context context, List<ComContractBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 rather than a bean.
        return lists == null ? 0 : lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        ViewHolder vh;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_free_ex_vip, null);
            vh = new ViewHolder(contentView);
            contentView.setTag(vh);
        } else {
            vh = (ViewHolder) contentView.getTag();
        }
        ComContractBean bean = lists.get(position);
        // Glide's Integer overload loads an Android resource id, so is_edit has to hold a drawable
        // id.
        Glide.with(context)
                .load(Integer.valueOf(bean.getIs_edit()))
                .into(vh.freeExIcon);
        vh.freeExTitle.setText(bean.getContacter());
        vh.freeExSub.setText(bean.getHandphone());

        return contentView;
    }

    static class ViewHolder {
        @BindView(R.id.free_ex_icon)
        ImageView freeExIcon;
        @BindView(R.id.free_ex_title)
        TextView freeExTitle;
        @BindView(R.id.free_ex_sub)
        TextView freeExSub;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void refreshData(List<ComContractBean> lists) {
        // The adapter keeps the passed list itself and redraws every visible row from it.
        this.lists = lists;
        notifyDataSetChanged();
    }
}
