/*
 * Wraps a CompanyInterViewAdapter built over the given context and list, and forwards count, item,
 * id and view requests to it. Only this wrapper is attached to a list view, so data changes must
 * be signalled through this wrapper's notifyDataSetChanged.
 */
package com.cydanex.hgrcwandroid.adapter.company;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydanex.hgrcwandroid.adapter.CompanyInterViewAdapter;
import com.cydanex.hgrcwandroid.bean.CompanyInterviewItem;

import java.util.List;

/**
 * Interview invitations of the company, row for row as CompanyInterViewAdapter draws them (this
 * adapter hands every call to one).
 */
public class CompanyInterViewNewAdapter extends BaseAdapter {

    /**
     * Created in the constructor and kept for the adapter's whole life; it alone holds the item
     * list.
     */
    private final CompanyInterViewAdapter delegate;

    public CompanyInterViewNewAdapter(Context context, List<CompanyInterviewItem> listDatas) {
        // The list is handed straight to the inner adapter; this class keeps no reference to it.
        this.delegate = new CompanyInterViewAdapter(context, listDatas);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public CompanyInterviewItem getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(position, convertView, parent);
    }
}
