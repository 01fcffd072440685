/*
 * Full-screen place-search dialog built on the Baidu suggestion search. Each edit of the search
 * field stores the text in searchkey and derives city from the city label. For non-empty text it
 * then sends a suggestion request, and onGetSuggestionResult replaces the list and its adapter.
 * Tapping a row that has coordinates passes its LatLng to the caller and closes the dialog. The
 * city label opens AnhuiCityDialog, whose choice updates city and reruns the search. The
 * suggestion client exists only between onCreate and onStop.
 */
package com.dranevo.velrono.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseFullScreenDialog;
import com.dranevo.velrono.bean.Area;
import com.dranevo.velrono.utils.DensityUtil;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchAreaDialog extends BaseFullScreenDialog implements OnGetSuggestionResultListener {
    @BindView(R.id.search_et)
    EditText etSearch;
    @BindView(R.id.search_btn)
    TextView tvSearch;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_search_head)
    LinearLayout llSearchHead;
    /**
     * Supplied by the opener and may be null, in which case tapping a suggestion only closes the
     * dialog.
     */
    private SearchAreaCallBack searchAreaCallBack;
    /**
     * Created in initOther and destroyed in onStop; searchArea uses it without a null check.
     */
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * Holds the last text typed. When the label reads 全国 (whole country), the city sent with each
     * request becomes this search text itself.
     */
    String searchkey = "";
    String city = "";
    private double lat;
    private double lng;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.nodata_view)
    NoDataView no_value;

    /**
     * Initial text of the city label; the constructor turns null or empty into 合肥市.
     */
    String getCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    /**
     * The item click reads rows from here by position. Each result swaps in a new list and hands
     * that same list to the new adapter, so positions match the rows shown.
     */
    private List<SuggestionResult.SuggestionInfo> suggest;
    private MyPoiAdapter sugAdapter;
    @BindView(R.id.rl_search_area)
    RelativeLayout rlSearchArea;

    public interface SearchAreaCallBack {
        void searchArea(LatLng latLng);
    }

    @OnClick({R.id.tv_city, R.id.search_btn})
    void onclick(View v) {
        if (v.getId() == R.id.tv_city) {
            // The picker gets the caller's position, and its choice arrives in getSelectValue.
            AnhuiCityDialog anhuiCityDialog = new AnhuiCityDialog(context, lng, lat);
            anhuiCityDialog.show();
            anhuiCityDialog.setOnClickListener(new AnhuiCityDialog.OnClickListener() {
                @Override
                public void getSelectValue(Area entity) {
                    String cityNew = StringUtil.removeNull(entity.name);
                    tvCity.setText(cityNew);
                    // Example: picking 全国 while searchkey is "lake" makes city "lake", while
                    // picking any other entry uses that entry's name as the city.
                    if (cityNew.equals("全国")) {
                        city = searchkey;
                    } else {
                        city = cityNew;
                    }
                    // Without typed text nothing is sent; the next edit rereads the new label in
                    // afterTextChanged.
                    if (!"".equals(searchkey)) {
                        searchArea();
                    }

                }
            });
        } else if (v.getId() == R.id.search_btn) {
            // The button is labelled 取消 in initView, so it closes the dialog without calling back.
            dismiss();
        }
    }

    /**
     * Only stores values; the views and the search client are set up in onCreate.
     */
    public SearchAreaDialog(Context context, double lat, double lng, String getCity, SearchAreaCallBack searchAreaCallBack) {
        super(context);
        this.lat = lat;
        this.lng = lng;
        this.getCity = getCity;
        if (this.getCity == null || "".equals(getCity)) {
            this.getCity = "合肥市";
        }
        this.searchAreaCallBack = searchAreaCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, hence this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_area);
        // Must run before the init steps below, which all use bound views.
        ButterKnife.bind(this);
        initFullScreen();
        initView();
        initOther();
        // Listeners come last, after initOther has created the client that a text change uses.
        bindListener();

    }

    private void initView() {
        etSearch.setHint("搜索");
        tvSearch.setText("取消");
        imgBack.setVisibility(View.GONE);
        no_value.setNoDataMsg("未找到相关信息");
        tvCity.setVisibility(View.VISIBLE);
        // Adds 10dp of left padding, converted to pixels, to the header whose back icon was just
        // hidden.
        llSearchHead.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
    }

    private void initOther() {
        tvCity.setText(getCity);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        suggest = new ArrayList<>();
        // Starts empty, with an empty highlight key, until the first result arrives.
        sugAdapter = new MyPoiAdapter(context, suggest, searchkey);
        listView.setAdapter(sugAdapter);
    }

    private void searchArea() {
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(searchkey).city(city));
    }

    private void bindListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SuggestionResult.SuggestionInfo suggestionInfo = suggest.get(position);
                // A suggestion without a point cannot be located, so the user gets a toast asking
                // for a specific place and the dialog stays open.
                if (suggestionInfo != null && suggestionInfo.pt != null) {
                    double lat = suggestionInfo.pt.latitude;
                    double lng = suggestionInfo.pt.longitude;
                    if (searchAreaCallBack != null) {
                        searchAreaCallBack.searchArea(new LatLng(lat, lng));
                    }
                    dismiss();
                } else {
                    ToastUtil.showToast(context, "请选择具体地点，否则定位不到位置信息");
                }
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change, gained or lost, sets the window's soft input mode to always
                // visible.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label is read again on every edit, so a city picked earlier still applies.
                // For example, typing "lake" under 全国 sends keyword "lake" with city "lake".
                searchkey = s.toString();
                city = tvCity.getText().toString();
                if (city.equals("全国")) {
                    city = searchkey;
                }
                // Clearing the field sends nothing and leaves the previous results on screen.
                if ("".equals(searchkey)) {
                    return;
                }
                searchArea();
            }
        });
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or a null suggestion list shows the no-data view. A non-null but empty
        // list still shows the list view, just with no rows.
        if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
            listView.setVisibility(View.VISIBLE);
            no_value.setVisibility(View.GONE);
            suggest = new ArrayList<>();
            for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                if (info != null) {
                    suggest.add(info);
                }
            }
            // Highlights the field's current text, which can differ from the keyword behind this
            // result if the user kept typing.
            sugAdapter = new MyPoiAdapter(context, suggest, etSearch.getText().toString());
            listView.setAdapter(sugAdapter);
            sugAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
            no_value.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows each suggestion's key and its city plus district. Every occurrence of searchKey in them
     * is colored.
     */
    public class MyPoiAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Held by reference; the dialog's item click reads this same list.
         */
        private List<SuggestionResult.SuggestionInfo> mList;
        private String searchKey = "";

        public MyPoiAdapter(Context context, List<SuggestionResult.SuggestionInfo> list, String searchKey) {
            this.mContext = context;
            this.mList = list;
            this.searchKey = searchKey;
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
            // Inflates only when no recycled row is passed in; recycled rows get all their text
            // set again below.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so root layout parameters from the XML are not
                // applied.
                convertView = inflater.inflate(R.layout.adapter_mypoi, null);
            }
            MyTextView name = ViewHolder.get(convertView, R.id.name);
            MyTextView address = ViewHolder.get(convertView, R.id.address);
            String key = StringUtil.removeNull(mList.get(position).key);
            // City and district are joined with no separator, so "CityX" and "DistY" give
            // "CityXDistY".
            String addressCity = StringUtil.removeNull(mList.get(position).city) + StringUtil.removeNull(mList.get(position).district);
            name.setSpecifiedTextsColor(key, searchKey, Color.parseColor("#39cc7e"));
            address.setSpecifiedTextsColor(addressCity, searchKey, Color.parseColor("#39cc7e"));
            return convertView;
        }

    }

    @Override
    protected void onStop() {
        // Releases the suggestion client as the dialog stops; searchArea must not run after this
        // point.
        mSuggestionSearch.destroy();
        super.onStop();
    }
}
