/*
 * Shows one company's profile. onCreate asks CompanyDetailPresenter to load the company named by
 * the "id" extra, and the presenter answers through loadCompanyInfoSuccess, which fills the
 * header, badges, album strip, statistics, tags, intro and open-job list, or through
 * interactionFailed, which shows a toast. The job list sits in frame_list, a panel moved by direct
 * layout() calls along a diagonal between an expanded place (top topInt, left 0) and a collapsed
 * one (near the bottom of default_pop, shifted half a screen right). Touches on the title, empty
 * view and list record vertical deltas in ml and release through showPosition or hidePosition,
 * which step the panel via movePosition on the shared Handler; sy, mDy and ml carry drag state
 * between events.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CompanyAlbumRvAdapter;
import com.cydanex.hgrcwandroid.adapter.CompanyOtherJobsRvAdapter;
import com.cydanex.hgrcwandroid.bean.CompanyInfo;
import com.cydanex.hgrcwandroid.bean.RecruitItem;
import com.cydanex.hgrcwandroid.presenter.CompanyDetailPresenter;
import com.cydanex.hgrcwandroid.util.DisclaimerUtils;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.view.DiscvoerEssaySpacingItemDecoration;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the presenter's view, so the presenter calls loadCompanyInfoSuccess or interactionFailed
 * on this instance once the company is loaded.
 */
public class CompanyDetailActivity extends BaseActivity implements CompanyDetailPresenter.ICompanyDetailView{

    ImageView companyFigureIv;
    ImageView companyIv;
    TextView companyNameTv;
    TextView companyDescTv;
    ImageView vipIv;
    ImageView realIv;
    TextView businessAreaTv;
    TextView businessStateTv;
    TextView employeeNumTv;
    TextView cameraNumTv;
    TextView lowSeasonShootNumTv;
    TextView highSeasonShootNumTv;
    TextView tv_studio_num;
    LinearLayout lin_body;
    MyViewGroup companyTag;
    TextView companyDescTv2;
    RecyclerView recyclerview;

    TextView tv_location;

    Toolbar statusToolbar;
    AppBarLayout appBarLayout;

    LinearLayout emptyView;
    RecyclerView myListView;


    LinearLayout frame_list;
    LinearLayout lin_title;
    TextView title_sliding;
    View default_pop;
    TextView textView_rv_title;

    private LinearLayout lin_title2;
    private TextView title_sliding2;
    private LinearLayout lin_bottom;

    int curIndex = -1;


    CompanyDetailPresenter mPresenter;
    /**
     * Jobs parsed from the company's invites; it stays null when the company has no invites.
     */
    ArrayList<RecruitItem> workDatas;

    CompanyOtherJobsRvAdapter companyOtherJobsAdapter;


