/*
 * Full-screen dialog that lets the user pick a city and then one of its counties within one fixed
 * province. On create it fetches that province's cities into the shared list behind AreaAdapter.
 * Tapping a city remembers it and replaces the list with that city's counties from a second
 * request. Tapping a county hands the city and county to the registered listener and closes the
 * dialog. The back icon steps from the county list back to the cached city list, or closes the
 * dialog from the city list, and scrolling fades in the header background.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranevo.velrono.R;
import com.dranevo.velrono.adapter.AreaAdapter;
import com.dranevo.velrono.base.BaseFullScreenDialog;
import com.dranevo.velrono.bean.Area;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区选择弹窗
 */
public class AreaDialog extends BaseFullScreenDialog implements ObservableScrollView.ScrollViewListener {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.observableScrollView)
    ObservableScrollView observableScrollView;
    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.head_rl)
    RelativeLayout headRl;

    /**
     * The same list instance is handed to AreaAdapter, and every reload clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old rows.
     */
    List<Area> list = new ArrayList<>();
    AreaAdapter mAdapter;
    /**
     * The cached city list is reused by the back icon, so returning from the counties needs no new
     * request.
     */
    List<Area> citylist = new ArrayList<>();
    List<Area> countyList = new ArrayList<>();
    /**
     * city must be set by a city tap before any county tap, because the county label and the
     * callback both read it.
     */
    Area city, county;
    /**
     * When this is 2, a city was the last tap and its counties are showing, which is the case the
     * back icon checks for.
     */
    int level = 1;//1.省 2.市 3.区县

    private AreaDialog.OnClickListener mListener = null;

    public interface OnClickListener {
        //选择之后的回调
        void getSelectValue(Area city, Area county);
    }

    public AreaDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before binding, and binding must come before initView, which
        // uses the bound views.
        setContentView(R.layout.dialog_area);
        ButterKnife.bind(this);
        initFullScreen();
        initView();
        listProvinceAllCities();
        bindListener();
    }

    private void initView() {
        titleText.setText("地区");

        observableScrollView.setScrollViewListener(this);

        mAdapter = new AreaAdapter(context, list);
        listview.setAdapter(mAdapter);
    }

    private void bindListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because resultValue starts empty, a tap on an item whose level is neither 2 nor
                // 3 clears the label.
                String resultValue = "";
                Area model = list.get(position);
                level = model.level;
                if (model.level == 2) {//市
                    city = model;
                    resultValue = "安徽省 " + StringUtil.removeNull(city.name);
                    //加载市下区县
                    listCityAllCounties(StringUtil.removeNull(model.code));
                } else if (model.level == 3) {//区县
                    county = model;
                    resultValue = "安徽省 " + StringUtil.removeNull(city.name) + " " + StringUtil.removeNull(county.name);
                    // With no listener set, the choice only shows in the label and the dialog
                    // stays open.
                    if (mListener != null) {
                        mListener.getSelectValue(city, county);
                        cancel();
                    }
                }
                areaTv.setText(resultValue);
            }
        });
    }

    private void listProvinceAllCities() {
        Map<String, String> params = new HashMap<>();
        // A fixed province code is sent, so only this province's cities are ever offered.
        params.put("provinceCode", "340000");

        VolleyModel.volleyGet(DataInfaceConfig.getInstance().listProvinceAllCities, params, new VolleyResult() {
            @Override
            public void onSuccess(String response) {
                //加载结果
                citylist = JSON.parseArray(response, Area.class);
                // A null parse result leaves the current rows untouched.
                if (citylist != null) {
                    list.clear();
                    list.addAll(citylist);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {

            }
        });
    }

    private void listCityAllCounties(String cityCode) {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", StringUtil.removeNull(cityCode));

        VolleyModel.volleyGet(DataInfaceConfig.getInstance().listCityAllCounties, params, new VolleyResult() {
            @Override
            public void onSuccess(String response) {
                //加载结果
                countyList = JSON.parseArray(response, Area.class);
                if (countyList != null) {
                    list.clear();
                    list.addAll(countyList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {

            }
        });
    }

    @OnClick(R.id.title_back_img)
    public void onViewClicked() {
        // Level 2 restores the cached cities and drops to level 1; any other level closes the
        // dialog.
        if (level == 2) {
            if (citylist != null) {
                areaTv.setText("安徽省");
                list.clear();
                list.addAll(citylist);
                mAdapter.notifyDataSetChanged();
                //回到市列表
                level = 1;
            }
        } else {
            cancel();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Skips updates until the header has been laid out and has a height to scale against.
        if (headRl != null && headRl.getHeight() > 0) {
            //初始中间高度
            int centerHeight = headRl.getHeight();
            if (y < centerHeight) {
                // Alpha grows linearly with scroll: a header 100 px tall and y = 50 gives (50 /
                // 100) * 200 = 100, while y at or past the header height sets 250 and shows the
                // title.
                int alpha = (int) (((float) y / centerHeight) * 200);
                // mutate() gives this background its own state, so the alpha change does not
                // spread to other views that share the same drawable.
                headRl.getBackground().mutate().setAlpha(alpha);
                titleText.setVisibility(View.GONE);
            } else {
                headRl.getBackground().mutate().setAlpha(250);
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Register the listener before the user taps a county, because only the listener path closes
     * the dialog after a choice.
     */
    public void setOnClickListener(AreaDialog.OnClickListener listener) {
        this.mListener = listener;
    }
}
