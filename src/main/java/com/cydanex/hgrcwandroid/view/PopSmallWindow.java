/*
 * Shows a full-screen-height PopupWindow holding a job list and lets the user drag the list panel
 * (frame_list) up and down between two limits. initSmallWindow builds the popup, finds the views,
 * wires FloatingOnTouchListener to the popup, the title, the empty view and the list, then starts
 * the movePP slide. All state is static, so only one popup exists at a time, and each init closes
 * the previous one first. While the panel is dragged, its left edge shifts right in proportion to
 * how far it is below the top limit. On release it animates to the top (showPosition) or the
 * bottom (hidePosition), chosen by the recent drag direction or by its position.
 */
package com.cydanex.hgrcwandroid.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CompanyOtherJobsRvAdapter;
import com.cydanex.hgrcwandroid.bean.RecruitItem;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 小弹窗
 * 以PopupWindow展示职位列表，列表可拖动
 */
public class PopSmallWindow extends LinearLayout {

    /**
     * Static fields shared by initSmallWindow, movePP, dismiss and the touch listener; each call
     * to initSmallWindow overwrites them.
     */
    private static Context mContext;
    private static PopupWindow popWindow;
    private static RecyclerView myListView;
    /**
     * Initial offset for showAtLocation with LEFT|TOP gravity, so the popup first appears 500 px
     * below the top edge.
     */
    private static int imageX = 0, imageY = 500;
    private static boolean isPoped = false;
    private static TextView title_sliding;
    private static LinearLayout emptyView;

    /**
     * Only stores the context; the popup itself is built by the static initSmallWindow.
     */
    public PopSmallWindow(Context context) {
        super (context);
        mContext = context;
    }

    /**
     * Posts the movePP steps; created without an explicit Looper, so it uses the Looper of the
     * thread that loads this class.
     */
    static Handler handler = new Handler ();