    /**
     * Starts this screen; the id travels under the "id" extra that onCreate reads back, so both
     * keys must match.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companydetail);

        StatusBarUtil.setTranslucentForImageViewInFragment(this,0,null);
        StatusBarUtil.setLightMode(this);

        // The presenter must exist before loading, because setContentToView later reads the
        // company from mPresenter rather than only from its argument.
        mPresenter = new CompanyDetailPresenter(this);
        initView();
        // The result comes back through loadCompanyInfoSuccess or interactionFailed.
        mPresenter.loadCompanyInfo(getIntent().getStringExtra("id"));
    }

    @Override
    protected void initView() {
        appBarLayout = (AppBarLayout)findViewById(R.id.layout_appbar);
        statusToolbar = (Toolbar)findViewById(R.id.toolbar);
        companyFigureIv = (ImageView)findViewById(R.id.iv_company_figure);
        companyIv = (ImageView)findViewById(R.id.iv_company);
        companyNameTv = (TextView)findViewById(R.id.tv_company_name);
        companyDescTv = (TextView) findViewById(R.id.tv_companydesc);
        vipIv = (ImageView)findViewById(R.id.iv_vip);
        realIv = (ImageView)findViewById(R.id.iv_real);

        businessAreaTv = (TextView) findViewById(R.id.tv_business_area);
        businessStateTv = (TextView) findViewById(R.id.tv_business_state);
        employeeNumTv = (TextView) findViewById(R.id.tv_employee_num);
        cameraNumTv = (TextView) findViewById(R.id.tv_camera_num);
        lowSeasonShootNumTv = (TextView) findViewById(R.id.tv_lowseasonshoot_num);
        highSeasonShootNumTv = (TextView) findViewById(R.id.tv_highseasonshoot_num);
        tv_studio_num = (TextView) findViewById(R.id.tv_studio_num);
        lin_body = (LinearLayout) findViewById(R.id.lin_body);
        companyTag = (MyViewGroup)findViewById(R.id.mvg_tag);
        companyDescTv2 = (TextView) findViewById(R.id.tv_companydesc2);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        tv_location = (TextView)findViewById(R.id.tv_location);


        // The album strip scrolls sideways, with 9.5dp spacing between items.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new DiscvoerEssaySpacingItemDecoration(PublicTools.dip2px(this,9.5f)));

        // The toolbar's own title is hidden; only its background alpha changes, driven by the
        // offset listener in addListener.
        setSupportActionBar(statusToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        emptyView = (LinearLayout) findViewById(R.id.layout_default);
        myListView = (RecyclerView) findViewById(R.id.list_otherjobs);


        frame_list = (LinearLayout)findViewById(R.id.frame_list);
        lin_title = (LinearLayout)findViewById(R.id.lin_title);
        title_sliding = (TextView)findViewById(R.id.title_sliding);
        default_pop = findViewById(R.id.default_pop);
        textView_rv_title = (TextView)findViewById(R.id.textView_rv_title);

        // Tapping the body collapses the job panel with the stepped animation.
        lin_body.setOnClickListener((v)->hidePosition(false));

        lin_bottom = (LinearLayout)findViewById(R.id.lin_bottom);
        lin_title2 = (LinearLayout)findViewById(R.id.lin_title2);
        title_sliding2 = (TextView)findViewById(R.id.title_sliding2);

        // Must stay after the lookups above, since it reads frame_list, lin_title, recyclerview,
        // emptyView and myListView.
        initViewTouch();

        DisclaimerUtils.getInstance().initDisclaimers(this);

    }


    @Override
    public void loadCompanyInfoSuccess(CompanyInfo companyInfo) {
        // Listeners are attached only after content is shown, so the back button and toolbar
        // fading start once data exists.
        setContentToView(companyInfo);

        addListener();

    }



    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }


    private void setContentToView(CompanyInfo companyInfo) {
        FrameLayout.LayoutParams cfp = (FrameLayout.LayoutParams) companyFigureIv.getLayoutParams();
        // Keeps the banner at a 750:324 ratio of screen width; a 1080px-wide screen gives
        // 1080*324/750 = 466px, truncated.
        cfp.height = PublicTools.getScreenWidth(this)*324/750;
        companyFigureIv.setLayoutParams(cfp);

        // The "m" entry of the face map wins; faceUrl is the fallback, and with neither, no image
        // is requested for the logo.
        if (companyInfo.getFace()!= null && !TextUtils.isEmpty(companyInfo.getFace().get("m"))) {
            ImageUtils.loadImageFromNet(this, companyInfo.getFace().get("m"), R.drawable.home_default_company, companyIv);
        } else {
            if (!TextUtils.isEmpty(companyInfo.getFaceUrl())) {
                ImageUtils.loadImageFromNet(this,companyInfo.getFaceUrl(), R.drawable.home_default_company, companyIv);
            }
        }

        companyNameTv.setText(companyInfo.getCompany_name());
        // Each badge appears only when its flag is exactly "1"; any other value, including null,
        // hides it.
        if("1".equals(companyInfo.getVip())){
            vipIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this,companyInfo.getVipimg(),vipIv);
        }else{
            vipIv.setVisibility(View.GONE);
        }
        if("1".equals(companyInfo.getReal())){
            realIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this,companyInfo.getRealimg(),realIv);
        }else{
            realIv.setVisibility(View.GONE);
        }

        // Builds a " · "-joined line from city, business area and employees, skipping empty parts;
        // city "A", no area and employees "50" give "A · 50".
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(companyInfo.getCity())){
            sb.append(companyInfo.getCity());
        }
        if (!TextUtils.isEmpty(companyInfo.getBusiness_area())) {
            sb.append(" · "+companyInfo.getBusiness_area());
        }
        if(!TextUtils.isEmpty(companyInfo.getEmployees())){
            sb.append(" · "+companyInfo.getEmployees());
        }

        companyDescTv.setText(sb.toString());
        // Albums come from the presenter's copy; with none, both the strip and its title are
        // hidden.
        if (mPresenter.getCompanyInfo().getAlbums() == null || mPresenter.getCompanyInfo().getAlbums().size() <= 0) {
           textView_rv_title.setVisibility(View.GONE);
           recyclerview.setVisibility(View.GONE);
        }else{
            CompanyAlbumRvAdapter adapter = new CompanyAlbumRvAdapter(this,mPresenter.getCompanyInfo().getAlbums());
            recyclerview.setAdapter(adapter);
            // A tapped album opens PhotoActivity with the whole album list and the tapped index.
            adapter.addListener((map,pos)->{
                PhotoActivity.show(this,mPresenter.getCompanyInfo().getAlbums(),pos);
            });
        }
        tv_location.setText(companyInfo.getAddress());
        setContentToView();



    }

    @Override
    protected void addListener() {
        findViewById(R.id.iv_back).setOnClickListener((v)->{
            onBackPressed();
        });
        // 修改statusToolbarbar背景色alpha值
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            // Maps collapse progress to opacity; offset -150 with a total scroll range of 300
            // gives 0.5, so the toolbar turns half-opaque white, fully opaque when the bar is
            // collapsed.
            float alpha = Math.abs(verticalOffset* 1.0f)/appBarLayout1.getTotalScrollRange();
            statusToolbar.setBackgroundColor(changeAlpha(Color.WHITE,alpha));
        });
    }
    /**
     * Keeps the colour's RGB and scales only its alpha, truncating; white with fraction 0.5 yields
     * alpha (int)(255*0.5) = 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Second fill step, reading everything from the presenter's CompanyInfo.
     */
    private void setContentToView() {
        CompanyInfo companyInfo = mPresenter.getCompanyInfo();
        businessAreaTv.setText(companyInfo.getBusiness_area());
        businessStateTv.setText(companyInfo.getBusiness_conditions());
        employeeNumTv.setText(companyInfo.getEmployees());
        cameraNumTv.setText(companyInfo.getCamera());
        lowSeasonShootNumTv.setText(companyInfo.getOff_shoot_amount());
        highSeasonShootNumTv.setText(companyInfo.getBusy_shoot_amount());
        tv_studio_num.setText(companyInfo.getStudio_number());

        // Tags arrive as one comma-separated string; "a,b" becomes two inflated tabs_desc chips.
        if (!TextUtils.isEmpty(companyInfo.getTags())) {
            companyTag.setVisibility(View.VISIBLE);
            companyTag.setPaddingHor(0);
            companyTag.SIDE_MARGIN = 0;
            // Clearing first keeps a repeated load from stacking duplicate chips.
            companyTag.removeAllViews();
            List<String> companyTags = Arrays.asList(companyInfo.getTags().split(","));
            LinearLayout lin_tag;
            for (int i = 0; i < companyTags.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.tabs_desc, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                lin_tag = (LinearLayout)view.findViewById(R.id.lin_tag);
                tv_name.setText(companyTags.get(i));
                companyTag.addView(view);
            }
        }else{
            companyTag.setVisibility(View.GONE);
        }
        companyDescTv2.setText(Utils.filterBrToN(companyInfo.getIntro()));
        ArrayList invites = companyInfo.getInvites();
        if (invites != null && invites.size() > 0) {
            myListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // invites is untyped, so GsonUtil converts it through a TypeToken into RecruitItem
            // objects before the adapter sees them.
            workDatas = GsonUtil.fromJson(invites, new TypeToken<ArrayList<RecruitItem>>() {
            }.getType());
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            myListView.setLayoutManager(manager);
            companyOtherJobsAdapter = new CompanyOtherJobsRvAdapter(this, workDatas);
            myListView.setAdapter(companyOtherJobsAdapter);
            // Tapping a job opens RecruitDetailActivity with that job's id.
            companyOtherJobsAdapter.addListener((item)->{
                RecruitDetailActivity.show(this,item.getId());
            });
                    // Both titles show the same count: lin_title's on the panel and lin_title2's
                    // in lin_bottom, shown while the panel is hidden.
                    title_sliding.setText("在招职位·" + invites.size() + "个");
                    title_sliding2.setText("在招职位·" + invites.size() + "个");
        } else {
            myListView.setVisibility(View.GONE);
            // With no invites, emptyView replaces the list and both titles read a count of zero.
            emptyView.setVisibility(View.VISIBLE);
            ((TextView) emptyView.findViewById(R.id.tv_contentText)).setText("该企业暂无其他招聘信息");
                    title_sliding.setText("在招职位·0个");
                    title_sliding2.setText("在招职位·0个");
        }

        // Half a second later the panel is snapped to its collapsed spot and made visible, after
        // the list has been filled.
        new Handler().postDelayed(()->{
            hidePosition(true);
            frame_list.setVisibility(View.VISIBLE);
        },500);

        // Must run after the rows above are filled, since it decides by reading their text.
        checkHideLayout();
    }

