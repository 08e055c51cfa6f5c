/*
 * Binds the online job listings into RecyclerView rows, each showing the job fields, a row of tag
 * chips, a formatted last-time stamp, and share and set-top buttons. A list of Boolean flags,
 * indexed like the item list, records which rows are checked. setSelectedAll rebuilds and fills
 * that list, the row checkboxes update single entries, and checkIsSelectedAll reports "Select" or
 * "NoSelect" to the listener after each change. Checking more rows than topicNum, one at a time or
 * all at once, is refused and sends the checkVip request instead. Topping one job posts a request
 * and then asks the listener to "loadData" so the host reloads the list.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewItemClickListener;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ManagerCenter;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 类名：所有已上线的职位(置顶)<p>
 */
public class RecruitManagementOnlineAdapter extends RecyclerView.Adapter<RecruitManagementOnlineAdapter.RecruitViewHolder> {
    private Context mContext;
    private RecyclerViewItemClickListener mListener;
    private ArrayList<CompanyZPItem> mList;
    /**
     * Checked flags kept by index in step with mList; public so the host can read which rows are
     * chosen. Rows can store their state only once setSelectedAll has sized this list, which
     * resetDatas does.
     */
    public ArrayList<Boolean> isSelected = new ArrayList<>();
    /**
     * Limit on how many rows may be checked. It is compared with the whole list in setSelectedAll
     * and with the running count in the checkbox listener. A value of zero or less also makes the
     * set-top button skip its confirmation dialog.
     */
    int topicNum = 0;
    /**
     * Last value given to setSelectedAll; while true, an over-limit checkbox tick leaves the box
     * checked instead of unticking it.
     */
    private boolean isSelAll = false;

    public RecruitManagementOnlineAdapter(Context context, ArrayList<CompanyZPItem> list,
                                          RecyclerViewItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    /**
     * 重置数据
     */
    public void resetDatas(ArrayList<CompanyZPItem> list) {
        // Clearing with isReset true skips the limit check, so for a non-null list the flags are
        // resized to the new list and set to false before the rows rebind.
        this.mList = list;
        setSelectedAll(false, true);
        notifyDataSetChanged();
    }

    /**
     * 设置可以置顶的个数
     *
     * @param topicNum
     */
    public void setTopicNum(int topicNum) {
        // Only affects later checks; bound rows read this field when their listeners fire, not
        // when they bind.
        this.topicNum = topicNum;
    }

    @Override
    public RecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the root layout params from the XML.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recruitmanage_topic, parent, false);
        return new RecruitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecruitViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * 设置选中与取消
     *
     * @param boo
     * @return
     */
    public Boolean setSelectedAll(boolean boo, boolean isReset) {
        // A return of true means the request was refused because the list is longer than topicNum;
        // false means the flags were set or there was no list. With isReset false, topicNum 3 and
        // 5 items, checkVipInfo runs, the flags stay unchanged and true is returned.
        if (mList == null) return false;
        if (!isReset) {
            //是否超出可以置顶的个数
            if (mList.size() > topicNum) {
                checkVipInfo();
                return true;
            }
        }
        // The flags are rebuilt only when their count differs from the item count. For example, 3
        // flags and 5 items give 5 new false flags before boo is applied. A longer flag list is
        // rebuilt to the item count too.
        if (isSelected.size() != mList.size()) {
            isSelected.clear();
            for (int i = 0; i < mList.size(); i++) {
                isSelected.add(false);
            }
        }
        for (int i = 0; i < isSelected.size(); i++) {
            isSelected.set(i, boo);
        }
        // Remembered so the checkbox listener can tell a select-all state from single ticks.
        isSelAll = boo;
        return false;
    }

