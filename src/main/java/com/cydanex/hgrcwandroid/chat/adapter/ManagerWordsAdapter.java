/*
 * Lists custom phrases for management and switches between a normal mode with edit and delete
 * buttons and a sort mode with a drag handle. Row actions go to the OnClickCallback that the
 * owning Context must implement. Pressing a handle asks that callback to start a drag, and the
 * drag helper then calls onItemMove, which reorders mList in place. getmList reads the reordered
 * list back, and setSortTag rebinds the rows so that a mode change shows at once.
 */
package com.cydanex.hgrcwandroid.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.interfaceHG.ITouchHelperAdapter;
import com.cydanex.hgrcwandroid.interfaceHG.ItemTouchHelperViewHolder;
import com.tencent.qcloud.tim.uikit.bean.IMDatas;

import java.util.List;

public class ManagerWordsAdapter extends RecyclerView.Adapter implements ITouchHelperAdapter {

    /**
     * True while in sort mode; it decides which row controls are shown and is the value canSwip
     * reports.
     */
    private boolean sortTag = false;

    private OnClickCallback onClickCallback;
    private Context mCon;
    /**
     * 数据
     */
    private List<IMDatas.UserWords> mList;

    public ManagerWordsAdapter(List<IMDatas.UserWords> userWords, Context context) {
        this.mList = userWords;
        // The Context is cast to OnClickCallback, so a Context that does not implement it throws
        // ClassCastException here.
        this.onClickCallback = (OnClickCallback) context;
        this.mCon = context;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows so each one swaps between drag handle and
     * toolbar.
     */
    public void setSortTag(boolean tag) {
        this.sortTag = tag;
        notifyDataSetChanged();
    }

    public boolean isSortTag() {
        return sortTag;
    }

    public List<IMDatas.UserWords> getmList() {
        return mList;
    }

    /**
     * 创建ViewHolder，然后缓存到了RecyclerView中。作用：提高RecyclerView的效率
     * 参数分析：
     * LayoutInflater.from(parent.getContext()）：拿到一个布局填充器
     * inflate(R.layout.input_manager_custom_item, parent, false)：拿到item的布局文件
     *
     * @param parent
     * @param arg1
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int arg1) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.input_manager_custom_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder arg0, int postion) {
        ViewHolder viewHolder = (ViewHolder) arg0;
        viewHolder.text_content.setText(mList.get(postion).getTxt());
        //先把布局设置为不显示，后面根据业务逻辑来控制
        viewHolder.lin_manager_edit.setVisibility(View.INVISIBLE);
        viewHolder.lin_manager_delete.setVisibility(View.INVISIBLE);
        // Only phrases with a server id get edit and delete buttons; rows without an id keep both
        // buttons invisible, though they still take up space.
        if (!TextUtils.isEmpty(mList.get(postion).getId())) {
            viewHolder.lin_manager_edit.setVisibility(View.VISIBLE);
            viewHolder.lin_manager_delete.setVisibility(View.VISIBLE);
            //编辑功能
            viewHolder.lin_manager_edit.setOnClickListener(v -> onClickCallback.onEditClick(mList.get(postion)));
            //删除功能
            viewHolder.lin_manager_delete.setOnClickListener(v -> onClickCallback.onDeleteClick(mList.get(postion), postion));
        }

        //按下拖动图标时开始拖动，重新排序
        viewHolder.phrases_move_icon.setOnTouchListener((view, event) -> {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                if (onClickCallback != null) {
                    // Passes this row's holder so the callback can start dragging that row.
                    onClickCallback.onStartDrag(arg0);
                }
            }
            // Returning false leaves the touch unconsumed for other handlers.
            return false;
        });

        //排序模式下显示拖动图标，隐藏底部工具栏
        viewHolder.phrases_move_icon.setVisibility(sortTag ? View.VISIBLE : View.GONE);
        viewHolder.bottom_tools.setVisibility(sortTag ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The item is removed by object and reinserted at the target index. For example, moving 0
        // to 2 in [A, B, C] first gives [B, C] and then [B, C, A]. notifyItemMoved animates that
        // single move instead of rebinding every row.
        IMDatas.UserWords prev = mList.get(fromPosition);
        mList.remove(prev);
        mList.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    //功能没用到 主要是滑动删除
    @Override
    public void onItemSwip(int position) {
    }

    /**
     * Swipe support is reported only while in sort mode.
     */
    @Override
    public boolean canSwip() {
        return sortTag;
    }


    /**
     * 编辑和删除的接口
     */
    public interface OnClickCallback {
        //item点击
        void onItemClick(IMDatas.UserWords userWords, int postion);

        //删除
        void onDeleteClick(IMDatas.UserWords userWords, int postion);

        //编辑
        void onEditClick(IMDatas.UserWords userWords);

        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Menu handler that uses the menu item's order as the list index, e.g. order 3 reports the
     * fourth phrase together with index 3.
     */
    MenuItem.OnMenuItemClickListener listener = item -> {
        if (mList != null) {
            onClickCallback.onItemClick(mList.get(item.getOrder()), item.getOrder());
        }
        return true;
    };

    /**
     * Gives the drag highlight: onItemSelected tints the row while it is being dragged, and
     * onItemClear removes the tint.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        TextView text_content;

        LinearLayout lin_manager_edit;

        LinearLayout lin_item;
        LinearLayout lin_manager_delete;

        ImageView phrases_move_icon;
        RelativeLayout bottom_tools;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            text_content = itemView.findViewById(R.id.text_content);
            lin_manager_edit = itemView.findViewById(R.id.lin_manager_edit);
            lin_item = itemView.findViewById(R.id.lin_item);
            lin_manager_delete = itemView.findViewById(R.id.lin_manager_delete);
            phrases_move_icon = itemView.findViewById(R.id.phrases_move_icon);
            bottom_tools = itemView.findViewById(R.id.bottom_tools);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(ContextCompat.getColor(mCon, R.color.chat_background_color));
        }

        @Override
        public void onItemClear() {
            // 0 is a fully transparent color, which clears the tint.
            itemView.setBackgroundColor(0);
        }
    }
}
