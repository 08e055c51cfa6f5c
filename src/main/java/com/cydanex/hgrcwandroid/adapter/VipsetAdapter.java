/*
 * Feeds an ExpandableListView from a list of maps. Each entry's "html" value is itself a map
 * holding "title", "title2", "money" and a "content" list of strings. A group row shows the three
 * texts and an arrow icon that follows the expanded state. Each group has a single child, built in
 * code, that stacks one bullet-and-text line for each content string. The casts assume those keys
 * hold maps, Strings and an ArrayList of String, and any other type fails with a
 * ClassCastException when the row is drawn.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;

import java.util.ArrayList;
import java.util.Map;

public class VipsetAdapter extends BaseExpandableListAdapter {

    Context context;
    ArrayList<Map<String, Object>> vipsetDatas;
    LayoutInflater inflater;


    public VipsetAdapter(Context context, ArrayList<Map<String, Object>> vipsetDatas) {
        this.context = context;
        this.vipsetDatas = vipsetDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return vipsetDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child: the whole content list is drawn as a single child view, not
        // one child per string.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Map<String, Object> map = vipsetDatas.get(groupPosition);
        // Returns the inner "html" map, not the outer entry.
        return map.get("html");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Map<String, Object> group = vipsetDatas.get(groupPosition);
        Map<String, Object> item = (Map<String, Object>) group.get("html");
        // Returns the raw content list, the same one getChildView renders as a single block.
        return item.get("content");
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Zero is enough as a child id because each group only ever has child 0.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // The group layout is inflated only when no recycled view is offered. Otherwise the
        // ViewHolder is read back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_vipset, null);
            vh.indicator = (ImageView) convertView.findViewById(R.id.group_indicator);
            vh.vipTypeText = (TextView) convertView.findViewById(R.id.textView_vipType);
            vh.vipTitleText = (TextView) convertView.findViewById(R.id.textView_vipTitle);
            vh.dayMoneyText = (TextView) convertView.findViewById(R.id.textView_vipdaymoney);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> map = vipsetDatas.get(groupPosition);
        Map<String, Object> group = (Map<String, Object>) map.get("html");

        // The arrow is set on every call so that a recycled group view never keeps the arrow of
        // its previous group: bottom when expanded, left when collapsed.
        if (isExpanded) {
            vh.indicator.setImageResource(R.drawable.bottom);
        } else {
            vh.indicator.setImageResource(R.drawable.left);
        }

        vh.vipTypeText.setText((String) group.get("title"));
        vh.vipTitleText.setText((String) group.get("title2"));
        vh.dayMoneyText.setText((String) group.get("money"));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // convertView is ignored here, and a fresh view tree is built on every call, so its cost
        // grows with the number of content strings.
        LinearLayout listParent = new LinearLayout(context);
        listParent.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listParent.setOrientation(LinearLayout.VERTICAL);
        listParent.setBackgroundColor(Color.parseColor("#EDEDED"));

        Map<String, Object> group = vipsetDatas.get(groupPosition);
        Map<String, Object> item = (Map<String, Object>) group.get("html");
        ArrayList<String> childItem = (ArrayList<String>) item.get("content");

        // For example, a content list of three strings gives three horizontal rows. Each row has a
        // shape_node image, padded 20px left, 10px top and 5px right and bottom, followed by 14sp
        // text.
        for (int i = 0; i < childItem.size(); i++) {

            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView image = new ImageView(context);
            image.setImageResource(R.drawable.shape_node);
            image.setPadding(20, 10, 5, 5);
            layout.addView(image);

            TextView text = new TextView(context);
            text.setTextSize(14);
            text.setText(childItem.get(i));
            layout.addView(text);
            listParent.addView(layout);

        }
        return listParent;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on the child view reach the list's child click listener.
        return true;
    }

    private class ViewHolder {
        ImageView indicator;
        TextView vipTypeText;
        TextView vipTitleText;
        TextView dayMoneyText;
    }

}
