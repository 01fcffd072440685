/*
 * Full-screen dialog that lists a province's cities loaded over HTTP and shows a reverse-geocoded
 * current city as a shortcut entry. onCreate builds the adapter before starting the request,
 * because the response callback updates it. It wires the listeners and then starts the geocoder
 * search, whose result fills the shortcut label. Picking a grid item or the matched shortcut
 * passes the Area to the registered OnClickListener and closes the dialog.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.velrono.R;
import com.dranevo.velrono.adapter.AnHuiPAdapter;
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
 * 描述： 安徽城市选择
 */
public class AnhuiCityDialog extends BaseFullScreenDialog implements OnGetGeoCoderResultListener {
    private ImageView title_back_img;
    private TextView title_text;
    private GridView plistview;
    private TextView activityLocation;
    private AnHuiPAdapter mAdapter;
    /**
     * Created in initMap and destroyed in onStop.
     */
    GeoCoder mSearch = null; // 搜索模块
    private List<Area> areaList = new ArrayList<>();
    /**
     * Index of the area matched to the shortcut label. It stays -1 until a match is found, then is
     * reused on later clicks.
     */
    int position = -1;
    private OnClickListener mListener = null;
    Context context;
    double lat;
    double lng;

    /**
     * Longitude comes before latitude in this constructor, unlike the LatLng built in initMap.
     */
    public AnhuiCityDialog(@NonNull Context context, double lng, double lat) {
        super(context);
        this.context = context;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anhui_city);
        ButterKnife.bind(this);
        initFullScreen();
        initView();
        getHttpData();
        bindListener();
        initMap();
    }

    /**
     * The result arrives asynchronously in onGetReverseGeoCodeResult, because this dialog is the
     * registered listener.
     */
    private void initMap() {
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        LatLng ptCenter = new LatLng(lat, lng);//经纬度
        //反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));
    }

    private void initView() {
        activityLocation = findViewById(R.id.activity_location);
        title_text = findViewById(R.id.title_text);
        title_back_img = findViewById(R.id.title_back_img);
        title_text.setText("选择城市");
        plistview = findViewById(R.id.pgridview);
        mAdapter = new AnHuiPAdapter(context, areaList);
        plistview.setAdapter(mAdapter);
    }

    private void getHttpData() {
        Map<String, String> params = new HashMap<>();
        // A fixed provinceCode selects the city list to request.
        params.put("provinceCode", "340000");
        VolleyModel.volleyGet(DataInfaceConfig.getInstance().listProvinceAllCities, params, new VolleyResult() {
            @Override
            public void onSuccess(String json) {
                // A null parse result leaves the current list unchanged.
                List<Area> cities = JSON.parseArray(json, Area.class);
                if (cities != null) {
                    areaList.clear();
                    areaList.addAll(cities);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(VolleyError error) {

            }
        });
    }

    private void bindListener() {
        title_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        activityLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching runs only once the city list has loaded and no earlier match exists. It
                // takes the first area whose name contains the label text; for example, the label
                // "芜湖" matches "芜湖市". An empty label never matches, and with no match the click
                // does nothing.
                if (position < 0 && areaList.size() > 0) {
                    String city = StringUtil.removeNull(AnhuiCityDialog.this.activityLocation.getText().toString());
                    for (int i = 0; i < areaList.size(); i++) {
                        if (!"".equals(city) && areaList.get(i).name.contains(city)) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position >= 0) {
                    Area area = areaList.get(position);
                    if (null != mListener) {
                        mListener.getSelectValue(area);
                    }
                    dismiss();
                }
            }
        });
        plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position parameter shadows the field, so a grid pick does not change the
                // cached shortcut index.
                Area area = (Area) parent.getAdapter().getItem(position);
                if (null != mListener) {
                    mListener.getSelectValue(area);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * 反地理编码返回的结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        // A null result or any error code only shows a toast, leaving the label unchanged.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址获取失败
            Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
        } else {
            try {
                String city = reverseGeoCodeResult.getAddressDetail().city;
                // Any city not containing one of the listed names falls back to "合肥". A null city
                // throws here, and the catch leaves the label as it was.
                if (!city.contains("合肥") && !city.contains("芜湖") && !city.contains("蚌埠")
                        && !city.contains("淮南") && !city.contains("马鞍山") &&
                        !city.contains("淮北") && !city.contains("铜陵") && !city.contains("安庆")
                        && !city.contains("滁州") && !city.contains("阜阳")
                        && !city.contains("宿州") && !city.contains("六安") && !city.contains("亳州")
                        && !city.contains("池州") && !city.contains("宣城"))
                    city = "合肥";
                // "市" is stripped, for example "芜湖市" becomes "芜湖", so the label can be matched
                // against area names with contains.
                activityLocation.setText(city.replace("市", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // The geocoder is released when the dialog stops.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onStop();
    }

    /**
     * Receives the chosen Area just before the dialog dismisses itself.
     */
    public interface OnClickListener {
        public void getSelectValue(Area area);
    }

    /**
     * With no listener set, a selection still closes the dialog but is not reported.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }


}
