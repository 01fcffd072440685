/*
 * Shows Area objects as fixed-size tag cells with one name per cell. Each cell is a quarter of the
 * screen width minus 60dp wide and 30dp high. The screen width is read once in the constructor.
 */
package com.dranevo.velrono.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrono.base.utils.ViewOpertionUtils;
import com.dranevo.velrono.R;
import com.dranevo.velrono.bean.Area;
import com.dranevo.velrono.utils.DensityUtil;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ViewHolder;

import java.util.List;

public class AnHuiPAdapter extends BaseAdapter {

    private Context mContext;
    private List<Area> mList;
    private int screenWidth;

    public AnHuiPAdapter(Context mContext, List<Area> list) {
        this.mContext = mContext;
        this.mList = list;
        screenWidth = DensityUtil.getDimension(mContext)[0];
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, which is why the lint warning is suppressed; the size is
            // set directly on the text view below.
            convertView = inflater.inflate(R.layout.adapter_city_tag, null);
        }
        TextView cityNameTv = ViewHolder.get(convertView, R.id.activity_tag_tv);
        // Width example: a 1080 px screen at 3x density gives (1080 − 180) / 4 = 225 px.
        ViewOpertionUtils.setLayoutParams(cityNameTv, (screenWidth - DensityUtil.dip2px(mContext, 60)) / 4, DensityUtil.dip2px(mContext, 30));
        Area area = mList.get(position);
        // removeNull guards a null name, and replace strips every "市" in it, not just a trailing
        // one.
        cityNameTv.setText(StringUtil.removeNull(area.name).replace("市", ""));
        return convertView;
    }
}
