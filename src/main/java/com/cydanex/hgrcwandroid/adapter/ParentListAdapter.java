/*
 * Turns position-group maps into rows of the chooser's left-hand list, highlighting the row at
 * selectedIndex through the shared ParentItemStyle.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import com.cydanex.hgrcwandroid.R;

/**
 * Left-hand list of position groups (maps with "id" and "name"); the selected row is highlighted.
 */
public class ParentListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<Map<String, String>> listDatas;
    /**
     * Begins at 0, which highlights the first group until the caller picks another.
     */
    private int selectedIndex = 0;

    public ParentListAdapter(Context context, ArrayList<Map<String, String>> datas) {
        this.inflater = LayoutInflater.from(context);
        this.listDatas = datas;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Does not redraw; notifyDataSetChanged must follow for the highlight to move.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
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
        Object name = listDatas.get(position).get("name");
        // A missing name is shown as empty text; any other value is turned into text with
        // String.valueOf.
        textView.setText(name == null ? "" : String.valueOf(name));
        // Applied on every bind, so a reused row drops a stale highlight.
        ParentItemStyle.apply(convertView, textView, position == selectedIndex);
        return convertView;
    }
}
