/*
 * Supplies e-mail completions through a Filter. performFiltering builds the suggestion list from
 * the typed text off the main thread. publishResults then stores that list in suggestions and
 * tells the attached view to redraw. getCount, getItem and getView read only the stored list, so
 * they change only when a filter pass publishes.
 */
package com.cydanex.hgrcwandroid.adapter.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * E-mail suggestions for an AutoCompleteTextView: what was typed before "@" joined with the common
 * mail domains that match what was typed after it.
 */
public class EmailCompanyAdapter extends BaseAdapter implements Filterable {

    /**
     * Suggestions are offered in this order.
     */
    private static final String[] DOMAINS = {
            "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
            "@139.com", "@gmail.com", "@hotmail.com", "@outlook.com", "@foxmail.com"
    };

    private final LayoutInflater inflater;
    /**
     * Replaced whole by each published result and never changed in place.
     */
    private List<String> suggestions = new ArrayList<>();
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> result = new ArrayList<>();
            if (constraint != null && constraint.length() > 0) {
                // Spaces at either end are trimmed before the text is split at its first "@".
                String text = constraint.toString().trim();
                int at = text.indexOf('@');
                String name = at >= 0 ? text.substring(0, at) : text;
                // Keeps the "@" at the start, so this part can be compared with DOMAINS entries
                // directly.
                String typedDomain = at >= 0 ? text.substring(at) : "";
                // Text with nothing before "@", such as "@q", gives no suggestions.
                if (!name.isEmpty()) {
                    for (String domain : DOMAINS) {
                        if (domain.startsWith(typedDomain) && !domain.equals(typedDomain)) {
                            result.add(name + domain);
                        }
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            suggestions = results.values == null ? new ArrayList<>() : (List<String>) results.values;
            // An empty result invalidates the data instead, so the dropdown closes rather than
            // showing an empty list.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public EmailCompanyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(suggestions.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
