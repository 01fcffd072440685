/*
 * Adapts a list of Area objects to rows that show each area's name. A row layout is inflated only
 * when no recycled row is given. The list is kept by reference, so caller changes appear after
 * notifyDataSetChanged.
 */
package com.dranevo.velrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevo.velrono.R;
import com.dranevo.velrono.bean.Area;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ViewHolder;

import java.util.List;

/**
 * List rows of area names.
 */
public class AreaAdapter extends BaseAdapter {

    private Context mContext;
    private List<Area> mList;

    public AreaAdapter(Context context, List<Area> list) {
        this.mContext = context;
        // The list must be non-null; getCount calls size on it.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_area, parent, false);
        }
        TextView nameTv = ViewHolder.get(convertView, R.id.area_name_tv);
        nameTv.setText(StringUtil.removeNull(mList.get(position).name));
        return convertView;
    }
}
