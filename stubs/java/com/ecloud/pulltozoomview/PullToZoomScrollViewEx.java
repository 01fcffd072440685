// Stand-in for the PullToZoomView library's PullToZoomScrollViewEx: a scroll view whose page is a
// header (zoom view under header view) above a content view; pulling down at the top stretches
// the header and it springs back on release.
package com.ecloud.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends ScrollView {
    private static final long SPRING_BACK_MS = 200;

    private final LinearLayout page;
    private final FrameLayout headerContainer;
    private final int touchSlop;
    private View headerView;
    private View zoomView;
    private View contentView;
    private boolean parallax = true;
    private float downY;
    private boolean zooming;
    // header height when the pull started, and the height its layout params asked for
    private int baseHeight;
    private int paramsHeight;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        page.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(page, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        headerContainer.addView(view);
    }

    /** The zoom view fills the header, under the header view. */
    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            page.removeView(contentView);
        }
        contentView = view;
        page.addView(view);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerContainer.setLayoutParams(params);
    }

    /** With parallax the zoom view scrolls away at half the page's speed. */
    public void setParallax(boolean parallax) {
        this.parallax = parallax;
        if (zoomView != null && !parallax) {
            zoomView.setTranslationY(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallax && zoomView != null) {
            zoomView.setTranslationY(t / 2f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && zoomView != null
                && getScrollY() == 0 && ev.getY() - downY > touchSlop) {
            startZoom();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!zooming && zoomView != null && getScrollY() == 0 && dy > touchSlop) {
                    startZoom();
                }
                if (zooming) {
                    ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
                    params.height = baseHeight + (int) Math.max(0, dy / 2);
                    headerContainer.setLayoutParams(params);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startZoom() {
        zooming = true;
        baseHeight = headerContainer.getHeight();
        paramsHeight = headerContainer.getLayoutParams().height;
    }

    private void springBack() {
        final ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.height, baseHeight);
        animator.setDuration(SPRING_BACK_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                params.height = height == baseHeight ? paramsHeight : height;
                headerContainer.setLayoutParams(params);
            }
        });
        animator.start();
    }
}