    private boolean hasNoData(TextView rowTv) {
        // A row counts as empty when its text is blank or is exactly the placeholder "暂无".
        return TextUtils.isEmpty(rowTv.getText())||"暂无".contentEquals(rowTv.getText());
    }

    /**获取系统状态栏高度*/
    private int getStatusHeight() {
        // Looks up the platform's status bar dimension by name; 0 is returned when the resource is
        // not found.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
    }
    /**
     * True while the job list sits at its top, kept by the list's scroll listener and cleared by
     * showPosition.
     */
    private boolean scrollIsTop = false;

    boolean mFirst = true;

    private int firstVisibleItem;
    private int oldVisibleItem;

    /**
     * topInt is the expanded panel's top (85dp); centerInt is half the screen width, the collapsed
     * panel's left edge.
     */
    private int topInt = 0;
    private int centerInt = 0;
    private int heightInt = 0;
    /**
     * Raw press point saved by actionDown, compared on release to tell a tap from a drag.
     */
    private int sxTemp;
    private int syTemp;
    /**
     * Anchor of the current drag; movePosition also stores its last applied target in sy.
     */
    private int sx;
    private int sy;

    /**
     * Vertical deltas recorded during the current gesture; getAcce reads the last two to judge the
     * fling direction.
     */
    private List<Integer> ml = new ArrayList<>();

