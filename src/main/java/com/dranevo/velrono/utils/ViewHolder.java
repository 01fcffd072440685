/*
 * Caches child views by id in a SparseArray stored as the parent's tag, so findViewById runs once
 * per id; the tag must hold nothing else, or the cast fails.
 */
package com.dranevo.velrono.utils;

import android.util.SparseArray;
import android.view.View;

/**

 * 类描述：ViewHolder保存控件对象
 */
public class ViewHolder {

    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
