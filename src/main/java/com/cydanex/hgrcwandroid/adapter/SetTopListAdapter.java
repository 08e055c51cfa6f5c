/*
 * Feeds a ListView with job rows that show position, salary, status and last time, each with a
 * checkbox for choosing jobs to top. A map from row index to Boolean keeps the choices; it gets a
 * false entry for each item at construction, and the host reads it through the public field. Both
 * the checkbox and a tap on the whole row update the map. getView writes the stored value back
 * into the checkbox each time a row is drawn.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class SetTopListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<CompanyZPItem> listDatas;
    /**
     * Keys cover only the positions present when the adapter was built. getView unboxes the entry
     * for its position, so that position must have one.
     */
    public Map<Integer, Boolean> isSelected;

    public SetTopListAdapter(Context context, List<CompanyZPItem> listDatas) {
        this.context = context;
        this.listDatas = listDatas;
        inflater = LayoutInflater.from(context);
        isSelected = new HashMap<>();//实例化map对象

        for (int i = 0; i < listDatas.size(); i++) {
            isSelected.put(i, false);//遍历所有item，赋默认值
        }
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Rows are recycled: a new view is inflated only when none is given, and its holder
        // travels on the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_settoplistitem, null);
            holder.item_all = (RelativeLayout) convertView.findViewById(R.id.item_all);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);
            holder.position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.publishDate = (TextView) convertView.findViewById(R.id.textView_publishdate);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;
        final CompanyZPItem bean = listDatas.get(position);
        holder.position.setText(bean.getPosition());
        holder.salary.setText(bean.getMoney());

        // The status text is parsed as HTML, so markup from the item is rendered rather than
        // shown.
        holder.status.setText(Html.fromHtml(bean.getStatustext()));

        holder.publishDate.setText(bean.getLasttime());
        //checkbox 的添加监听事件
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSelected.put(position, true);
                } else {
                    isSelected.put(position, false);
                }
            }
        });

        //item 的 添加监听事件
        holder.item_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将CheckBox的选中状况记录下来

                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                } else {
                    isSelected.put(position, true);
                }
                //调整选定条目
                finalHolder.checkBox.setChecked(isSelected.get(position));
            }
        });

        // Runs after the new listener is attached, so any change it fires records this position's
        // own value again rather than touching the row this view showed before.
        holder.checkBox.setChecked(isSelected.get(position));

        // Visibility is set both ways because recycled views keep whatever they last had.
        if (bean.isTopic()) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView position;
        TextView salary;
        TextView publishDate;
        TextView status;
        RelativeLayout item_all;
    }

}
