// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, v1.07 API): a layout around one
// scrolling child. Dragging down when the child is at its top (or up when at its bottom) pulls the child
// along; releasing past 60dp starts onRefresh (or onLoadMore) until finishRefreshing (finishLoadmore).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float threshold;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private RefreshListenerAdapter listener;
    private float downY;
    /** 1 pulling down / refreshing, -1 pulling up / loading more, 0 idle. */
    private int mode;
    private boolean busy;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void finishRefreshing() {
        finish(1);
    }

    public void finishLoadmore() {
        finish(-1);
    }

    private void finish(int which) {
        if (!busy || mode != which) {
            return;
        }
        busy = false;
        mode = 0;
        settle(0);
        if (listener != null) {
            if (which == 1) {
                listener.onFinishRefresh();
            } else {
                listener.onFinishLoadMore();
            }
        }
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        // A fling that reaches either end does not bounce here, unlike the real layout, which
        // overscrolls the content by default.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode == 0 && startDrag(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (mode == 0 && !startDrag(ev.getY() - downY) || busy) {
                    return true;
                }
                float dy = ev.getY() - downY;
                float pulled = mode == 1 ? Math.max(0, dy) : Math.min(0, dy);
                child().setTranslationY(Math.max(-2 * threshold, Math.min(2 * threshold, pulled / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode != 0 && !busy) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float dy) {
        View child = child();
        if (busy || child == null) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && !child.canScrollVertically(-1)) {
            mode = 1;
        } else if (dy < -touchSlop && enableLoadmore && !child.canScrollVertically(1)) {
            mode = -1;
        } else {
            return false;
        }
        downY += mode * touchSlop;
        return true;
    }

    private void release() {
        if (Math.abs(child().getTranslationY()) < threshold) {
            mode = 0;
            settle(0);
            return;
        }
        busy = true;
        settle(mode * threshold);
        if (listener != null) {
            if (mode == 1) {
                listener.onRefresh(this);
            } else {
                listener.onLoadMore(this);
            }
        }
    }

    /**
     * Only the child moves; the real layout also shows an animated header or footer view in the
     * space the pull opens.
     */
    private void settle(float y) {
        View child = child();
        if (child != null) {
            child.animate().translationY(y).setDuration(200).start();
        }
    }
}
