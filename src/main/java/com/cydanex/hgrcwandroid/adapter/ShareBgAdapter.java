/*
 * Shows ItemImage entries as image tiles in a RecyclerView, and a tap marks one of them as
 * selected. onBindViewHolder passes each item to ViewHolder.bind, which loads the image with Glide
 * and shows the selection overlay when the item's isSelected flag is set. A tap reports the item
 * to the registered listener, clears every flag except the tapped one and redraws the list. The
 * constructor keeps the caller's list itself, so the adapter and its owner share the same item
 * objects and flags.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.ItemImage;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewOnItemClick;

import java.util.List;

public class ShareBgAdapter extends RecyclerView.Adapter<ShareBgAdapter.ViewHolder> {
    private Context mContext;
    private List<ItemImage> mList;
    /**
     * Optional listener. While it is null, onBindViewHolder attaches no click handler, so rows
     * bound before it is set only respond to taps once they are bound again.
     */
    RecyclerViewOnItemClick onItemClick;

    public void setOnItemClick(RecyclerViewOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public ShareBgAdapter(Context context, List<ItemImage> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.share_img_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemImage itemImage = mList.get(position);
        holder.bind(itemImage);
        if (onItemClick != null) {
            // The listener runs before the flags change, so the item it receives still carries its
            // previous isSelected value.
            holder.itemView.setOnClickListener(view -> {
                onItemClick.OnItemClickListener(position, mList.get(position));
                // After this loop and the next line, exactly one item is selected, whatever the
                // flags were before.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).isSelected = false;
                }
                mList.get(position).isSelected = true;
                // The whole list is refreshed because the previously selected row, at any
                // position, must hide its overlay as well.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout itemSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img);
            itemSelected = itemView.findViewById(R.id.item_selected);
        }

        public void bind(ItemImage itemImage) {
            // The overlay uses GONE rather than INVISIBLE, and visibility is set on every bind so
            // a recycled holder never keeps a stale overlay.
            itemSelected.setVisibility(itemImage.isSelected?View.VISIBLE:View.GONE);
            // The default head image shows until imgUrl loads, and stays if the load fails.
            Glide.with(mContext).load(itemImage.imgUrl).placeholder(R.drawable.home_default_headview).into(imageView);
        }
    }
}
