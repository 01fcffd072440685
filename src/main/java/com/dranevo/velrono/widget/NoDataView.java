/*
 * RelativeLayout that inflates its empty-state layout into itself and lets callers set the text
 * shown there.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranevo.velrono.R;
import com.dranevo.velrono.utils.StringUtil;

/**
 * 无数据视图
 */
public class NoDataView extends RelativeLayout {
    @BindView(R.id.nodata_tv)
    TextView nodataTv;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_nodata, this);
        // Binding must follow inflation, because nodataTv is looked up among the children just
        // added.
        ButterKnife.bind(this);
    }

    // 设置无数据文本
    public void setNoDataMsg(String msg) {
        nodataTv.setText(StringUtil.removeNull(msg));
    }
}
