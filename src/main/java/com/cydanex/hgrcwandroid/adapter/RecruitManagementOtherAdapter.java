/*
 * Binds jobs that are pending review or were rejected into RecyclerView rows, showing the job
 * fields and a row of tag chips built from those fields. The tag string given at construction
 * picks the mode. "back" switches every row to the rejected look and shows the rejection reason;
 * any other value keeps the layout as inflated. Row taps are passed to the listener by position,
 * and resetDatas swaps in a new list and redraws every row.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewItemClickListener;
import com.cydanex.hgrcwandroid.view.MyViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类名：待审核、未过审的职位 <p>
 */
public class RecruitManagementOtherAdapter extends RecyclerView.Adapter<RecruitManagementOtherAdapter.RecruitViewHolder> {
    private Context mContext;
    private RecyclerViewItemClickListener mListener;
    private ArrayList<CompanyZPItem> mList;
    /**
     * Fixed for the adapter's lifetime; holders read it once when created and again in bindData.
     */
    private String mTag;

    public RecruitManagementOtherAdapter(Context context, ArrayList<CompanyZPItem> list,
                                         RecyclerViewItemClickListener listener, String feagmentTag) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
        this.mTag = feagmentTag;
    }

    /**
     * 重置数据
     */
    public void resetDatas(ArrayList<CompanyZPItem> list) {
        // The list reference is replaced, not copied into, so later changes to the caller's list
        // show up on the next bind.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the root layout params from the XML.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recruitmanage_other, parent, false);
        return new RecruitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecruitViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return mList != null ? mList.size() : 0;
    }

    class RecruitViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tvName;                  //标题
        TextView tvSalary;                //工资
        TextView itemLocation;            //工作地点
        TextView itemWorkAge;             //工作年限
        TextView itemWorkType;            //工作类型
        TextView tvDate;                  //时间
        TextView tvShare;
        LinearLayout itemClick;                   //点击item item

        TextView tvStatus;
        TextView tvCause;
        RelativeLayout relativeStatus;
        TextView itemWorkTypePosition;    //工作类型（职位类型）:全职

        MyViewGroup myViewGroup;

        public RecruitViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSalary = (TextView) itemView.findViewById(R.id.tv_salary);
            itemLocation = (TextView) itemView.findViewById(R.id.item_location);
            itemWorkAge = (TextView) itemView.findViewById(R.id.item_work_age);
            itemWorkType = (TextView) itemView.findViewById(R.id.item_work_type);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
            itemClick = (LinearLayout) itemView.findViewById(R.id.item_click);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvCause = (TextView) itemView.findViewById(R.id.tv_cause);
            relativeStatus = (RelativeLayout) itemView.findViewById(R.id.relative_status);
            itemWorkTypePosition = (TextView) itemView.findViewById(R.id.item_work_type_position);

            // The rejected look is applied here rather than in bindData because mTag cannot
            // change, so each holder needs it only once. It shows the reason text, sets the status
            // to the rejected wording in red, and hides the status block.
            if ("back".equals(mTag)) {
                tvCause.setVisibility(View.VISIBLE);
                tvStatus.setText("未过审");
                relativeStatus.setVisibility(View.GONE);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.recuit_red));
            }

            myViewGroup = (MyViewGroup) itemView.findViewById(R.id.mvg_tag2);

        }

        public void bindData(final int position) {
            CompanyZPItem item = mList.get(position);
            tvName.setText(item.getPosition());             //职位名称
            tvSalary.setText(item.getMoney());              //工资
            itemLocation.setText(item.getCity());
            itemWorkAge.setText(item.getWork());
            itemWorkType.setText(item.getWorktype());
            // The last-time text is shown raw, without the dot formatting the online list applies.
            tvDate.setText(item.getLasttime());             //时间

            // The lambda captures the bound position, so a tap reports the row index as of the
            // last bind.
            itemClick.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnItemClickListener(position);
                }
            });

            // Only rejected rows get a reason; the prefix is put before whatever back_message
            // holds.
            if ("back".equals(mTag)) {
                tvCause.setText("未过审原因：" + item.getBack_message());
            }

            itemWorkTypePosition.setText(item.getPosition_type());

            // As in the online list, chips come from joining four fields with commas and splitting
            // again. Split drops trailing empty fields, and if all four are empty no chip is
            // added.
            String tagList = item.getPosition_type() + "," + item.getWorktype() + "," + item.getMoney() + "," + item.getWork();
            myViewGroup.setPaddingHor(0);
            myViewGroup.SIDE_MARGIN = 0;
            // Old chips are cleared first because this holder may be rebound to another row.
            myViewGroup.removeAllViews();
            //加载流式标签布局
            if (tagList != null && !TextUtils.isEmpty(tagList)) {
                myViewGroup.removeAllViews();
                String[] tags = tagList.split(",");
                if (tags != null && tags.length > 0) {

                    List<String> list = Arrays.asList(tags);
                    for (int index = 0; index < list.size(); index++) {
                        View viewChild = LayoutInflater.from(mContext).inflate(R.layout.tabs_desc_recruit, null);
                        TextView tv_name = (TextView) viewChild.findViewById(R.id.tv_name);
                        LinearLayout lin_tag = (LinearLayout) viewChild.findViewById(R.id.lin_tag);
                        tv_name.setText(list.get(index));
                        myViewGroup.addView(viewChild);
                    }

                }
            }

        }
    }

}
