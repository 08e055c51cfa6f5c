/*
 * Shows phrases as plain text rows and reports the text of a tapped row through the
 * InputBackString callback given to the constructor. The constructor keeps the list reference it
 * is given, and a null list shows no rows.
 */
package com.cydanex.hgrcwandroid.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.tencent.qcloud.tim.uikit.bean.IMDatas;

import java.util.List;

public class InputCustomAdapter  extends RecyclerView.Adapter{

    List<IMDatas.UserWords> mList ;
    InputBackString inputCallBack;
    public InputCustomAdapter(List<IMDatas.UserWords> mlist,InputBackString inputCallBack) {
        this.mList = mlist;
        this.inputCallBack = inputCallBack;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.input_custom_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.text_content.setText(mList.get(i).getTxt());
        // The listener looks up the phrase at the position bound here and passes on only its text.
        holder.text_content.setOnClickListener(view -> inputCallBack.inputCallBack(mList.get(i).getTxt()));
    }

    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

             text_content = itemView.findViewById(R.id.text_content);

        }
    }

    /**
     * Receives the text of the tapped phrase.
     */
    public interface InputBackString{
        public void inputCallBack(String txt);
    }
}
