/*
 * Lists contact beans in a ListView, one item_com_contract row each, showing the contacter name
 * and the handphone number. refreshData swaps in a new list and redraws. A null list, whether from
 * the constructor or from refreshData, becomes an empty one, so getCount and getView never meet
 * null. Rows whose is_edit is 1 show an edit control that passes their bean to the
 * OperateListener.
 */
package com.cydanex.hgrcwandroid.adapter.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.com.ComContractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's contacts: name and phone per row, with an edit button on rows the company may edit
 * (is_edit 1).
 */
public class ComContractAdapter extends BaseAdapter {

    public interface OperateListener {
        void edit(ComContractBean bean);
    }

    private final LayoutInflater inflater;
    /**
     * Never null after construction.
     */
    private List<ComContractBean> lists;
    private OperateListener operateListener;

    public ComContractAdapter(Context context, List<ComContractBean> lists) {
        this.inflater = LayoutInflater.from(context);
        this.lists = lists == null ? new ArrayList<>() : lists;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Keeps the caller's list object itself rather than a copy of it.
     */
    public void refreshData(List<ComContractBean> datas) {
        this.lists = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public ComContractBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_com_contract, parent, false);
        }
        TextView nameTv = convertView.findViewById(R.id.tv_name);
        TextView phoneTv = convertView.findViewById(R.id.tv_phone);
        TextView editTv = convertView.findViewById(R.id.tv_edit);
        final ComContractBean bean = lists.get(position);
        nameTv.setText(bean.getContacter());
        phoneTv.setText(bean.getHandphone());
        // Any other value, such as 0, hides the edit control.
        if (bean.getIs_edit() == 1) {
            editTv.setVisibility(View.VISIBLE);
            editTv.setOnClickListener(v -> {
                // Checked at tap time, so a listener set after the rows were drawn still receives
                // the click.
                if (operateListener != null) {
                    operateListener.edit(bean);
                }
            });
        } else {
            editTv.setVisibility(View.GONE);
            // A recycled row can arrive still holding the handler of an editable row; clearing it
            // stops a hidden control from acting for an old bean.
            editTv.setOnClickListener(null);
        }
        return convertView;
    }
}
