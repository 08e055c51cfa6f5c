/*
 * Binds a list of blocked-company entries and changes layout and behaviour by the hosting
 * activity. Under BlockSetActivity each row shows a release button and no checkbox; under
 * BlockSearchActivity rows also show a logo, a city, area and employee-count line and a checkbox,
 * and rows whose edit is "1" get the release button plus a checked, disabled, grayed box. Checkbox
 * changes write the entries' check flags, which getSelectItem turns into a comma-joined id list
 * and checkIsSelectedAll mirrors into the activity's select-all box. Releasing asks for
 * confirmation, posts a delete request, and on success either lets BlockSetActivity remove the row
 * or resets the entry to checkable.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.block.BlockSearchActivity;
import com.cydanex.hgrcwandroid.activity.block.BlockSetActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.BlockBean;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ScreenUtils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已屏蔽企业列表
 */
public class BlockRecyclerAdapter extends RecyclerView.Adapter<BlockRecyclerAdapter.ViewHolder> {
    private Context mCon;
    private List<BlockBean> mList;

    public BlockRecyclerAdapter(Context context, List<BlockBean> list) {
        mCon = context;
        mList = list;
    }

    /**
     * Sets the flag on every entry, including those with edit "1", then redraws all rows;
     * getSelectItem still skips the edit "1" ones.
     */
    public void selectedeAll(boolean isAllSelected) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(isAllSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects ids of checked entries whose edit is exactly "0". Example: ids 7 and 9 checked
     * build "7,9," and cutting at the last comma gives "7,9"; nothing checked gives an empty
     * string.
     */
    public String getSelectItem() {
        StringBuilder selectedItem = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if ("0".equals(mList.get(i).getEdit())) {
                if (mList.get(i).isCheck()) {
                    selectedItem.append(mList.get(i).getId()).append(",");
                }
            }
        }
        if (selectedItem.length() > 0) {
            return selectedItem.substring(0, selectedItem.lastIndexOf(","));
        }
        return String.valueOf(selectedItem);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The search layout holds the extra logo and content views, which ViewHolder looks up only
        // under that host.
        if (mCon instanceof BlockSearchActivity) {
            return new ViewHolder(LayoutInflater.from(mCon).inflate(R.layout.block_item_search, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(mCon).inflate(R.layout.block_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mList.get(position), position);
        // A row tap opens the company detail page, but only for entries with a non-empty id.
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mList.get(position).getId())) {
                CompanyDetailActivity.show(mCon, mList.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps BlockSearchActivity's select-all box in step: an unchecked row clears it at once, a
     * checked row sets it only if every entry whose edit is not "1" is checked. Under any other
     * host it does nothing.
     */
    private void checkIsSelectedAll(boolean isCheck) {
        if (mCon instanceof BlockSearchActivity) {
            if (!isCheck) {
                ((BlockSearchActivity) mCon).checkBoxAll.setChecked(false);
                return;
            }
            if (mList == null) {
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                if (!"1".equals(mList.get(i).getEdit())) {
                    if (!mList.get(i).isCheck()) {
                        ((BlockSearchActivity) mCon).checkBoxAll.setChecked(false);
                        return;
                    }
                }
            }
            ((BlockSearchActivity) mCon).checkBoxAll.setChecked(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for another position and
        // the position captured by its listeners stays with one row.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle, itemPosition, itemRelieve;
        TextView itemContent;
        RelativeLayout itemRel;
        CheckBox itemCheck;
        ImageView ivCompany;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemPosition = itemView.findViewById(R.id.item_position);
            itemRelieve = itemView.findViewById(R.id.item_relieve);
            itemCheck = itemView.findViewById(R.id.show_check);
            itemRel = itemView.findViewById(R.id.show_check_rel);
            if (mCon instanceof BlockSearchActivity) {
                itemContent = itemView.findViewById(R.id.item_content);
                ivCompany = itemView.findViewById(R.id.iv_company);
            }
        }

        /**
         * The position is kept so the dialog and checkbox listeners can index mList later.
         */
        public void bind(BlockBean bean, int position) {
            itemTitle.setText(bean.getTitle());
            itemPosition.setText("地址：" + bean.getPosition());
            itemRelieve.setOnClickListener(v -> {
                showBlockDialog(bean, position);
            });
            if (mCon instanceof BlockSearchActivity) {
                Glide.with(mCon).load(bean.getFace())
                        .placeholder(R.drawable.home_default_company)
                        .into(ivCompany);
                itemContent.setText(bean.getCity() + "·" + bean.getBusiness_area() + "·" + bean.getEmployees());
            }
            // BlockSetActivity shows the release button and hides the checkbox area on every row;
            // BlockSearchActivity shows the button only for edit "1" rows and always shows the
            // checkbox area, whose tap toggles the box.
            if (mCon instanceof BlockSetActivity) {
                itemRelieve.setVisibility(View.VISIBLE);
                itemRel.setVisibility(View.GONE);
            } else if (mCon instanceof BlockSearchActivity) {
                if ("1".equals(bean.getEdit())) {
                    itemRelieve.setVisibility(View.VISIBLE);
                } else {
                    itemRelieve.setVisibility(View.GONE);
                }

                itemRel.setVisibility(View.VISIBLE);
                itemRel.setOnClickListener(v -> {
                    itemCheck.setChecked(!itemCheck.isChecked());
                });
                // Edit "1" rows are locked checked and grayed; their check flag in mList is not
                // changed here, only the view.
                if ("1".equals(bean.getEdit())) {
                    itemCheck.setChecked(true);
                    itemCheck.setBackground(ContextCompat.getDrawable(mCon, R.mipmap.icon_block_unenable));
                    itemCheck.setEnabled(false);
                    itemTitle.setTextColor(ContextCompat.getColor(mCon, R.color.block_gray_text));
                    itemPosition.setTextColor(ContextCompat.getColor(mCon, R.color.block_gray_text));
                    if (mCon instanceof BlockSearchActivity)
                        itemContent.setTextColor(ContextCompat.getColor(mCon, R.color.block_gray_text));
                } else {
                    initCanCheck(position);
                }
            }
        }

        private void initCanCheck(int position) {
            itemCheck.setBackground(ContextCompat.getDrawable(mCon, R.drawable.selector_checkbox_2));
            itemCheck.setEnabled(true);
            itemTitle.setTextColor(ContextCompat.getColor(mCon, R.color.block_title));
            itemPosition.setTextColor(ContextCompat.getColor(mCon, R.color.six));
            if (mCon instanceof BlockSearchActivity)
                itemContent.setTextColor(ContextCompat.getColor(mCon, R.color.recuit_title));
            // The box mirrors the entry's stored flag; from here on each toggle writes the flag
            // back and rechecks the select-all box.
            itemCheck.setChecked(mList.get(position).isCheck());
            itemCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mList.get(position).setCheck(isChecked);
                checkIsSelectedAll(isChecked);
            });
        }

        /**
         * Confirmation dialog sized to 85% of the screen width, applied after show; confirming
         * dismisses it before sending the release request. mCon must be an Activity for the window
         * cast.
         */
        private void showBlockDialog(BlockBean item, int position) {
            final Dialog setDialog = new Dialog(mCon, R.style.MyDialogTheme);
            setDialog.show();
            Display d = ((Activity) mCon).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = setDialog.getWindow().getAttributes();
            p.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
            setDialog.getWindow().setAttributes(p);
            View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_photo_manager_back_confirm, null);
            Button btn_confirm = view.findViewById(R.id.btn_confirm);
            Button btn_scan = view.findViewById(R.id.btn_scan);
            btn_confirm.setText("确认");
            TextView tv_desc = view.findViewById(R.id.tv_desc);
            tv_desc.setText("是否解除已屏蔽企业？");
            btn_scan.setOnClickListener(v -> setDialog.dismiss());
            btn_confirm.setOnClickListener(v -> {
                setDialog.dismiss();
                getIndexDelete(item, position);
            });
            setDialog.setContentView(view);
        }

        /**
         * Requires mCon to be a BaseActivity for the progress dialog. Sends SID, action shield, do
         * delete and the entry id to the people endpoint.
         */
        public void getIndexDelete(BlockBean item, int position) {
            ((BaseActivity) mCon).showProgressDialog();
            HashMap<String, Object> params = new HashMap<>();
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            params.put("action", "shield");
            params.put("do", "delete");
            params.put("id", item.getId());
            OkHttpUtilManager.getInstance().post("people", params, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    ((BaseActivity) mCon).hideProgressDialog();
                    // BlockSetActivity removes the row itself; under search the entry is reset to
                    // edit "0" so the rebind makes it checkable, and MessageEvent code 10 is
                    // posted on EventBus.
                    if (mCon instanceof BlockSetActivity) {
                        ((BlockSetActivity) mCon).deleteSuccess(item.getId(), position);
                    } else if (mCon instanceof BlockSearchActivity) {
                        mList.get(position).setEdit("0");
                        notifyItemChanged(position);
                        EventBus.getDefault().post(MessageEvent.getInstance("", 10));
                    }
                }

                @Override
                public void onFail(String msg) {
                    ((BaseActivity) mCon).hideProgressDialog();
                    // On failure the server message is shown as a toast and the list is left as it
                    // was.
                    HGToast.showToast(msg);
                }
            });
        }

    }

}