    /**
     * Returns 1 when the last two deltas both point down (previous >= 0, newest > 0), -1 when both
     * point up, else 0; fewer than two samples give 0. Deltas [3, 5] give 1, [-2, -4] give -1, [4,
     * -1] give 0.
     */
    private int getAcce() {
        if (ml == null || ml.size()<2) {
            return 0;
        }
        int newest = ml.get(ml.size() - 1);
        int previous = ml.get(ml.size() - 2);
        if (previous >= 0 && newest > 0) {
            return 1;
        } else if (previous <= 0 && newest < 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the panel is expanded, back collapses it instead of leaving the screen.
                if(frame_list.getTop() <= topInt){
                    hidePosition(false);
                    return true;
                }
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViewTouch() {
        // Panel geometry is fixed here in pixels: the expanded top, half the screen width, and the
        // screen height.
        topInt = PublicTools.dip2px(this,85);
        centerInt = PublicTools.getScreenWidth(this)>>1;
        heightInt = PublicTools.getScreenHeight(this);

        frame_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself so only the first layout pass snaps the panel to its collapsed
                // place; later passes leave it where the user put it.
                frame_list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                hidePosition(true);
            }
        });

        companyFigureIv.setOnClickListener((v)->{hidePosition(false);});

        // Returning true claims the whole gesture for the title bar, so its MOVE and UP events
        // reach actionMove and actionUp.
        lin_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        actionDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        actionMove(v,event);
                        break;
                    case MotionEvent.ACTION_UP:
                        actionUp(event);
                        break;
                }
                return true;
            }


        });

        // While the album strip is touched, the panel is hidden and lin_bottom shown so the strip
        // can be scrolled; returning false lets the strip still handle the touch.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (frame_list.getVisibility() == View.VISIBLE) {
                            frame_list.setVisibility(View.INVISIBLE);
                            lin_bottom.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // On release the panel returns collapsed after 500 ms, only if it was
                        // hidden.
                        if (frame_list.getVisibility() != View.VISIBLE) {
                            // 延迟一点时间
                            handler.postDelayed(()->{
                                hidePosition(true);
                                frame_list.setVisibility(View.VISIBLE);
                            },500);
                        }
                        break;
                }
                return false;
            }
        });
        // The empty view drags the panel the same way as the title bar.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        actionDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        actionMove(v,event);
                        break;
                    case MotionEvent.ACTION_UP:
                        actionUp(event);
                        break;
                }
                return true;
            }
        });
        // The job list drags the panel only while the list is at its top; otherwise events fall
        // through so the list scrolls its rows.
        myListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        MyLog.Log("ACTION_UP");
                        // A steady direction over the last two moves decides: upward expands,
                        // downward collapses.
                        if(getAcce()!= 0){
                            if(getAcce() == -1){
                                showPosition();
                            } else {
                                hidePosition(false);
                            }
                        } else {
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            // Without a clear direction, the panel expands if its left edge is at
                            // or left of a quarter screen width, as getX places it near the top.
                            if(frame_list.getLeft() <= centerInt>>1){
                                showPosition();
                            }else{
                                hidePosition(false);
                            }
                            // 没有移动，视为点击
                            if (Math.abs(sxTemp - x) <= 0 && Math.abs(syTemp - y) <= 0) {
                                return false;
                            }
                        }
                        ml.clear();
                        mDy = 0;
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_MOVE:
                    default:
                        // 判断列表是否滑动到最顶端
                        if (!myListView.canScrollVertically(-1)) {
                            int x1 = (int) event.getRawX();
                            int y1 = (int) event.getRawY();
                            // Delta since the previous event of this drag; the first sample has
                            // mDy 0, so its delta is 0 and only sets the anchor.
                            int dy = y1 - (mDy == 0 ? y1 : mDy);
                            ml.add(dy);
                            int l = frame_list.getLeft();
                            int r = frame_list.getRight();
                            int t = frame_list.getTop();
                            int b = frame_list.getBottom();
                            t += dy;
                            // h is the collapsed top, where only the title bar still shows above
                            // default_pop's bottom.
                            int h = (default_pop.getBottom() - lin_title.getHeight());
                            // Clamps the new top to topInt..h; with topInt 220 and h 1500, a
                            // computed 180 becomes 220.
                            if (t <= topInt) {
                                t = topInt;
                            } else if (t >= h) {
                                t = h;
                            }
                            l = getX(t);
                            r = l + frame_list.getWidth();
                            // At either limit the bottom is left unchanged; in between, top and
                            // bottom move together so the height stays the same.
                            if (t <= topInt || t >= h) {
                                frame_list.layout(l, t, r, b);
                            } else {
                                frame_list.layout(l, t, r, b + dy);
                            }
                            mDy = y1;
                            // Consumes the move so the list does not scroll while the panel is
                            // being dragged.
                            return true;
                        }
                }
                return false;
            }
        });
        myListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                myListView.canScrollVertically(1);
                // 如果不能向上滑动
                if (!myListView.canScrollVertically(-1)) {
                    scrollIsTop = true;
                } else {
                    if (scrollIsTop) {
                        scrollIsTop = false;
                    }
                }

            }
        });
    }
    /**
     * Ends a title or empty-view drag: a clear direction from getAcce wins, then the quarter-width
     * position test; a press without movement then toggles by comparing the top with topInt.
     */
    private void actionUp(MotionEvent event) {
        if (getAcce() != 0) {
            if (getAcce() == -1) {
                showPosition();
            } else {
                hidePosition(false);
            }
        } else {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (frame_list.getLeft() <= centerInt >> 1) {
                showPosition();
            }else{
                hidePosition(false);
            }
            // 没有移动，视为点击
            if (Math.abs(sxTemp - x) <= 0 && Math.abs(syTemp - y) <= 0) {
                // A tap on a lowered panel expands it; a tap on an expanded one collapses it.
                if (frame_list.getTop() > topInt) {
                    showPosition();
                } else {
                    hidePosition(false);
                }
            }
        }
        ml.clear();
        MyLog.Log("actionUp");
    }

    /**
     * Starts a gesture: stores the press point both as the moving anchor and as the tap reference,
     * and drops old deltas.
     */
    private void actionDown(MotionEvent event) {
        sx = (int) event.getRawX();
        sy = (int) event.getRawY();
        sxTemp = sx;
        syTemp = sy;
        ml.clear();
        MyLog.Log("actionDown");
    }

    /**
     * Moves the panel by the finger's vertical travel since the anchor, with the left edge from
     * getX so it slides diagonally.
     */
    private void actionMove(View v, MotionEvent event) {
        int x1 = (int) event.getRawX();
        int y1 = (int) event.getRawY();
        int dy = y1 - sy;
        ml.add(dy);
        int l = frame_list.getLeft();
        int r = frame_list.getRight();
        int t = frame_list.getTop();
        int b = frame_list.getBottom();
        t += dy;
        int h = default_pop.getBottom() - lin_title.getHeight();
        // Only moves strictly between the expanded and collapsed tops; outside that band the
        // anchor is not updated, so the next delta is measured from the last applied point.
        if (t > topInt && t < (h)) {
            l = getX(t);
            r = l + frame_list.getWidth();
            frame_list.layout(l, t, r, b + dy);
            sx = (int) event.getRawX();
            sy = (int) event.getRawY();
            MyLog.Log("actionMove");
        }
    }

    /**
     * Pixels per animation step in movePosition.
     */
    private int posiTag = 100;

    /**
     * center true snaps straight to the collapsed layout; false animates down in posiTag steps
     * from the current top.
     */
    private void hidePosition(boolean center) {
        int h = default_pop.getBottom() - lin_title.getHeight();
        if (center) {
            // Collapsed layout: left at half the screen width, right at three halves, so the panel
            // keeps full width with its right half off-screen.
            frame_list.layout(centerInt, h, centerInt * 2 + centerInt, h + frame_list.getHeight());
        } else {
            // Setting sy to the current top makes movePosition's first delta exactly posiTag.
            sy = frame_list.getTop();
            movePosition(frame_list.getTop() + posiTag, +posiTag);
        }
        lin_bottom.setVisibility(View.INVISIBLE);
    }

    Handler handler = new Handler();
    /**
     * One animation step: shifts the panel by y - sy, then posts the next step 1 ms later while
     * the next target stays inside the band. Collapsing from top 300 with h 1500 goes 400, 500,
     * ..., 1400, then snaps through hidePosition(true); expanding ends by laying out at topInt
     * with full width.
     */
    private void movePosition(int y, int dy) {
        int delta = y - sy;
        int l = frame_list.getLeft();
        int r = frame_list.getRight();
        int t = frame_list.getTop();
        int b = frame_list.getBottom();
        t += delta;
        int h = default_pop.getBottom() - lin_title.getHeight();
        if (t > topInt && t < (h)) {
            l = getX(t);
            r = l + frame_list.getWidth();
            frame_list.layout(l, t, r, b + delta);
            sy = y;
            if (dy>0) {
                if(y + dy<h) {
                    handler.postDelayed(()->{
                        movePosition(y + dy, dy);

                    }, 1);
                }else{
                    hidePosition(true);
                }
            } else {
                if(y + dy>topInt){
                    handler.postDelayed(()->{
                        movePosition(y + dy, dy);
                    }, 1);
                }else{
                    frame_list.layout(0, topInt, centerInt + centerInt, topInt + frame_list.getHeight());
                }
            }

            return;
        }
        // A step already outside the band snaps to the nearer end: expanded at or above topInt,
        // collapsed otherwise.
        if(t<=topInt){
            frame_list.layout(0, topInt, centerInt + centerInt, topInt + frame_list.getHeight());
        }else{
            hidePosition(true);
        }
    }

    /**
     * Animates upward from the current top in -posiTag steps until the panel reaches its expanded
     * place.
     */
    private void showPosition() {
        scrollIsTop = false;
        int screenHeight = PublicTools.getScreenHeight(this);
        int StatusHeight = getStatusHeight();
        sy = frame_list.getTop();
        movePosition(frame_list.getTop()-posiTag,-posiTag);
        lin_bottom.setVisibility(View.INVISIBLE);
    }
    // 根据顶部位置按比例计算左边距（四舍五入）
    private int getX(int t) {
        // Rounds (t - topInt) * centerInt / (panel height - title height); with centerInt 540,
        // heights 1600 and 100, hh = 277, and t - topInt = 750 gives (7500000/277 + 50)/100 = 271.
        int hh = (frame_list.getHeight() - lin_title.getHeight()) * 100 / centerInt;
        // A panel no taller than its title would divide by zero, so a fixed left of 10 is used.
        if(hh <=0){
            return 10;
        }
        return ((t - topInt) * 10000 / hh + 50) / 100;
    }




    /**
     * 利用MotionEvent类的ACTION_DOWN和ACTION_UP模拟手指点击事件
     *
     * @param mMyView 模拟手指点击事件的View
     * @param x       View上点x坐标
     * @param y       View上点y坐标
     */
    private void simulateTouchEvent(View mMyView, int x, int y) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x1 = x;
        float y1 = y;
        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                x1,
                y1,
                metaState
        );
        mMyView.dispatchTouchEvent(motionEvent);
        // The UP uses the same point and is stamped one second after the DOWN, so receivers see a
        // press and release in one spot with no move.
        motionEvent = MotionEvent.obtain(
                downTime + 1000,
                eventTime + 1000,
                MotionEvent.ACTION_UP,
                x1,
                y1,
                metaState
        );
        mMyView.dispatchTouchEvent(motionEvent);
    }


    /**
     * Raw y of the previous list-drag event; 0 means no sample yet, and it is reset on release.
     */
    private int mDy = 0;

    /**
     * Hides each of the first four statistic rows whose value is missing; when all four are gone,
     * layout00 and layout01 are hidden as well.
     */
    private void checkHideLayout() {
        int count = 0;
        if (hasNoData(businessAreaTv)) {
            findViewById(R.id.layout1).setVisibility(View.GONE);
            count++;
        }
        if (hasNoData(businessStateTv)) {
            findViewById(R.id.layout2).setVisibility(View.GONE);
            count++;
        }
        if (hasNoData(employeeNumTv)) {
            findViewById(R.id.layout3).setVisibility(View.GONE);
            count++;
        }
        if (hasNoData(cameraNumTv)) {
            findViewById(R.id.layout4).setVisibility(View.GONE);
            count++;
        }
        if(count>=4){
            findViewById(R.id.layout00).setVisibility(View.GONE);
            findViewById(R.id.layout01).setVisibility(View.GONE);
        }

    }


}
