/*
 * Feeds an ExpandableListView with two levels. The parent list gives the groups, and each group's
 * children are found in the child map under that group's id. Group and child rows show only the
 * item name. Each child row's click passes its item to the listener given through setListener. The
 * click reads the listener field when tapped, so the listener can be set or replaced after the
 * rows are drawn.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.SearchPositionVer;

import java.util.List;
import java.util.Map;

/**
 * Position types for the search page: groups (parent) with their positions (child, keyed by the
 * parent id). Tapping a position hands it to the listener.
 */
public class PositionChooseAdapter extends BaseExpandableListAdapter {

    public interface OnPositionChooseListener {
        void onChoose(SearchPositionVer.SearchPositionItem item);
    }

    private final LayoutInflater inflater;
    private final List<SearchPositionVer.SearchPositionItem> parent;
    private final Map<String, List<SearchPositionVer.SearchPositionItem>> child;
    /**
     * May stay null; child taps are then ignored.
     */
    private OnPositionChooseListener listener;

    public PositionChooseAdapter(Context context, List<SearchPositionVer.SearchPositionItem> parent,
                                 Map<String, List<SearchPositionVer.SearchPositionItem>> child) {
        this.inflater = LayoutInflater.from(context);
        this.parent = parent;
        this.child = child;
    }

    public void setListener(OnPositionChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when the map is absent or has no entry for this group's id. The count methods
     * treat that null as no children.
     */
    private List<SearchPositionVer.SearchPositionItem> children(int groupPosition) {
        if (child == null) {
            return null;
        }
        // Example: a group with id "12" expands to the list stored under key "12"; a group whose
        // id has no key expands to nothing.
        return child.get(parent.get(groupPosition).getId());
    }

    @Override
    public int getGroupCount() {
        return parent == null ? 0 : parent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SearchPositionVer.SearchPositionItem> list = children(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public SearchPositionVer.SearchPositionItem getGroup(int groupPosition) {
        return parent.get(groupPosition);
    }

    @Override
    public SearchPositionVer.SearchPositionItem getChild(int groupPosition, int childPosition) {
        // The list asks only for positions below getChildrenCount, which is zero when
        // children(...) is null, so the null list is not reached here.
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, in line with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_position_choose_group, viewGroup, false);
        }
        TextView groupTv = convertView.findViewById(R.id.tv_group);
        groupTv.setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_position_choose_child, viewGroup, false);
        }
        TextView childTv = convertView.findViewById(R.id.tv_child);
        final SearchPositionVer.SearchPositionItem item = getChild(groupPosition, childPosition);
        childTv.setText(item.getName());
        // The click handler is replaced on every bind, so a recycled row always reports the item
        // it shows now.
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChoose(item);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
