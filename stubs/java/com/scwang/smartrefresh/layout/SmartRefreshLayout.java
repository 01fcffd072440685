// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: wraps one content view; pulling down
// while the content can't scroll up refreshes, pulling up while it can't scroll down loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library pulls header and footer views into sight and animates the content back when it
 * finishes. This stub has no header or footer views: it moves every child by setting its
 * translation, draws status text in the gap left behind, and jumps straight to the new offset with
 * no animation.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    // how far the content must be pulled to start a refresh or a load; also its offset while running
    private final int triggerDistance;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private float downY;
    // +1 pulling down, -1 pulling up, 0 not dragging
    private int dragDirection;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finishLater(REFRESHING, delayed);
        return this;
    }

    /**
     * The success flag is ignored in this stub, and the refresh ends with no delay. The library
     * instead passes the flag to its header, which can then show that the refresh failed.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finishLater(LOADING, delayed);
        return this;
    }

    /**
     * As with finishRefresh, the success flag is ignored here, and the load ends with no delay.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

    /** Ends the running refresh or load after the delay; does nothing if that one isn't running. */
    private void finishLater(final int running, int delayed) {
        if (state != running) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == running) {
                    state = IDLE;
                    setOffset(0);
                }
            }
        }, delayed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPulled(ev.getY() - downY);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                startDragIfPulled(dy);
                if (dragDirection > 0) {
                    setOffset(Math.min(Math.max(0, dy / 2), 2 * triggerDistance));
                } else if (dragDirection < 0) {
                    setOffset(Math.max(Math.min(0, dy / 2), -2 * triggerDistance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    dragDirection = 0;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPulled(float dy) {
        if (dragDirection != 0 || state != IDLE || getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1)) {
            dragDirection = -1;
        }
    }

    private void release() {
        if (offset >= triggerDistance) {
            state = REFRESHING;
            setOffset(triggerDistance);
            refreshListener.onRefresh(this);
        } else if (offset <= -triggerDistance) {
            state = LOADING;
            setOffset(-triggerDistance);
            loadMoreListener.onLoadMore(this);
        } else {
            setOffset(0);
        }
    }

    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        String text;
        float centerY;
        if (offset > 0) {
            text = state == REFRESHING ? "正在刷新..." : offset >= triggerDistance ? "释放立即刷新" : "下拉刷新";
            centerY = offset / 2;
        } else {
            text = state == LOADING ? "正在加载..." : -offset >= triggerDistance ? "释放立即加载" : "上拉加载更多";
            centerY = getHeight() + offset / 2;
        }
        canvas.drawText(text, getWidth() / 2f, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
