/*
 * Binds job postings held as CompanyZPItem objects to RecyclerView rows showing name, salary,
 * location, experience, type, date and a row of tag chips, and wires each row's click, delete and
 * online controls. Row clicks and the online button are forwarded by position to the
 * RecyclerViewItemClickListener. Delete asks for confirmation in a dialog and sends the delete
 * request itself, showing the listener's loading indicator during the call. A successful delete
 * broadcasts a MessageEvent on EventBus instead of changing the list here; resetDatas is how new
 * data reaches the adapter.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewItemClickListener;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyViewGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 招聘管理中已下架岗位信息的RecyclerViewAdapter
 */
public class RecruitManagementOfflineAdapter extends RecyclerView.Adapter<RecruitManagementOfflineAdapter.RecruitViewHolder> {
    Context mContext;
    private ArrayList<CompanyZPItem> mList;
    RecyclerViewItemClickListener mListener;

    public RecruitManagementOfflineAdapter(Context context, ArrayList<CompanyZPItem> list, RecyclerViewItemClickListener listener) {
        mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    /**
     * Replaces the list reference and redraws every row; a null list is accepted and shows no
     * rows.
     */
    public void resetDatas(ArrayList<CompanyZPItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecruitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecruitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recruitmanage_hidden,
                null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecruitViewHolder holder, final int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }

    }

    /**
     * Looks up every row view once per inflated row; bindData then only sets text and listeners.
     */
    class RecruitViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tvName;
        TextView tvSalary;
        TextView itemLocation;
        TextView itemWorkAge;
        TextView itemWorkType;
        TextView tvDate;
        TextView tvShare;
        LinearLayout itemClick;
        TextView tvDelete;
        TextView tvOnline;
        TextView itemWorkTypePosition;
        MyViewGroup myViewGroup;

        public RecruitViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSalary = itemView.findViewById(R.id.tv_salary);
            itemLocation = itemView.findViewById(R.id.item_location);
            itemWorkAge = itemView.findViewById(R.id.item_work_age);
            itemWorkType = itemView.findViewById(R.id.item_work_type);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvShare = itemView.findViewById(R.id.tv_share);
            itemClick = itemView.findViewById(R.id.item_click);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvOnline = itemView.findViewById(R.id.tv_online);
            itemWorkTypePosition = itemView.findViewById(R.id.item_work_type_position);
            myViewGroup = itemView.findViewById(R.id.mvg_tag2);
        }

        /**
         * Listeners are reassigned on every bind, so a recycled holder always acts on the item and
         * position it currently shows.
         */
        public void bindData(int position) {
            CompanyZPItem item = mList.get(position);
            tvName.setText(item.getPosition());
            tvSalary.setText(item.getMoney());
            itemLocation.setText(item.getCity());
            itemWorkAge.setText(item.getWork());
            itemWorkType.setText(item.getWorktype());
            tvDate.setText(item.getLasttime());
            itemWorkTypePosition.setText(item.getPosition_type());
            // Four fields are joined by commas and split again into one chip each. A null field
            // shows as the text null, and a comma inside a field yields extra chips. split drops
            // trailing empty strings, so X,Y,, gives just two chips, X and Y.
            String descList = item.getPosition_type() + "," + item.getWorktype() + "," + item.getMoney() + "," + item.getWork();
            myViewGroup.setPaddingHor(0);
            myViewGroup.SIDE_MARGIN = 0;
            // Clearing the group first matters because holders are recycled; otherwise chips from
            // an earlier job would pile up.
            myViewGroup.removeAllViews();
            if (descList != null && !TextUtils.isEmpty(descList)) {
                myViewGroup.removeAllViews();
                String[] split = descList.split(",");
                if (split != null && split.length > 0) {
                    // This local list shadows the adapter's mList for the rest of the loop.
                    List<String> mList = Arrays.asList(split);
                    for (int i = 0; i < mList.size(); i++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.tabs_desc_recruit, null);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        LinearLayout lin_tag = view.findViewById(R.id.lin_tag);
                        tv_name.setText(mList.get(i));
                        myViewGroup.addView(view);
                    }
                }
            }

            // Row clicks null-check mListener, whereas the delete and online handlers require a
            // non-null listener.
            itemClick.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnItemClickListener(position);
                }

            });

            tvDelete.setOnClickListener(v -> new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("确认删除该职位吗？")
                    .setPositiveButton("确定",(dialog, which) -> {
                        // The loading indicator is shown before the request and hidden on both the
                        // success and the failure path.
                        mListener.showLoadingForFragment();
                        Map<String, Object> params = new HashMap();
                        // The request identifies the session by SID and asks the company
                        // endpoint's invite action to delete the posting with this item's id.
                        params.put("SID", ApplicationConst.getInstance().SESSIONID);
                        params.put("action", "invite");
                        params.put("do", "delete");
                        params.put("id", item.getId());
                        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // Only a String result is shown as a toast; results of other types
                                // are ignored.
                                if (o instanceof String) {
                                    HGToast.makeText(mContext, (String) o, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                                mListener.hideLoadingForFragment();
                                // Nothing is removed from mList here; the change is announced
                                // through EventBus with code 8, so any refresh depends on a
                                // subscriber to that event.
                                EventBus.getDefault().post(new MessageEvent("", 8));
                            }

                            @Override
                            public void onFail(String msg) {
                                // On failure the server message is shown as a toast and the row
                                // stays as it was.
                                HGToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                mListener.hideLoadingForFragment();
                            }
                        });
                    }).setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    }).show());

            tvOnline.setOnClickListener(v -> {
                // Putting the job back online is left to the listener, which receives the position
                // and the Online tag string.
                mListener.onButtonClickListener(position, "Online");
            });

        }
    }
}
