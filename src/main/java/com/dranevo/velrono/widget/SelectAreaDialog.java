/*
 * Full-screen map dialog for picking a place with the Baidu map SDK. It centers on the given
 * position or, when that is exactly 0,0, on a device location fix. Once initMap has run, each map
 * load and each finished pan reverse-geocodes the center, and onGetReverseGeoCodeResult lists up
 * to ten nearby POIs. Tapping a POI hands its LatLng to the callback and closes the dialog. The
 * search action opens SearchAreaDialog and moves the map to the picked point. mBaiduMap and
 * mSearch stay null until initMap runs.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.velrono.R;
import com.dranevo.velrono.adapter.PoiAdapter;
import com.dranevo.velrono.base.BaseFullScreenDialog;
import com.dranevo.velrono.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaDialog extends BaseFullScreenDialog implements OnGetGeoCoderResultListener, BDLocationListener {
    @BindView(R.id.mapview)
    MapView mMapView;
    @BindView(R.id.lv_poi)
    ListView lv_poi;
    @BindView(R.id.title_right_tv)
    TextView title_right_tv;
    @BindView(R.id.title_text)
    TextView title_text;
    /**
     * Null until initMap runs; its reverse-geocode replies arrive in onGetReverseGeoCodeResult.
     */
    GeoCoder mSearch = null;
    /**
     * The point last sent for reverse geocoding, set in initMap and after each finished pan.
     */
    LatLng cenpt;
    BaiduMap mBaiduMap;
    /**
     * One list for the dialog's whole life, cleared and refilled on each result; the adapter and
     * the item click both read it.
     */
    List<PoiInfo> list_poi = new ArrayList<>();
    /**
     * Start position, later overwritten by a location fix, a search pick or a tapped POI.
     */
    double lat, lng;
    /**
     * Created only when the dialog starts without a position.
     */
    LocationClient mLocationClient;
    PoiAdapter poiAdapter;
    /**
     * Passed to the search dialog, which uses 合肥市 when it is null or empty.
     */
    String currentCity;

    private SelectedAreaCallBack selectedAreaCallBack;

    public interface SelectedAreaCallBack {
        void selectedArea(LatLng latLng);
    }
    @OnClick({R.id.title_back_img, R.id.title_right_tv})
    void clicked(View view) {
        if (view.getId() == R.id.title_back_img) {
            dismiss();
        } else if (view.getId() == R.id.title_right_tv) {
            // The search dialog starts from the current lat, lng and city.
            new SearchAreaDialog(context, lat, lng, currentCity, new SearchAreaDialog.SearchAreaCallBack() {
                @Override
                public void searchArea(LatLng latLng) {
                    lat = latLng.latitude;
                    lng = latLng.longitude;
                    LatLng point = new LatLng(lat, lng);
                    // Before the first location fix the map is set up here, at the picked point,
                    // and no later fix moves it away.
                    if (mBaiduMap == null) {
                        mLocationClient.stop();
                        initMap();
                    }
                    // Moves the map with animation, then asks directly for the POIs around the
                    // picked point.
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                            .newLatLng(point));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(point));
                }
            }).show();
        }
    }

    /**
     * Only stores values; nothing touches views or the SDK until onCreate.
     */
    public SelectAreaDialog(Context context,double lat,double lng,String currentCity,SelectedAreaCallBack selectedAreaCallBack) {
        super(context);
        this.lat = lat;
        this.lng = lng;
        this.currentCity = currentCity;
        this.selectedAreaCallBack = selectedAreaCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selectpoi);
        ButterKnife.bind(this);
        initFullScreen();
        // Exactly 0,0 counts as "no position". The map is then built in onReceiveLocation once a
        // fix arrives, or by a search picked before it.
        if (lat == 0 && lng == 0) {
            initLocation();
        } else {
            initMap();
        }
        // These run in both branches, so the title and the list work while the map waits for a
        // fix.
        initView();
        bindLisenter();


    }

    private void bindLisenter() {
        lv_poi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Any failure here, such as a POI with no location, is caught and shown as a
                // toast, and the dialog stays open.
                try {
                    lat = list_poi.get(position).location.latitude;
                    lng = list_poi.get(position).location.longitude;
                    if (selectedAreaCallBack != null) {
                        selectedAreaCallBack.selectedArea(new LatLng(lat, lng ) );
                    }
                    dismiss();
                } catch (Exception e) {
                    ToastUtil.showToast(context, "未知地区");
                }
            }

        });
    }

    private void initLocation() {
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(this);
        // Fixes are delivered to onReceiveLocation.
        mLocationClient.start();
    }

    private void initView() {
        title_text.setText("选择位置");
        title_right_tv.setText("搜索");
        title_right_tv.setVisibility(View.VISIBLE);
    }

    private void initMap() {
        // The map opens on lat, lng at zoom level 14 without animation. completeLis then attaches
        // the listeners whose reverse geocodes fill the POI list.
        mBaiduMap = mMapView.getMap();
        cenpt = new LatLng(lat, lng);// 地图初始化的时候加载的中心点坐标
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(cenpt).zoom(14).build());
        mBaiduMap.setMapStatus(msUpdate);
        completeLis();

    }

    @Override
    protected void onStop() {
        // the geocoder only exists once the map was set up
        if (mSearch != null) {
            mSearch.destroy();
        }
        // Present only when the dialog started without a position; stopping and unregistering ends
        // further fixes.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(this);
        }
        super.onStop();
    }

    /**
     * Needs both mBaiduMap and mSearch to be set, so it is called only from initMap.
     */
    public void completeLis() {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                // First POI lookup, for the initial center, made once the map has finished
                // loading.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(cenpt));
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The center is read from the map's current status rather than from the status
                // passed in.
                cenpt = mBaiduMap.getMapStatus().target;

                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(cenpt));
            }
        });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        try {
            // Cleared before the result is checked, so an error leaves the list on screen empty.
            list_poi.clear();
            if (poiAdapter != null) poiAdapter.notifyDataSetChanged();
            // A null result or a null POI list throws here and lands in the catch below, which
            // shows the same toast.
            if (result.error.equals(SearchResult.ERRORNO.NO_ERROR)) {
                int size = result.getPoiList().size();
                if (size > 0) {
                    // Keeps at most ten POIs: 25 results give 10 rows and 3 give 3. No results
                    // leave the list empty under the old adapter.
                    if (size > 10) {
                        size = 10;
                    }
                    for (int i = 0; i < size; i++) {
                        list_poi.add(result.getPoiList().get(i));
                    }
                    // A new adapter is made on each non-empty result, always over the same
                    // list_poi.
                    poiAdapter = new PoiAdapter(context, list_poi);
                    lv_poi.setAdapter(poiAdapter);
                }
            } else {
                Toast.makeText(context, "范围内无信息", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "范围内无信息", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        lng = location.getLongitude();
        // Each fix overwrites the position and calls initMap, which makes a new geocoder and
        // recenters the map.
        lat = location.getLatitude();

        initMap();

    }
}
