/*
 * Adapter for a photo strip where each entry is drawn either as an insert tile or as a photo with
 * a delete icon, chosen by the entry's type. Taps go to an OnItemClickListener set by the owner:
 * the insert tile calls insertPhoto and the delete icon calls delPhoto with the row position. The
 * list is kept by reference, so the owner changes it and then notifies the adapter.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.AccPhotoItem;

import java.util.List;

public class AccPhotoRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    LayoutInflater mInflater;
    private final List<AccPhotoItem> mDatas;

    public AccPhotoRvAdapter(Context context, List<AccPhotoItem> products) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = products;
    }

    private AccPhotoRvAdapter.OnItemClickListener mClickListener;

    public void setOnItemClickListener(AccPhotoRvAdapter.OnItemClickListener l) {
        mClickListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the insert tile, 1 a photo; a null list reports type 0 so its single row is an
        // insert tile.
        if (mDatas == null || mDatas.size() == 0) {
            return 0;
        }
        if (mDatas.size() > 0 && mDatas.get(position).getType() == 0){
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new AccPhotoRvAdapter.InsertViewHolder(mInflater.inflate(R.layout.item_acc_photo_item, null));
        } else if (viewType == 1) {
            return new AccPhotoRvAdapter.PhotoViewHolder(mInflater.inflate(R.layout.new_publish_photo_rv_item, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            ((AccPhotoRvAdapter.InsertViewHolder) holder).bindData("插入图片");
            if (mClickListener != null) {
                // Listeners are attached only if one is set before binding; a later
                // setOnItemClickListener reaches existing rows only after they rebind.
                holder.itemView.setOnClickListener(view -> mClickListener.insertPhoto());
            }
        } else if (viewType == 1) {
            AccPhotoRvAdapter.PhotoViewHolder holder1 = (AccPhotoRvAdapter.PhotoViewHolder) holder;
            holder1.bindData(mDatas.get(position));
            if (mClickListener != null) {
                // The position is captured at bind time, so it stays right only while rows are
                // rebound after the list changes.
                holder1.delIv.setOnClickListener(view -> mClickListener.delPhoto(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields one row, the insert tile; an empty list yields none.
        return mDatas != null ? mDatas.size() : 1;
    }

    public interface OnItemClickListener {
        void insertPhoto();

        void delPhoto(int position);

        void photoClick(int position, List<AccPhotoItem> mDatas);
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;
        ImageView delIv;

        private PhotoViewHolder(View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.iv);
            delIv = itemView.findViewById(R.id.iv_del);
        }

        public void bindData(AccPhotoItem product) {
            // Loads the entry's local file path with Glide.
            Glide.with(mContext)
                    .load(product.getLocalPath())
                    .into(photoIv);
        }

        public void bindData(String product) {
            Glide.with(mContext)
                    .load(product)
                    .into(photoIv);
        }
    }

    private class InsertViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        private InsertViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
        }

        public void bindData(String title) {
            titleTv.setText(title);
        }
    }


}
