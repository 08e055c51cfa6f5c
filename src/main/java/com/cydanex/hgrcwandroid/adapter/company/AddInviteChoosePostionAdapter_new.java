/*
 * Displays SelectComPostionBean entries in a ListView. Each row is inflated once, its views are
 * bound through ButterKnife in ViewHolder, and the holder is reused through the view tag. getView
 * maps the bean fields onto the row views in one of two ways, depending on whether the Context is
 * an AccSubmitActivity. refreshData swaps in a new list and redraws, and a null list counts as
 * empty.
 */
package com.cydanex.hgrcwandroid.adapter.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.accusation.AccSubmitActivity;
import com.cydanex.hgrcwandroid.bean.com.SelectComPostionBean;

import java.util.ArrayList;
import java.util.List;

public class AddInviteChoosePostionAdapter_new extends BaseAdapter {
    private Context context;
    private List<SelectComPostionBean> lists = new ArrayList<>();

    public AddInviteChoosePostionAdapter_new(Context context, List<SelectComPostionBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 rather than a bean, so callers cannot
        // cast the result to SelectComPostionBean without checking.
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
            contentView = LayoutInflater.from(context).inflate(R.layout.item_add_invite_choose_position_new, null);
            vh = new ViewHolder(contentView);
            contentView.setTag(vh);
        } else {
            vh = (ViewHolder) contentView.getTag();
        }
        SelectComPostionBean bean = lists.get(position);
        vh.tvName.setText(bean.getPosition_name());
        // In AccSubmitActivity the same views show different fields: money goes to
        // item_work_type_position, experience to item_work_type and work type to item_location,
        // and the work-age view is hidden.
        if (context instanceof AccSubmitActivity) {
            vh.item_work_type_position.setText(bean.getMoney());
            vh.item_work_type.setText(bean.getExperience());
            vh.item_location.setText(bean.getWorktype());
            vh.item_work_age.setVisibility(View.GONE);
        } else {
            // The default mapping fills all four detail views and is the only branch that shows
            // the position text.
            vh.item_location.setText(bean.getMoney());
            vh.item_work_age.setText(bean.getExperience());
            vh.item_work_type.setText(bean.getWorktype());
            vh.item_work_type_position.setText(bean.getPosition());
        }
        return contentView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.item_location)
        TextView item_location;
        @BindView(R.id.item_work_age)
        TextView item_work_age;
        @BindView(R.id.item_work_type)
        TextView item_work_type;
        @BindView(R.id.item_work_type_position)
        TextView item_work_type_position;

        ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }

    public void refreshData(List<SelectComPostionBean> lists) {
        // The adapter keeps the passed list itself, so later changes the caller makes to it appear
        // on the next redraw.
        this.lists = lists;
        notifyDataSetChanged();
    }
}
