/*
 * ListView that measures itself tall enough to lay out all of its rows at full height. isOnMeasure
 * is true after a measure pass until the next layout pass.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/*
描述：按全部条目高度展开的listview
 */
public class MyListView extends ListView {
    public boolean isOnMeasure;

    public MyListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyListView(Context context)
    {
        super(context);
    }

    /**
     * Measure with the largest possible AT_MOST height so that all items are laid out
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        isOnMeasure = true;
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size it can hold. AT_MOST with that size lets the list take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right,int bottom) {
        isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    public boolean isOnMeasure() {
        return isOnMeasure;
    }
}
