/*
 * Shows album photos as corner-rounded images loaded from a src or url2 URL, and reports taps by
 * adapter position to an optional OnItemClickListener. Each holder sizes its image height in the
 * constructor. onBindViewHolder then loads the image and attaches the click handler.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.view.MyCornerImageView;

import java.util.ArrayList;
import java.util.Map;

public class PhotoPreviewRvAdapter extends RecyclerView.Adapter<PhotoPreviewRvAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<Map<String, String>> photoDatas;
    private OnItemClickListener clickListener;

    public PhotoPreviewRvAdapter(Context context, ArrayList<Map<String, String>> photoDatas) {
        this.context = context;
        this.photoDatas = photoDatas;
        this.inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_rv_photo, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.bindData(photoDatas.get(position));
        // The listener is checked at bind time, so setClickListener must be called before rows are
        // bound for those rows to respond to clicks.
        if(clickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when the row was bound.
                    clickListener.photoClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photoDatas.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        MyCornerImageView photoIv;

        public ViewHolder(View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.iv_photo);
            photoIv.setType(1);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoIv.getLayoutParams();
            // The height is half of the screen width minus 30dp. For example, with a 1080px screen
            // and 30dp converting to 90px, the height is (1080 - 90) / 2 = 495px. The cast
            // requires the adapter's context to be an Activity.
            layoutParams.height = (PublicTools.getScreenWidth((Activity) context) - PublicTools.dip2px(context, 30)) / 2;
            photoIv.setLayoutParams(layoutParams);
        }

        private void bindData(Map<String, String> album) {
            // src wins over url2; with neither key, no image load is started for this holder.
            if (album.containsKey("src")) {
                ImageUtils.loadImageFromNet(context, album.get("src"), photoIv);
            } else if (album.containsKey("url2")) {
                ImageUtils.loadImageFromNet(context, album.get("url2"), photoIv);
            }
        }


    }

    public void setClickListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener{
        void photoClick(int position);   //点击图片预览大图
    }
}
