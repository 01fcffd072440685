// Stand-in for the PullToZoomView library's PullToZoomScrollViewEx: a plain scroll view whose page
// is a header (the zoom view behind the header view) above a content view. It does not zoom.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends ScrollView {
    private final LinearLayout page;
    private final FrameLayout headerContainer;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        page.addView(headerContainer);
        addView(page);
    }

    public void setHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void setZoomView(View view) {
        headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View view) {
        page.addView(view);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerContainer.setLayoutParams(params);
    }

    /** The stand-in has no parallax to turn off. */
    public void setParallax(boolean parallax) {
    }
}
