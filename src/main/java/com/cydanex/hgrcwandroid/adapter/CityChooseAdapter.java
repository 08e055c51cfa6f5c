/*
 * Backs a two-level expandable city picker. Groups are maps with "id" and "name" entries, and each
 * group's children are looked up in a second map keyed by that group's id as a string. The id may
 * be stored as a Double or a String, so getChildrenCount, getChild and getChildView repeat the
 * same conversion before the lookup. Group rows use an inflated layout whose arrow image follows
 * the expanded state. Child rows are plain TextViews built in code from each child map's "name".
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;

import java.util.List;
import java.util.Map;

public class CityChooseAdapter extends BaseExpandableListAdapter {
    Context context;
    List<Map<String, Object>> parentDatas;
    /**
     * Maps a group id string to that group's child rows. Each child map supplies the "name" shown
     * in the row.
     */
    Map<String, List<Map<String, String>>> childsDatas;
    Resources resources;

    public CityChooseAdapter(Context context, List<Map<String, Object>> parentDatas, Map<String, List<Map<String, String>>> childsDatas) {
        this.context = context;
        this.parentDatas = parentDatas;
        this.childsDatas = childsDatas;
        resources = context.getResources();
    }

    @Override
    public int getGroupCount() {
        return parentDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Object obj = parentDatas.get(groupPosition).get("id");
        String id = "";
        // A Double id is cut to its integer part so it matches the string keys: 12.0 becomes "12",
        // and 12.7 would also become "12".
        if(obj instanceof Double){
            id = "" + ((Double)obj).intValue();
        }else if(obj instanceof String){
            id = (String) obj;
        }
        return childsDatas.get(id).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object obj = parentDatas.get(groupPosition).get("id");
        String id = "";
        if(obj instanceof Double){
            id = "" + ((Double)obj).intValue();
        }else if(obj instanceof String){
            id = (String) obj;
        }
        return childsDatas.get(id).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group view is inflated on every call and convertView is not reused, so the name
        // and indicator are always set on a fresh view.
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.layout_citychoose,null);
        TextView tv = (TextView) convertView.findViewById(R.id.group_name);
        tv.setText((String) parentDatas.get(groupPosition).get("name"));
        ImageView iv = (ImageView) convertView.findViewById(R.id.group_indicator);
        // The indicator shows the bottom arrow while the group is expanded and the left arrow
        // while it is collapsed.
        if(isExpanded){
            iv.setImageResource(R.drawable.bottom);
        }else{
            iv.setImageResource(R.drawable.left);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object obj = parentDatas.get(groupPosition).get("id");
        String id = "";
        if(obj instanceof Double){
            id = "" + ((Double)obj).intValue();
        }else if(obj instanceof String){
            id = (String) obj;
        }

        String childText =  childsDatas.get(id).get(childPosition).get("name");

        // Child rows use no layout. Text size 17 is in sp, and the padding is in pixels: 100 on
        // the left indents the child under its group, with 15 above and below.
        TextView text = new TextView(context);
        text.setText(childText);
        text.setTextSize(17);
        text.setBackgroundColor(resources.getColor(R.color.ffive));
        text.setPadding(100, 15, 0, 15);
        text.setTextColor(resources.getColor(R.color.black));
        return text;
    }

    /**
     * Returning true lets child click events reach the expandable list's listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
