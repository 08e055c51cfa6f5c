/*
 * Shows the user's blocked companies page by page and lets them switch their resume between shown
 * and hidden. BlockSearchPresenter fetches pages and reports back through the IBlockSearchView
 * callbacks: loadDataSuccess fills or extends the list and adopts the server's hidden flag, and
 * interactionFailed rolls back a failed page request. One StringBuilder holds the flag, which is
 * "-3" after a successful hide and "0" after a show. The click guards, the network callback and
 * onBackPressed all read or rewrite that StringBuilder in place.
 */
package com.cydanex.hgrcwandroid.activity.block;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.BlockRecyclerAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.BlockBean;
import com.cydanex.hgrcwandroid.bean.BlockItemData;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.presenter.BlockSearchPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ScreenUtils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockSetActivity extends BaseActivity implements BlockSearchPresenter.IBlockSearchView{

    private Button addBlock;
    private LinearLayout emptyContent;
    private NestedScrollView nestedsv;
    private TextView blockCount;
    private RecyclerView blockRecyclerView;
    private ImageView showCheck;
    private ImageView hideCheck;

    /**
     * 1-based page of the latest request. Load-more increments it before asking, a failed
     * load-more decrements it again, and every reload resets it to 1.
     */
    private int currentPage = 1;

    public BlockSearchPresenter mPresenter;

    private final int SEARCH = 1201;

    private List<BlockBean> mList;
    private BlockRecyclerAdapter mAdapter;

    /**
     * The flag is final and is cleared and refilled in place, so the lambdas and the network
     * callback always see the current value. Because it is compared with contentEquals("-3"), any
     * other text counts as shown.
     */
    private final StringBuilder hidden = new StringBuilder();

    public static final String HIDDEN = "HIDDEN";

    SmartRefreshLayout refreshLayout;

    RelativeLayout showCheckRel;
    RelativeLayout hideCheckRel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_set);

        mPresenter = new BlockSearchPresenter(this);

        initView();

        mPresenter.getIndexData(currentPage);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        setTitle("隐私设置");
        canBack();
        toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.recuit_title));

        emptyContent = findViewById(R.id.empty_content);
        nestedsv = findViewById(R.id.nestedsv);
        blockCount = findViewById(R.id.block_count);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        // Pull-to-refresh is switched off, so the user drives only load-more paging; page-1
        // reloads come from deleteSuccess.
        refreshLayout.setEnableRefresh(false);

        blockRecyclerView = findViewById(R.id.block_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BlockSetActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        blockRecyclerView.setLayoutManager(layoutManager);
        addBlock = findViewById(R.id.add_block);

        Intent intent = getIntent();

        showCheck = findViewById(R.id.show_check);
        hideCheck = findViewById(R.id.hide_check);

        showCheckRel = findViewById(R.id.show_check_rel);
        hideCheckRel = findViewById(R.id.hide_check_rel);

        showCheckRel.setOnClickListener(view -> {
            // Reacts only while the flag is "-3", so tapping the option that is already active
            // opens no dialog.
            if(!"-3".contentEquals(hidden)) return;

            showConfirmDialog("show");
        });

        hideCheckRel.setOnClickListener(view -> {
            // Mirror guard: hiding is offered only when the flag is not already "-3".
            if("-3".contentEquals(hidden)) return;

            showConfirmDialog("hidden");
        });

        if(intent != null) {
            // A missing extra defaults to "0". The value is replaced once the first page arrives
            // and loadDataSuccess applies the server's flag.
            hidden.append(intent.getStringExtra(HIDDEN) == null ? "0" : intent.getStringExtra(HIDDEN));

            initCheck();
        }

        addBlock.setOnClickListener(view -> {
            Intent searchIntent = new Intent(BlockSetActivity.this, BlockSearchActivity.class);
            startActivityForResult(searchIntent, SEARCH);
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            mPresenter.getIndexData(currentPage);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            currentPage ++ ;
            mPresenter.getIndexData(currentPage);
        });
    }

    private void initCheck() {
        Drawable drawable_no = ContextCompat.getDrawable(this, R.mipmap.icon_block_noselected);
        Drawable drawable_ok = ContextCompat.getDrawable(this, R.mipmap.icon_block_selected);

        // Exactly one checkmark is selected: "-3" selects the hide option and every other value
        // selects show.
        if ("-3".contentEquals(hidden)) {
            showCheck.setImageDrawable(drawable_no);
            hideCheck.setImageDrawable(drawable_ok);
        } else {
            showCheck.setImageDrawable(drawable_ok);
            hideCheck.setImageDrawable(drawable_no);
        }
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter(BlockItemData data) {
        // The first non-empty response keeps its list as mList and creates the adapter. Later
        // responses clear mList on a page-1 reload and append otherwise. For example, with 10 rows
        // per page, pages 1 and 2 give 20 rows, and a reload after a delete leaves only page 1's
        // rows.
        List<BlockBean> list = data.getData();
        if (list != null && list.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            blockRecyclerView.setVisibility(View.VISIBLE);
            emptyContent.setVisibility(View.GONE);
            blockCount.setVisibility(View.VISIBLE);
            if (mList != null) {
                if (currentPage == 1) {
                    mList.clear();
                }
                mList.addAll(list);
            } else {
                mList = list;
                mAdapter = new BlockRecyclerAdapter(this, list);
                blockRecyclerView.setAdapter(mAdapter);
            }

            // The total is the server's data.getCount(), not the number of rows loaded so far. The
            // number is wrapped in a coloured font tag and parsed with Html.fromHtml.
            Spanned count = Html.fromHtml("共屏蔽 " + "<font color=\"#05C0AB\"><span>" + data.getCount() + "</span></font>" + " 家企业");
            blockCount.setText(count);

            mAdapter.notifyDataSetChanged();
        } else {
            refreshLayout.setVisibility(View.GONE);
            blockRecyclerView.setVisibility(View.GONE);
            emptyContent.setVisibility(View.VISIBLE);
            blockCount.setVisibility(View.GONE);
        }

        // Clears any earlier no-more-data state, then sets it again only when the returned page
        // equals the page count. For example, page 3 of 3 stops load-more, while page 2 of 3 keeps
        // it open.
        refreshLayout.setNoMoreData(false);
        if(data.getPage() == data.getPageCount()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    //删除后，如果列表为空，展示空View
    public void resetListData(int count){
        // A positive count shows the list and rewrites the total from mList.size(). Zero or less
        // hides both the list and the total and shows the empty view.
        if (count>0) {
            blockRecyclerView.setVisibility(View.VISIBLE);
            emptyContent.setVisibility(View.GONE);
            blockCount.setText("共屏蔽 "+mList.size()+" 家企业");
        } else {
            blockRecyclerView.setVisibility(View.GONE);
            emptyContent.setVisibility(View.VISIBLE);
            blockCount.setVisibility(View.GONE);
        }
    }

    private void showConfirmDialog(String hide) {
        // The dialog is shown before its window width is set to 85% of the screen width, so 1080
        // px gives 918 px; the content view is attached last.
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);

        dialog.show();
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        dialog.getWindow().setAttributes(p);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_manager_back_confirm, null);

        Button cancelBtn = view.findViewById(R.id.btn_confirm);
        Button confirmBtn = view.findViewById(R.id.btn_scan);
        cancelBtn.setText("确定");
        TextView title = view.findViewById(R.id.tv_desc);

        // hide is "show" or "hidden"; any value other than "show" gets the hide wording.
        if("show".equals(hide)) {
            title.setText("确定要显示简历吗？");
        } else {
            title.setText("确定要隐藏简历吗？");
        }

        confirmBtn.setOnClickListener(view1 -> dialog.dismiss());

        cancelBtn.setOnClickListener(view12 -> {
            dialog.dismiss();
            hiddenOrShowResume(hide);
        });

        dialog.setContentView(view);
    }

    private void hiddenOrShowResume(String hide) {
        showProgressDialog();

        // Posts to "people" with the session id, action "hidden", and the requested state in
        // showhidden.
        Map<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "hidden");
        params.put("showhidden", hide);

        OkHttpUtilManager.getInstance().post("people", params, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                hideProgressDialog();
                // The flag changes only after the server accepts the request. On failure it keeps
                // its old value and a toast shows the message.
                hidden.delete(0, hidden.length());
                if("hidden".equals(hide)) {
                    hidden.append("-3");
                } else if("show".equals(hide)) {
                    hidden.append("0");
                }

                initCheck();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.makeText(BlockSetActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The flag goes back as the HIDDEN extra with RESULT_OK, set before super.onBackPressed
        // finishes the activity.
        intent.putExtra(HIDDEN, String.valueOf(hidden));
        BlockSetActivity.this.setResult(RESULT_OK, intent);

        super.onBackPressed();
    }



    @Override
    public void loadDataFailed(String erroMsg) {}

    @Override
    public void interactionFailed(String erroMsg) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            // A failed load-more steps the page back, so the next load-more asks for the same page
            // again. For example, a failed request for page 3 leaves currentPage at 2.
            currentPage--;
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(this, erroMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataSuccess(Object object) {
        try {
            // Any exception here, including a failed cast, is printed and swallowed. If
            // initAdapter already ran, its changes stay.
            BlockItemData data = (BlockItemData) object;

            initAdapter(data);

            // The server's flag overrides the one passed in the intent; null becomes "0".
            hidden.delete(0, hidden.length());
            hidden.append(data.getHidden() == null ? "0" : data.getHidden());

            initCheck();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void locationFailed(String error) {
        HGToast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void locationSuccess(String location) { }

    @Override
    public void addSuccess(String msg) { }

    @Override
    public void deleteSuccess(String msg, int position) {
        // Every delete restarts paging from page 1, so the list is rebuilt from the server's first
        // page.
        currentPage = 1;
        mPresenter.getIndexData(currentPage);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if(event != null){
            // Events of Type 10 trigger the same page-1 reload as a delete.
            if(event.Type == 10){
                deleteSuccess(event.message, event.count);
            }
        }
    }
}
