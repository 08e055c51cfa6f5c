/*
 * Turns a list of position maps into rows of the chooser's right-hand list. Each row is marked
 * picked or not by checking a second list that the caller owns. Both lists are held by reference.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Right-hand list of positions (maps with "id" and "name"). A row whose map is in the caller's
 * selected list is shown green with a check; the list is read on every getView, so the caller's
 * changes show after notifyDataSetChanged.
 */
public class ChildListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<Map<String, String>> listDatas;
    /**
     * Held by reference; if it is null, no row is marked selected.
     */
    private final ArrayList<Map<String, String>> selectedPosition;

    public ChildListAdapter(Context context, ArrayList<Map<String, String>> datas,
                            ArrayList<Map<String, String>> selectedPosition) {
        this.inflater = LayoutInflater.from(context);
        this.listDatas = datas;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null data list counts as zero rows.
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_childitem, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.textView_childText);
        ImageView selectedImage = convertView.findViewById(R.id.imageView_childSelected);
        Map<String, String> item = listDatas.get(position);
        // contains uses Map.equals, so a separate map with equal entries also matches. For
        // example, {id=5, name=Java} in the selected list marks a row holding an equal map.
        if (selectedPosition != null && selectedPosition.contains(item)) {
            // Colour and check mark are set in both branches because a recycled row may still
            // carry the other state.
            textView.setTextColor(Color.parseColor("#05C0AB"));
            selectedImage.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(Color.BLACK);
            selectedImage.setVisibility(View.GONE);
        }
        Object name = item.get("name");
        // A missing name shows as empty text instead of "null".
        textView.setText(name == null ? "" : String.valueOf(name));
        return convertView;
    }
}
