/*
 * Shows a list of strings as RecyclerView cells. Each item_recruit_grid view displays one string
 * in tv_text, and the layout manager chosen by the caller arranges the cells.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;

import java.util.List;

/**
 * The short info texts of a posting, one cell each (laid out in a grid by the caller).
 */
public class RecruitGridAdapter extends RecyclerView.Adapter<RecruitGridAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * May be null; getItemCount then reports zero cells.
     */
    private final List<String> mList;

    public RecruitGridAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recruit_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textTv.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot and not the string: it changes meaning
        // when the list is reordered.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textTv;

        ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so binding only has to set the text.
            textTv = itemView.findViewById(R.id.tv_text);
        }
    }
}
