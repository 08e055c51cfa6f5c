/*
 * BaseAdapter that shows each ChatPopupMenu as one line of text, using the platform's simple
 * one-line list row. The list is swapped as a whole through setDataSource.
 */
package com.cydanex.hgrcwandroid.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.bean.ChatPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the long-press menu over a conversation: one line of text per ChatPopupMenu.
 */
public class PopupWindowAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<ChatPopupMenu> dataSource = new ArrayList<>();

    public PopupWindowAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setDataSource(List<ChatPopupMenu> dataSource) {
        // A null list becomes an empty one, so getCount and getItem never dereference null. A
        // non-null list is kept by reference, so later outside edits show after the next refresh.
        this.dataSource = dataSource == null ? new ArrayList<>() : dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public ChatPopupMenu getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its text is reset.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dataSource.get(position).getName());
        return convertView;
    }
}