    /**
     * 职位置顶
     */
    private void setTopRecruit(final int position) {
        // Loading is shown before the post; the success branch and the non-account failure
        // branches hide it again.
        mListener.showLoadingForFragment();
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "invite");
        map.put("do", "topic");
        // Only the id of the job at this position is sent, read when the button is clicked.
        map.put("ids", mList.get(position).getId());
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                mListener.hideLoadingForFragment();
                HGToast.makeText(mContext, (String) response, Toast.LENGTH_SHORT).show();
                // Position 0 with "loadData" tells the host to fetch the list again, so the new
                // top state comes from the server rather than from local flags.
                mListener.onButtonClickListener(0, "loadData");
            }

            @Override
            public void onFail(final String msg) {
                // failIMDatas classifies the failure message. A true callback shows the
                // account-state alert with the same message; false or a dialog request only hides
                // the loading indicator.
                InitChatComponent.getInstance().failIMDatas(msg, new InitChatComponent.CallBackMessage() {
                    @Override
                    public void callback(boolean boo) {
                        if (boo) {
                            InitChatComponent.getInstance().getAccountStateToAlert(mContext, true, msg, mListener);
                        } else {
                            mListener.hideLoadingForFragment();
                        }
                    }

                    @Override
                    public void showDialog(String msg) {
                        mListener.hideLoadingForFragment();
                    }
                });
            }
        });
    }

    /**
     * 去分享
     */
    private void toShare(String id) {
        ManagerCenter.getInstance().shareActivityManage(mContext, id, null);
    }

    /**
     * 将yyyy 年/mm月/dd日 格式化成yyyy.mm.dd
     *
     * @param ymd
     * @return
     */
    private String toYMD(String ymd) {
        // Only the Chinese unit characters are swapped, so "yyyy年mm月dd日 hh点mm分" becomes
        // "yyyy.mm.dd hh:mm". Spaces and digits pass through, and an empty or null input is
        // returned as is.
        if (!TextUtils.isEmpty(ymd)) {
            ymd = ymd.replace("年", ".");
            ymd = ymd.replace("月", ".");
            ymd = ymd.replace("日", "");
            ymd = ymd.replace("点", ":");
            ymd = ymd.replace("分", "");
        }
        return ymd;
    }

    /**
     * 获取已选中的个数
     *
     * @return
     */
    private int getSelectedNum() {
        // Counting starts at 1, so the result is the number of checked rows if one more were
        // added. With two rows checked it returns 3, which the checkbox listener compares against
        // topicNum before recording the new tick.
        int num = 1;
        for (Boolean boo : isSelected) {
            if (boo) {
                num++;
            }
        }
        return num;
    }

    /**
     * 获取已选中的个数
     *
     * @return
     */
    private int getSelectedNum(int defaults) {
        // Same count, but starting from the given base, so getSelectedNum(0) gives the plain
        // number of checked rows.
        int num = defaults;
        for (Boolean boo : isSelected) {
            if (boo) {
                num++;
            }
        }
        return num;
    }

    /**
     * 检查会员信息
     */
    private void checkVipInfo() {
        // The device id is sent along with the session id, and the reply text is shown as a toast
        // as is.
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "checkVip");
        map.put("devid", ApplicationConst.getInstance().DEVID);
        mListener.showLoadingForFragment();
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                mListener.hideLoadingForFragment();
                HGToast.makeText(mContext, (String) response, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(final String msg) {
                InitChatComponent.getInstance().failIMDatas(msg, new InitChatComponent.CallBackMessage() {
                    @Override
                    public void callback(boolean boo) {
                        if (boo) {
                            InitChatComponent.getInstance().getAccountStateToAlert(mContext, true, msg, mListener);
                        } else {
                            mListener.hideLoadingForFragment();
                        }
                    }

                    @Override
                    public void showDialog(String msg) {
                        mListener.hideLoadingForFragment();
                    }
                });
            }
        });
    }

    /**
     * 检测是否全选
     */
    private void checkIsSelectedAll() {
        // An empty flag list counts as all selected and reports "Select"; the first false flag
        // stops the scan with "NoSelect".
        if (isSelected == null) return;
        for (int i = 0; i < isSelected.size(); i++) {
            if (!isSelected.get(i)) {
                mListener.onButtonClickListener(-1, "NoSelect");
                return;
            }
        }
        mListener.onButtonClickListener(-1, "Select");
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as view type gives every row its own type. RecyclerView then only
        // reuses a holder for the same position, and onCreateViewHolder runs once per distinct
        // position.
        return position;
    }

    /**
     * Holds the views of one row; every listener is set in bindData and captures the bound
     * position.
     */
    class RecruitViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;                //选中或取消
        TextView tvName;                  //标题
        TextView tvSalary;                //工资
        TextView itemLocation;            //工作地点
        TextView itemWorkAge;             //工作年限
        TextView itemWorkType;            //工作类型
        TextView tvDate;                  //时间
        LinearLayout itemClick;                   //点击item item
        TextView tvShare;                 //分享
        TextView tvSettop;                //置顶
        RelativeLayout relativeTotop;
        TextView itemWorkTypePosition;    //工作类型（职位类型）:全职
        LinearLayout linCheckBox;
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
            itemClick = (LinearLayout) itemView.findViewById(R.id.item_click);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
            tvSettop = (TextView) itemView.findViewById(R.id.tv_settop);
            relativeTotop = (RelativeLayout) itemView.findViewById(R.id.relative_totop);
            itemWorkTypePosition = (TextView) itemView.findViewById(R.id.item_work_type_position);
            linCheckBox = (LinearLayout) itemView.findViewById(R.id.lin_checkBox);
            myViewGroup = (MyViewGroup) itemView.findViewById(R.id.mvg_tag2);
        }

        public void bindData(final int position) {
            CompanyZPItem item = mList.get(position);
            tvName.setText(item.getPosition());             //职位名称
            tvSalary.setText(item.getMoney());              //工资
            itemWorkTypePosition.setText(item.getPosition_type());
            itemWorkType.setText(item.getWorktype());
            itemLocation.setText(item.getCity());
            itemWorkAge.setText(item.getWork());

            // The four fields are joined with commas and split again to form the chips, so a field
            // holding a comma gives extra chips and a null field shows as "null". Java's split
            // drops trailing empty parts: "A,,B," gives chips A, empty and B, and ",,," gives no
            // chips, which the length check below covers.
            String tagList = item.getPosition_type() + "," + item.getWorktype() + "," + item.getMoney() + "," + item.getWork();
            // Chip spacing is zeroed and old chips are removed before adding, since bindData may
            // run again on the same holder.
            myViewGroup.setPaddingHor(0);
            myViewGroup.SIDE_MARGIN = 0;
            myViewGroup.removeAllViews();
            //加载流式标签布局
            if (tagList != null && !TextUtils.isEmpty(tagList)) {
                myViewGroup.removeAllViews();
                String[] tags = tagList.split(",");
                if (tags != null && tags.length > 0) {

                    List<String> list = Arrays.asList(tags);
                    for (int index = 0; index < list.size(); index++) {
                        // Each chip is inflated without a parent and added to the flow group,
                        // which places it.
                        View viewChild = LayoutInflater.from(mContext).inflate(R.layout.tabs_desc_recruit, null);
                        TextView tv_name = (TextView) viewChild.findViewById(R.id.tv_name);
                        LinearLayout lin_tag = (LinearLayout) viewChild.findViewById(R.id.lin_tag);
                        tv_name.setText(list.get(index));
                        myViewGroup.addView(viewChild);
                    }

                }
            }


            tvDate.setText(toYMD(item.getLasttime()));  //时间

            // The color is accepted with or without a leading '#'. parseColor throws on anything
            // it cannot read, and the catch leaves the date text in its current color.
            if (!TextUtils.isEmpty(item.getColor())) {
                try {
                    if (item.getColor().startsWith("#")) {
                        tvDate.setTextColor(Color.parseColor(item.getColor()));
                    } else {
                        tvDate.setTextColor(Color.parseColor("#" + item.getColor()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            itemClick.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnItemClickListener(position);
                }
            });

            // The checked state is restored only once the flag list has entries.
            if (isSelected != null && isSelected.size() > 0) {
                checkBox.setChecked(isSelected.get(position));
            }
            // Unchecking always clears the flag, while checking tests the limit first. With
            // topicNum 2 and one row checked, getSelectedNum() is 2, so the tick is stored. With
            // two checked it is 3, so checkVipInfo runs and the box is unticked, which fires this
            // listener again with false and clears this row's flag. In the select-all state an
            // over-limit tick only returns, leaving the box checked and the flag unchanged.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                MyLog.Log(getSelectedNum() + " - " + topicNum);
                if (isChecked) {
                    if (getSelectedNum() > topicNum) {
                        if (!isSelAll) {
                            checkVipInfo();
                            checkBox.setChecked(false);
                        }
                        return;
                    } else {
                        isSelected.set(position, true);
                    }
                } else {
                    isSelected.set(position, false);
                }
                checkIsSelectedAll();
            });
            // Taps on the wider area around the checkbox toggle it and run the same listener.
            linCheckBox.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
            // The id is read from mList at click time, so it follows whichever list is current
            // then.
            tvShare.setOnClickListener(v -> toShare(mList.get(position).getId()));

            tvSettop.setOnClickListener(v -> {
                // With no top allowance the job is topped at once; otherwise a confirm dialog asks
                // first, and only its positive button posts the request.
                if (topicNum <= 0) {
                    //置顶
                    setTopRecruit(position);
                } else {
                    new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确认置顶该职位吗？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                //置顶
                                setTopRecruit(position);
                            })
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .show();
                }
            });
        }
    }

}
