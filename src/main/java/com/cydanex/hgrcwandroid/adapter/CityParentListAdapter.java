/*
 * Turns CityItem groups into rows of the city chooser's left-hand list. Each row is styled through
 * ParentItemStyle by comparing its position with selectedIndex.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.CityItem;

import java.util.List;

/**
 * Left-hand list of provinces / city groups; the selected row is highlighted.
 */
public class CityParentListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CityItem> listDatas;
    /**
     * Starts at 0, so the first row is highlighted; an index outside the list highlights no row.
     */
    private int selectedIndex = 0;

    public CityParentListAdapter(Context context, List<CityItem> datas) {
        this.inflater = LayoutInflater.from(context);
        this.listDatas = datas;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; the caller must call notifyDataSetChanged for the highlight to
        // move.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public CityItem getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_parentitem, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.textView_parentText);
        textView.setText(listDatas.get(position).getName());
        // Applied on every bind, so a recycled row loses an old highlight.
        ParentItemStyle.apply(convertView, textView, position == selectedIndex);
        return convertView;
    }
}
