/*
 * Lists Baidu map search PoiInfo results as rows of name and address. The constructor replaces the
 * field's empty ArrayList with the caller's list. From then on the adapter reads that same list
 * for its count, items and rows.
 */
package com.dranevo.velrono.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dranevo.velrono.R;
import com.dranevo.velrono.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {
    /**
     * This initial empty list is replaced by the constructor argument, so it is never used.
     */
    private List<PoiInfo> data = new ArrayList<>();
    private Context mContext;

    public PoiAdapter(Context context , List<PoiInfo> pols) {
        data = pols ;
        mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, hence the suppressed lint warning.
            convertView = inflater.inflate(R.layout.adapter_item_poi, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);
        // The name and address are set straight from the PoiInfo fields, with no removeNull step
        // as in the other adapters.
        tvName.setText(data.get(position).name);
        tvAddress.setText(data.get(position).address);

        return convertView;
    }
}
