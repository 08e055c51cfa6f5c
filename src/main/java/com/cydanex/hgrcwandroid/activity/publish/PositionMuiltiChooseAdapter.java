/*
 * Shows position beans as single-text rows in a RecyclerView, rendering each name as HTML so
 * search highlights appear. A tap on a row's text is forwarded to the hosting context, as its
 * RecyclerViewOnItemClick callback, with the tapped bean.
 */
package com.cydanex.hgrcwandroid.activity.publish;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewOnItemClick;

import java.util.ArrayList;

class PositionMuiltiChooseAdapter extends RecyclerView.Adapter<PositionMuiltiChooseAdapter.ViewHolder> {
    private final Context mContext;
    ArrayList<PositionMuiltiChooseBean> childListAll;
    RecyclerViewOnItemClick itemClickListener;

    public PositionMuiltiChooseAdapter(Context ctx, ArrayList<PositionMuiltiChooseBean> childListAll) {
        this.mContext = ctx;
        this.childListAll = childListAll;
        // The context must implement RecyclerViewOnItemClick, or this cast throws
        // ClassCastException.
        itemClickListener = (RecyclerViewOnItemClick) ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent, unattached, so the root's layout_* attributes from XML apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_singletext, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        if (childListAll != null) {
            return childListAll.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never reused between different
        // positions.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout lin_body;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            lin_body = itemView.findViewById(R.id.lin_body);
        }

        public void bindData(int position) {
            // Html.fromHtml turns the search highlight spans into styled text; plain names show
            // unchanged.
            textView.setText(Html.fromHtml(childListAll.get(position).getName()));
            textView.setOnClickListener(view -> {
                // The bean is read from the list at click time, using the position captured when
                // the row was bound.
                itemClickListener.OnItemClickListener(position, (Object) childListAll.get(position));
            });
        }
    }
}