    private static ArrayList <RecruitItem> workDatas;
    //初始化
    public static void initSmallWindow(Context context , ArrayList <RecruitItem> data){
        mContext = context;
        int wh = PublicTools.getScreenHeight (context);
        View view = LayoutInflater.from (context).inflate(R.layout.recruit_bottom_list , null ,
                false);
        // Closes the earlier popup while popWindow still refers to it; after the next assignment
        // it could no longer be dismissed.
        dismiss ();
        popWindow = new PopupWindow(view ,
                ViewGroup.LayoutParams.MATCH_PARENT ,
                wh , false);
        popWindow.setTouchable (true);
        //设置PopupWindow可触摸部分的响应事件监听
        FloatingOnTouchListener onTouchListener = new FloatingOnTouchListener();
        // onTouch returns false, so the interceptor only records the gesture and the popup content
        // still receives every event.
        popWindow.setTouchInterceptor (onTouchListener);
        // 设置背景
        popWindow.setBackgroundDrawable (context.getResources().getDrawable(R.color.alpha));//设置背景(透明)
        popWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, imageX, imageY); // 显示PopupWindow,传入显示的View和位置
        isPoped = true;
        myListView = view.findViewById (R.id.list_otherjobs);
        LinearLayoutManager manager = new LinearLayoutManager (context);
        manager.setOrientation (RecyclerView.VERTICAL);
        myListView.setLayoutManager (manager);
        // Half-dp spacing between list rows, converted to pixels.
        final int space = PublicTools.dip2px (context, 0.5f);
        myListView.addItemDecoration (new DiscvoerEssaySpacingItemDecoration (space));
        // 设置展示数据
        CompanyOtherJobsRvAdapter mycompanyRvAdapter = new CompanyOtherJobsRvAdapter (mContext , data);
        myListView.setAdapter (mycompanyRvAdapter);
        emptyView = view.findViewById (R.id.layout_default);
        frame_list = view.findViewById (R.id.frame_list);
        lin_title = view.findViewById (R.id.lin_title);
        title_sliding = view.findViewById (R.id.title_sliding);
        default_pop = view.findViewById (R.id.default_pop);
        // The drag handlers of the title, the list and the empty view need the views found above.
        onTouchListener.initViewTouch ();
        // Starts the slide animation from the screen origin.
        movePP (0 , 0);

    }

    private static View default_pop;
    private static LinearLayout frame_list , lin_title , lin_body;

    // 每10毫秒将窗口向右下移动10像素，直到横坐标达到1080
    private static void movePP(int x , int y){
        popWindow.update (x , y , -1 , -1);
        if(x + 10 >= 1080){
            return;
        }
        handler.postDelayed (() -> movePP (x + 10 , y + 10) , 10);
    }

    //关闭
    public static void dismiss(){
        // The isPoped check makes repeated calls a no-op, and so does a call made before the first
        // init.
        if(popWindow != null && isPoped){
            isPoped = false;
            popWindow.dismiss ();
        }
    }

    //定义手指触屏的操作动作
    private static class FloatingOnTouchListener implements OnTouchListener {
        private int x;
        private int y;
        //手指按下及移动时的屏幕坐标
        private int sx;
        private int sy;

        /**
         * Raw position at ACTION_DOWN, kept for the whole gesture so that actionUp can tell a tap
         * from a drag.
         */
        private int sxTemp;
        private int syTemp;

        /**
         * topInt is the highest allowed panel top (85 dp in px), and centerInt is half the screen
         * width.
         */
        private int topInt = 0;
        private int heightInt;
        private int centerInt = 0;
        /**
         * Vertical deltas of the current gesture; getAcce reads the last two, and it is cleared on
         * down and up.
         */
        private List<Integer> ml = new ArrayList<> ();

        private boolean scrollIsTop = false;
        boolean mFirst = true;
        /**
         * Raw Y of the previous list-pull sample; 0 means no previous sample exists yet.
         */
        private int mDy = 0;

        public FloatingOnTouchListener(){
            topInt = PublicTools.dip2px (mContext , 85);
            centerInt = PublicTools.getScreenWidth ((Activity) mContext) >> 1;
            heightInt = PublicTools.getScreenHeight (mContext);
        }

        @Override
        public boolean onTouch(View v , MotionEvent event){
            switch (event.getAction ()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown (event);
                    break;
                case MotionEvent.ACTION_MOVE: // 手指移动的时候更新小悬浮窗的位置
                    actionMove (event);
                    break;
                case MotionEvent.ACTION_UP: // 手指松开，检查小悬浮窗是否需要移动到屏幕边缘
                    actionUp (event);
                    break;
            }
            return false;
        }

        /**
         * Reads the system status_bar_height dimen and returns 0 when the resource is not found.
         */
        private int getStatusHeight(){
            int statusHeight = 0;
            Resources res = mContext.getResources ();
            int resourceId = res.getIdentifier ("status_bar_height" , "dimen" , "android");
            if(resourceId > 0){
                statusHeight = res.getDimensionPixelSize (resourceId);
            }
            return statusHeight;
        }

        //计算加速加减速
        private int getAcce(){
            int result = 0;

            if(ml != null && ml.size () >= 2){
                int newest = ml.get (ml.size () - 1);
                int previous = ml.get (ml.size () - 2);
                if(previous >= 0 && newest > 0){
                    result = 1;
                } else if(previous <= 0 && newest < 0){
                    result = -1;
                }
            }

            return result;
        }
        //初始化布局的触摸
        public void initViewTouch(){
            // The title and empty-view listeners return true, so they keep receiving MOVE and UP
            // for the gesture they started.
            lin_title.setOnTouchListener ((v , event) -> {
                switch (event.getAction ()) {
                    case MotionEvent.ACTION_DOWN:
                        actionDown (event);
                        break;
                    case MotionEvent.ACTION_MOVE: // 手指移动的时候更新小悬浮窗的位置
                        actionMove (event);
                        break;
                    case MotionEvent.ACTION_UP: // 手指松开，检查小悬浮窗是否需要移动到屏幕边缘
                        actionUp (event);
                        break;
                }
                return true;
            });
            emptyView.setOnTouchListener ((view , motionEvent) -> {
                switch (motionEvent.getAction ()) {
                    case MotionEvent.ACTION_DOWN:
                        actionDown (motionEvent);
                        break;
                    case MotionEvent.ACTION_MOVE: // 手指移动的时候更新小悬浮窗的位置
                        actionMove (motionEvent);
                        break;
                    case MotionEvent.ACTION_UP: // 手指松开，检查小悬浮窗是否需要移动到屏幕边缘
                        actionUp (motionEvent);
                        break;
                }
                return true;
            });
            // On UP this snaps the panel. Otherwise, while the list is at its top, finger movement
            // drags the panel instead of scrolling the list.
            myListView.setOnTouchListener ((view , motionEvent) -> {
                if(motionEvent.getAction () == MotionEvent.ACTION_UP){
                    MyLog.Log ("ACTION_UP");
                    int dsy;
                    // A clear direction decides the snap: up shows and down hides. With no
                    // direction, the panel shows when its left edge is at most a quarter of the
                    // screen width.
                    if(getAcce () != 0){
                        if(getAcce () == -1){
                            showPosition ();
                        } else{
                            hidePosition (false);
                        }
                    } else{
                        int x = (int) motionEvent.getRawX ();
                        int y = (int) motionEvent.getRawY ();
                        // centerInt >> 1 is a quarter of the screen width; on a 1080 px screen,
                        // centerInt is 540 and the threshold is 270.
                        if(frame_list.getLeft () <= (centerInt >> 1)){
                            showPosition ();
                        } else{
                            hidePosition (false);
                        }
                        dsy = Math.abs (syTemp - y);
                        // Returns false either way, so the RecyclerView still handles the UP
                        // itself.
                        if(Math.abs (sxTemp - x) > 0 || dsy > 0){
                            ml.clear ();
                            mDy = 0;
                            return false;
                        } else{
                            return false;
                        }
                    }
                    ml.clear ();
                    mDy = 0;
                    return false;
                }
                if(!myListView.canScrollVertically (-1)){//滚动到顶部
                    int nowx = (int) motionEvent.getRawX ();
                    int nowy = (int) motionEvent.getRawY ();
                    // The first sample of a pull has mDy == 0, so its delta is forced to 0 and the
                    // panel does not jump by the whole raw Y.
                    int movedY = nowy - mDy;
                    if(mDy == 0){
                        movedY = 0;
                    }
                    ml.add (movedY);
                    int l = frame_list.getLeft ();
                    int r = frame_list.getRight ();
                    int t = frame_list.getTop ();
                    int b = frame_list.getBottom ();
                    int nextT = t + movedY;

                    // Lowest allowed top, which keeps the title's height inside default_pop.
                    int bottomInt = default_pop.getBottom () - lin_title.getHeight ();
                    // Clamps the top. With topInt 255 and bottomInt 1800, a value of 200 becomes
                    // 255 and 1900 becomes 1800.
                    nextT = nextT <= topInt ? topInt : (
                            nextT >= bottomInt ? bottomInt :
                                    nextT);
                    int dxS = getX (nextT);
                    // Inside the limits the whole panel shifts; at a limit the bottom stays at b
                    // while the top is clamped.
                    if(nextT > topInt && nextT < bottomInt){
                        frame_list.layout (dxS , nextT , dxS + frame_list.getWidth () , b + movedY);
                    } else{
                        frame_list.layout (dxS , nextT , dxS + frame_list.getWidth () , b);
                    }
                    mDy = nowy;
                    // Consumes the event so the list does not scroll during the pull.
                    return true;
                } else{
                    //非顶部，listview自己滑动
                    return false;
                }

            });
            myListView.addOnScrollListener (new RecyclerView.OnScrollListener () {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView , int newState){
                    super.onScrollStateChanged (recyclerView , newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView , int dx , int dy){
                    super.onScrolled (recyclerView , dx , dy);
                    myListView.canScrollVertically (1);
                    if(!myListView.canScrollVertically (-1)){//滚动到最顶部
                        scrollIsTop = true;
                    } else if(scrollIsTop){
                        scrollIsTop = false;
                    }
                }
            });
        }

        /**
         * Chooses the snap target from the direction when there is one, otherwise from tap versus
         * drag, and then clears the deltas.
         */
        private void actionUp(MotionEvent motionEvent){
            int dsy;
            if(getAcce () != 0){
                if(getAcce () == -1){
                    showPosition ();
                } else{
                    hidePosition (false);
                }
            } else{
                int x = (int) motionEvent.getRawX ();
                int y = (int) motionEvent.getRawY ();
                dsy = Math.abs (syTemp - y);
                // A tap with no movement since ACTION_DOWN snaps by whether the top is below
                // topInt; a drag snaps by the horizontal position.
                if(Math.abs (sxTemp - x) > 0 || dsy > 0){
                    if(frame_list.getLeft () <= (centerInt >> 1)){
                        showPosition ();
                    } else{
                        hidePosition (false);
                    }
                } else if(frame_list.getTop () > topInt){
                    showPosition ();
                } else{
                    hidePosition (false);
                }
            }
            ml.clear ();
            MyLog.Log ("actionUp");
        }

        /**
         * Stores the start point twice: sx/sy move with the panel, while sxTemp/syTemp stay fixed
         * for tap detection.
         */
        private void actionDown(MotionEvent motionEvent){
            sx = (int) motionEvent.getRawX ();
            sy = (int) motionEvent.getRawY ();
            sxTemp = sx;
            syTemp = sy;
            ml.clear ();
            MyLog.Log ("actionDown");
        }

        /**
         * The delta is measured from the last applied position. When the new top falls outside
         * (topInt, bottomInt), nothing moves and sy stays, so the next move measures from the same
         * point.
         */
        private void actionMove(MotionEvent motionEvent){
            int x = (int) motionEvent.getRawX ();
            int y = (int) motionEvent.getRawY ();
            int movedY = y - sy;
            ml.add (movedY);
            int l = frame_list.getLeft ();
            int r = frame_list.getRight ();
            int t = frame_list.getTop ();
            int b = frame_list.getBottom ();
            int nextT = t + movedY;

            int bottomInt = default_pop.getBottom () - lin_title.getHeight ();
            if(nextT > topInt && nextT < bottomInt){
                int dxS = getX (nextT);
                // Moves frame_list, its bottom following the top.
                frame_list.layout (dxS , nextT , dxS + frame_list.getWidth () , b + movedY);
                sx = (int) motionEvent.getRawX ();
                sy = (int) motionEvent.getRawY ();
                MyLog.Log ("actionMove");
            }
        }

        //返回对应的x坐标
        private int getX(int yY){
            int sv = 10000;
            int sc = 100;
            int sy = frame_list.getHeight () - lin_title.getHeight ();
            //可移动高度相对半屏宽的比例
            int scaleT = sy * sc / centerInt;
            if(scaleT <= 0){
                return (sv / sc) / 10;
            }
            //预设Y轴到底部的向左偏移比例
            int finalScale = (yY - topInt) * sv / scaleT;
            return (finalScale + sc / 2) / sc;
        }

        //隐藏(去到对面或底部)
        private void hidePosition(boolean directyHide){
            int bottomInt = default_pop.getBottom () - lin_title.getHeight ();
            if(directyHide){
                frame_list.layout (centerInt , bottomInt , centerInt * 2 + centerInt , bottomInt + frame_list.getHeight ());
            } else{
                sy = frame_list.getTop ();
                // Setting sy to the current top makes the first movedY in movePosition equal the
                // step size.
                movePosition (frame_list.getTop () + posiTag , posiTag);
            }
        }

        /**
         * Pixels moved per animation step; each step is posted 1 ms after the previous one.
         */
        private int posiTag = 100;
        Handler handler = new Handler ();

        /**
         * Recursive step. For example, from top 600 with sy 600, moveTo 700 gives movedY 100 and
         * nextT 700; it repeats until the next target would cross a limit. A downward run ends
         * with hidePosition(true). An upward run ends at left 0, top topInt and full screen width,
         * and so does a step whose top is already at or above topInt.
         */
        private void movePosition(int moveTo , int moveStep){
            int movedY = moveTo - sy;
            int l = frame_list.getLeft ();
            int r = frame_list.getRight ();
            int t = frame_list.getTop ();
            int b = frame_list.getBottom ();
            int nextT = t + movedY;
            int bottomInt = default_pop.getBottom () - lin_title.getHeight ();

            if(nextT > topInt && nextT < bottomInt){
                int dxS = getX (nextT);
                frame_list.layout (dxS , nextT , dxS + frame_list.getWidth () , b + movedY);
                sy = moveTo;
                if(moveStep > 0){
                    if(moveTo + moveStep < bottomInt){
                        handler.postDelayed (() -> movePosition (moveTo + moveStep , moveStep) , 1);
                    } else{
                        hidePosition (true);
                    }
                } else{
                    if(moveTo + moveStep > topInt){
                        handler.postDelayed (() -> movePosition (moveTo + moveStep , moveStep) , 1);
                    } else{
                        frame_list.layout (0 , topInt , centerInt + centerInt , topInt + frame_list.getHeight ());
                    }
                }
            } else{
                if(nextT <= topInt){
                    frame_list.layout (0 , topInt , centerInt + centerInt , topInt + frame_list.getHeight ());
                } else{
                    hidePosition (true);
                }
            }
        }

        //展示(滑动到中心)
        private void showPosition(){
            int screenHeight = PublicTools.getScreenHeight (mContext);
            int statusHeight = getStatusHeight ();
            sy = frame_list.getTop ();
            movePosition (frame_list.getTop () - posiTag , -posiTag);
        }

    }

}
