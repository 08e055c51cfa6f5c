/*
 * Lists VIP plans in a ListView, reusing inflated rows through a ViewHolder stored as the view
 * tag. Each row shows the title and money text of the plan's VIPDescModel, with one of two icons
 * chosen by its title. Tapping a row opens CompanyVIPContentActivity with that description, the
 * state from the hosting CompanyVIPActivity's presenter and the plan id. The Context given to the
 * constructor is cast to CompanyVIPActivity on every tap, and any exception raised while building
 * that call is reported with a short toast instead.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.CompanyVIPActivity;
import com.cydanex.hgrcwandroid.activity.CompanyVIPContentActivity;
import com.cydanex.hgrcwandroid.bean.VIPDescModel;
import com.cydanex.hgrcwandroid.bean.VIPModel;
import com.cydanex.hgrcwandroid.util.HGToast;

import java.util.List;

public class VipAdapter extends BaseAdapter {
    Context context;
    List<VIPModel> vipsetDatas;
    LayoutInflater inflater;


    public VipAdapter(Context context, List<VIPModel> vipsetDatas) {
        this.context = context;
        this.vipsetDatas = vipsetDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return vipsetDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return vipsetDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The layout is inflated and its views are looked up only when the list offers no recycled
        // row. A recycled row already carries its ViewHolder as its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_vip_list, null);
            vh.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            vh.iv_vip_detail = (ImageView) convertView.findViewById(R.id.iv_vip_detail);
            vh.textView_vipType = (TextView) convertView.findViewById(R.id.textView_vipType);
            vh.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            vh.textView_vipdaymoney = (TextView) convertView.findViewById(R.id.textView_vipdaymoney);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final VIPDescModel item = vipsetDatas.get(position).getHtml();
        vh.textView_vipType.setText(item.getTitle());
        vh.textView_vipdaymoney.setText(item.getMoney());
        // This is a substring test: a title containing "高级" anywhere gets the supper_vip icon, and
        // every other title gets home_item_vip.
        if (item.getTitle().contains("高级")) {
            vh.iv_vip.setImageResource(R.drawable.supper_vip);
        } else {
            vh.iv_vip.setImageResource(R.drawable.home_item_vip);
        }
        // A new listener is set on each bind, so a recycled row always opens the plan at its
        // current position.
        vh.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The catch covers a failed cast of context as well as any exception thrown by
                // getmPresenter, getState or show, and all of them show the same toast.
                try {
                    CompanyVIPContentActivity.show(context, item, ((CompanyVIPActivity) context).getmPresenter().getState(), vipsetDatas.get(position).getId());
                } catch (Exception e) {
                    HGToast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_vip;
        ImageView iv_vip_detail;
        TextView textView_vipType;
        TextView textView_vipdaymoney;
        RelativeLayout rl_content;
    }
}
