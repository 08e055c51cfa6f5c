// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a vertical layout around its list that refreshes and loads more through its listeners.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds its content (a list) like a vertical LinearLayout. A pull down at the top of the list, or
 * autoRefresh(), starts a refresh; scrolling the list to its end, or a pull up there, starts
 * loading more. The state stays Refreshing / Loading until the matching finish call.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    // True while the list sits at its end, so one arrival there starts one load.
    private boolean atEnd;
    private float downY;
    private final int pullDistance;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkScrolledToEnd();
                }
            };

    private final RecyclerView.OnScrollListener recyclerWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkScrolledToEnd();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are laid out as a plain vertical list with no header or footer drawn, whereas
        // the real layout places a header above the content and a footer below it.
        setOrientation(VERTICAL);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            // onRefresh runs at once, inside autoRefresh, whereas the real layout first animates
            // the header open and calls it afterwards.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            // The state drops straight back to None, whereas the real layout animates the header
            // closed through its finishing states.
            state = RefreshState.None;
        }
        return this;
    }

    /**
     * success is ignored here, whereas the real layout shows the header's failure state when it is
     * false.
     */
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        state = RefreshState.None;
        return this;
    }

    private boolean startLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None || loadMoreListener == null) {
            return false;
        }
        state = RefreshState.Loading;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    /** The list inside: the first scrolling view found, else the first child. */
    private View scrollable() {
        View found = findScrollable(this);
        if (found == null && getChildCount() > 0) {
            found = getChildAt(0);
        }
        return found;
    }

    private static View findScrollable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView || child instanceof ScrollView
                    || child instanceof NestedScrollView || child instanceof WebView) {
                return child;
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = findScrollable((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void checkScrolledToEnd() {
        View list = scrollable();
        if (list == null || !list.isShown()) {
            return;
        }
        // Only a list that has been scrolled away from its top counts as scrolled to its end.
        boolean end = list.canScrollVertically(-1) && !list.canScrollVertically(1);
        if (end && !atEnd) {
            atEnd = true;
            startLoadMore();
        } else if (!end) {
            atEnd = false;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).removeOnScrollListener(recyclerWatcher);
            ((RecyclerView) child).addOnScrollListener(recyclerWatcher);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP: {
                float dy = ev.getY() - downY;
                View list = scrollable();
                if (list != null) {
                    // A refresh or load starts only when the finger lifts after moving more than
                    // 60dp, with no drag feedback, whereas the real layout moves the content with
                    // the finger while it pulls.
                    if (dy > pullDistance && !list.canScrollVertically(-1)) {
                        // Pulled down at the top of the list.
                        autoRefresh();
                    } else if (dy < -pullDistance && !list.canScrollVertically(1)) {
                        // Pulled up at the end of the list.
                        startLoadMore();
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
