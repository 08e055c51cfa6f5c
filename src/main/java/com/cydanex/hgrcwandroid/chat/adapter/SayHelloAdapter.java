/*
 * Shows greeting or reply phrases with single-choice check boxes and saves the chosen phrase to
 * the server. initList puts the user's custom phrase at index 0, or a placeholder with a hint when
 * there is none, and adds the default phrases after it. Row 0 uses the editable layout and every
 * later row uses the plain one. Taps go through submitSet, which applies the VIP and mode rules
 * and opens the editor for a row without a server id. Otherwise it posts the choice and, on
 * success, moves the single check mark to that row. Editing goes through skipToNext to the
 * RecyclerViewOnItemClick listener, for VIP accounts only.
 */
package com.cydanex.hgrcwandroid.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.bean.ItemBean;
import com.cydanex.hgrcwandroid.chat.bean.SayHelloBean;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewOnItemClick;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SayHelloAdapter extends RecyclerView.Adapter {
    private List<ItemBean> mList = new ArrayList<>();
    private Context mContext;
    private String mTag;
    public final static String HELLOTAG = "HELLO-TAG";
    public final static String REPLYTAG = "REPLY-TAG";
    public final String HELLO_TXT="请填写打招呼语";
    public final String REPLY_TXT="请填写回复语";
    /**
     * Used in reply mode only: while false, setData disables the row's check boxes and texts.
     * setClicked changes the flag and rebinds all rows.
     */
    private boolean isClicked=false;//是否允许点击（回复语）
    /**
     * Set by initList, and true only when the bean's vip value is "1".
     */
    private boolean isVip=false;

    public SayHelloAdapter(Context context, String tag) {
        this.mContext = context;
        this.mTag = tag;
    }

    RecyclerViewOnItemClick onItemClick;

    public void setOnItemClick(RecyclerViewOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    /**
     * 初始化数据
     * @param sayHelloBean
     */
    public void initList(SayHelloBean sayHelloBean) {
       // The list is rebuilt from scratch each time; a null bean leaves it empty.
       mList.clear();
       if( sayHelloBean !=null )
       {

           List<ItemBean> user=sayHelloBean.getUser();
           // With no custom phrase, a placeholder ItemBean holding the mode's default hint fills
           // index 0. For example, no custom phrase and three defaults give four rows, with the
           // placeholder first.
           if(user.size()==0)
           {  ItemBean bean=new ItemBean();
              bean.setDefaultTxt(HELLOTAG.equals(mTag) ? HELLO_TXT :REPLY_TXT);
              mList.add(bean);
           }
           else {
               mList.addAll(user);
           }

           mList.addAll(sayHelloBean.getDefault1());
       }
        notifyDataSetChanged();
        /**是否开通了vip**/
        isVip= sayHelloBean != null && "1".equals(sayHelloBean.getVip());
    }

    /**
     * 是否可以点击
     *
     */
    public void setClicked(boolean clicked) {
        this.isClicked = clicked;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_say_hello, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolder holder = (ViewHolder)viewHolder;

        // Only index 0 shows the custom layout with its edit action; every other index shows the
        // plain default-phrase layout.
        if(i==0){
            holder.itemLayoutRl.setVisibility(View.VISIBLE);
            holder.itemLayoutLl.setVisibility(View.GONE);
        }else {
            holder.itemLayoutRl.setVisibility(View.GONE);
            holder.itemLayoutLl.setVisibility(View.VISIBLE);
        }

        holder.setData(mList.get(i),i);
    }

    @Override
    public int getItemCount() {

        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayoutRl;
        CheckBox checkBoxRe;
        TextView customContentTv;
        TextView editTv;
        LinearLayout itemLayoutLl;
        CheckBox checkBoxLl;
        TextView contentTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayoutRl=itemView.findViewById(R.id.item_layout_rl);
            checkBoxRe=itemView.findViewById(R.id.checkBoxRe);
            customContentTv=itemView.findViewById(R.id.custom_content_tv);
            editTv=itemView.findViewById(R.id.edit_tv);
            itemLayoutLl=itemView.findViewById(R.id.item_layout_ll);
            checkBoxLl=itemView.findViewById(R.id.checkBoxLl);
            contentTv=itemView.findViewById(R.id.content_tv);
        }

        public void setData(ItemBean item,int postion){

            // Each bound item is stamped with the adapter's mode.
            item.setTag(mTag);
            if(REPLYTAG.equals(mTag))
            {
                // In reply mode the whole row is enabled or disabled according to isClicked.
                checkBoxRe.setEnabled(isClicked);
                checkBoxLl.setEnabled(isClicked);
                itemView.setEnabled(isClicked);
                customContentTv.setEnabled(isClicked);
                editTv.setEnabled(isClicked);
            }

            if(postion==0) {
                checkBoxRe.setChecked(item.isCheck());
                // An empty custom text shows the default hint and also clears any text left on
                // this recycled view from an earlier binding.
                if(TextUtils.isEmpty(item.getTxt()))
                {
                    customContentTv.setHint(item.getDefaultTxt());
                    customContentTv.setText("");
                }
                else {
                    customContentTv.setText(item.getTxt());
                }
                // Row 0 itself does not respond to taps; its check box, text and edit button carry
                // the actions.
                itemView.setOnClickListener(null);
            }
            else {
                checkBoxLl.setChecked(item.isCheck());
                contentTv.setText(item.getTxt());
                // On later rows a tap anywhere on the row selects the phrase.
                itemView.setOnClickListener(view -> {
                    submitSet(postion);
                });
            }
            checkBoxRe.setOnClickListener(view -> {
                submitSet(postion);
            });
            checkBoxLl.setOnClickListener(view -> {
                submitSet(postion);
            });
            editTv.setOnClickListener(view -> {
                skipToNext(postion,item);
            });
            // Tapping the custom text opens the editor when it is empty and selects it otherwise.
            customContentTv.setOnClickListener(view -> {
                 if(TextUtils.isEmpty(item.getTxt())){
                     skipToNext(postion,item);
                 }else {
                     submitSet(postion);
                 }
            });
        }

        private void  skipToNext(int postion,ItemBean item){
            // Non-VIP accounts get the upgrade prompt instead of the editor.
            if(!isVip) {
                showVipAlert();
                return;
            }
            if (onItemClick != null) {
                onItemClick.OnItemClickListener(postion, item);
            }
        }

        private void showVipAlert() {
            // isFastClick filters rapid repeated taps so that a burst of taps opens one prompt.
            if(!InitChatComponent.getInstance().isFastClick()){
                InitChatComponent.getInstance().getAccountStateToAlert(mContext,true,"开通VIP后可使用此功能");
            }
        }

        //网络请求
        private void submitSet(int postion) {
            // A CheckBox toggles itself when clicked, so each early return resets the boxes from
            // the item's stored isCheck value.
            if(!isVip&&REPLYTAG.equals(mTag)){ //回复语是vip功能，非vip点击弹出提示

                showVipAlert();
                checkBoxRe.setChecked(mList.get(postion).isCheck());
                checkBoxLl.setChecked(mList.get(postion).isCheck());
                return;
            }
            // In greeting mode, non-VIP accounts may pick the default phrases but not the custom
            // row 0.
            if(HELLOTAG.equals(mTag)&&postion==0&&!isVip){
                showVipAlert();
                checkBoxRe.setChecked(mList.get(postion).isCheck());
                return;
            }
            // The placeholder row has no phrase to choose yet: the tap opens the editor, as a tap
            // on its hint does.
            if(TextUtils.isEmpty(mList.get(postion).getId())){
                checkBoxRe.setChecked(false);
                skipToNext(postion,mList.get(postion));
                return;
            }
            // Tapping the phrase that is already chosen sends nothing; the rebind restores the
            // check box that the click just cleared.
            if(mList.get(postion).isCheck()){
                mList.get(postion).setCheck(true);
                notifyDataSetChanged();
                return;
            }
            ((BaseActivity)mContext).showProgressDialog();
            // mContext must be a BaseActivity for the progress-dialog casts used here.
            Map<String, Object> map = new HashMap<>();
            map.put("SID", ApplicationConst.getInstance().SESSIONID);
            map.put("action", "im");
            // Only the phrase id and the mode are sent, so the request selects an existing phrase.
            map.put("id",mList.get(postion).getId());
            if (HELLOTAG.equals(mTag)) {
                map.put("do", "hello");
            } else {
                map.put("do", "reply");
            }
            OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    ((BaseActivity)mContext).hideProgressDialog();
                    if (o instanceof String) {
                        HGToast.showToast((String) o);
                    }
                    // On success every mark is cleared and only this row is checked; e.g. choosing
                    // row 2 while row 0 was checked leaves row 2 as the only checked row.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheck(false);
                    }
                    mList.get(postion).setCheck(true);
                    notifyDataSetChanged();
                }

                @Override
                public void onFail(String msg) {
                    ((BaseActivity)mContext).hideProgressDialog();
                    // On failure the stored check states are left unchanged.
                    HGToast.showToast(msg);
                }
            });
        }
    }


}
