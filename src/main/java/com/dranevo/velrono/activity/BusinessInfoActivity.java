/*
 * Shows an editable merchant profile form, fills it from a GET request and posts it back after
 * validation. onCreate binds the views, creates an empty TenantDetail, starts the load and hooks
 * the description counter. The load callback replaces tenantDetail and refills the form. The area,
 * map and album dialogs write their picks into that shared tenantDetail, while typed text stays in
 * the EditTexts until saveTenantBase reads both sources. The album dialog opens only after the
 * permission request with code 2 succeeds, and scrolling fades the header bar in.
 */
package com.dranevo.velrono.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.bean.Area;
import com.dranevo.velrono.bean.TenantDetail;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;
import com.dranevo.velrono.widget.AlbumDialog;
import com.dranevo.velrono.widget.AreaDialog;
import com.dranevo.velrono.widget.ObservableScrollView;
import com.dranevo.velrono.widget.SelectAreaDialog;

import java.util.HashMap;
import java.util.Map;

public class BusinessInfoActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {

    @BindView(R.id.head_rl)
    RelativeLayout headRl;
    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.b_album_tv)
    TextView bAlbumTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_number_et)
    EditText phoneNumberEt;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.map_location_tv)
    TextView mapLocationTv;
    @BindView(R.id.time_et)
    EditText timeEt;
    @BindView(R.id.contacts_et)
    EditText contactsEt;
    @BindView(R.id.contacts_phone_et)
    EditText contactsPhoneEt;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.observableScrollView)
    ObservableScrollView observableScrollView;
    @BindView(R.id.save_tv)
    TextView saveTv;
    @BindView(R.id.word_tip_tv)
    TextView wordTipTv;

    /**
     * Shared record that the dialogs write into and saveTenantBase reads. It carries region codes,
     * coordinates and picture paths that have no input field of their own, and it is replaced
     * wholesale when the load returns.
     */
    TenantDetail tenantDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        ButterKnife.bind(this);
        initView();
        getTenantBase();
        bindListener();
    }

    private void initView() {
        setStatusBarWordColor(statusWordColor.wBlack);
        titleText.setText("商户信息");
        // The header starts fully transparent and onScrollChanged raises its alpha. mutate() keeps
        // this alpha change from reaching other views that use the same drawable resource.
        headRl.getBackground().mutate().setAlpha(0);
        observableScrollView.setScrollViewListener(this);
        // Created here so the dialogs have a non-null object even if they are opened before the
        // load callback arrives.
        tenantDetail = new TenantDetail();
    }

    private void bindListener() {
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 100. For example, 37 characters gives "37/100".
                // This only displays the count and does not cut the text.
                int lengths = s.toString().length();
                wordTipTv.setText(lengths + "/100");
            }
        });
    }

    private void getTenantBase() {
        Map<String, String> map = new HashMap<String, String>();
        // The GET sends no parameters. On failure a blank TenantDetail is used, so the form is set
        // to empty text and the dialogs still have an object to write into.
        VolleyModel.volleyGet(DataInfaceConfig.getInstance().getTenantBase, map, new VolleyResult() {
            @Override
            public void onSuccess(String result) {
                // This replaces the object created in initView, so an area, map or album pick made
                // before the response arrives does not survive on tenantDetail.
                tenantDetail = JSON.parseObject(result, TenantDetail.class);
                fillData(tenantDetail);
            }

            @Override
            public void onFail(VolleyError error) {
                tenantDetail = new TenantDetail();
                fillData(tenantDetail);
            }
        });
    }

    @OnClick({R.id.area_tv, R.id.save_tv, R.id.title_back_img, R.id.b_album_tv, R.id.map_location_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b_album_tv:
                // Request code 2 links this request to permissionSuccess, which opens the album
                // dialog.
                requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 2);
                break;
            case R.id.title_back_img:
                finish();
                break;
            case R.id.save_tv:
                saveTenantBase();
                break;
            case R.id.area_tv:
                selectArea();
                break;
            case R.id.map_location_tv:
                selectLocation();
                break;
        }
    }

    private void fillData(TenantDetail data) {
        // The count comes from storePicUrls. When that list is null or empty, the label keeps its
        // current text.
        if (data.storePicUrls != null && data.storePicUrls.size() > 0)
            bAlbumTv.setText(data.storePicUrls.size() + "张");
        nameEt.setText(StringUtil.removeNull(data.name));
        phoneNumberEt.setText(StringUtil.removeNull(data.workTelNo));
        areaTv.setText(StringUtil.removeNull(data.areaName));
        addressEt.setText(StringUtil.removeNull(data.addressArea));
        // A coordinate of exactly 0.0 counts as not set. saveTenantBase uses the same rule.
        if (data.lat != 0.0 && data.lng != 0.0) {
            mapLocationTv.setText("已选择");
        }
        timeEt.setText(StringUtil.removeNull(data.workTimeDesc));
        contactsEt.setText(StringUtil.removeNull(data.contact));
        contactsPhoneEt.setText(StringUtil.removeNull(data.contactMobile));
        String des = StringUtil.removeNull(data.comment);
        contentEt.setText(des);
        // Sets the counter for the loaded description. For example, a 12-character comment shows
        // "12/100".
        wordTipTv.setText(des.length() + "/100");
    }

    private void selectAlbum() {
        // The dialog receives the shared tenantDetail. The callback counts storePicPaths, the list
        // that saveTenantBase validates and uploads, and blanks the label when that list is null.
        AlbumDialog dialog = new AlbumDialog(context, tenantDetail, new AlbumDialog.AlubumCallBack() {
            @Override
            public void callBack(TenantDetail tenantDetail) {
                if (tenantDetail != null && tenantDetail.storePicPaths != null) {
                    bAlbumTv.setText(tenantDetail.storePicPaths.size() + "张");
                } else {
                    bAlbumTv.setText("");
                }
            }
        });
        dialog.show();
    }

    private void selectArea() {
        AreaDialog dialog = new AreaDialog(context);
        dialog.show();
        // The selection stores the city and county codes on tenantDetail. The label starts with a
        // fixed province name, which matches the fixed provinceCode that saveTenantBase sends.
        dialog.setOnClickListener(new AreaDialog.OnClickListener() {
            @Override
            public void getSelectValue(Area city, Area county) {
                tenantDetail.cityCode = city.code;
                tenantDetail.countyCode = county.code;
                areaTv.setText("安徽省 " + StringUtil.removeNull(city.name) + " " + StringUtil.removeNull(county.name));
            }
        });
    }

    private void selectLocation() {
        // The dialog starts from the current coordinates and city name. The picked point
        // overwrites both lat and lng, which lets the zero check in saveTenantBase pass.
        SelectAreaDialog selectAreaDialog = new SelectAreaDialog(context, tenantDetail.lat, tenantDetail.lng,tenantDetail.cityName, new SelectAreaDialog.SelectedAreaCallBack() {
            @Override
            public void selectedArea(LatLng point) {
                tenantDetail.lng = point.longitude;
                tenantDetail.lat = point.latitude;
            }
        });
        selectAreaDialog.show();
    }

    private void saveTenantBase() {
        String name = nameEt.getText().toString();
        double lng = tenantDetail.lng;
        double lat = tenantDetail.lat;
        String cityCode = StringUtil.removeNull(tenantDetail.cityCode);
        String countyCode = StringUtil.removeNull(tenantDetail.countyCode);
        String areaName = StringUtil.removeNull(areaTv.getText().toString());
        String address = addressEt.getText().toString();
        String workTime = timeEt.getText().toString();
        String coverPicPath = StringUtil.removeNull(tenantDetail.coverPicPath);

        // Joins the paths with commas and no trailing comma. For example, ["a","b","c"] gives
        // "a,b,c". The result is empty when the list is null.
        StringBuffer storePicPath = new StringBuffer();
        if (tenantDetail.storePicPaths != null) {
            int count = tenantDetail.storePicPaths.size();
            for (int i = 0; i < tenantDetail.storePicPaths.size(); i++) {
                storePicPath.append(StringUtil.removeNull(tenantDetail.storePicPaths.get(i)));
                if (i != (count - 1)) {
                    storePicPath.append(",");
                }
            }
        }

        String contacts = contactsEt.getText().toString();
        String contactsPhone = contactsPhoneEt.getText().toString();
        String phoneNumber = phoneNumberEt.getText().toString();
        String content = contentEt.getText().toString();

        // The checks run in the form's order. The first one that fails shows a toast and returns
        // before any request is built, so each tap shows at most one message.
        if (tenantDetail.storePicPaths == null || tenantDetail.storePicPaths.size() < 1) {
            ToastUtil.showToast(context, "请上传商户相册");
            return;
        }
        if (name.length() <= 0) {
            ToastUtil.showToast(context, "请输入商户名称");
            return;
        }

        if (phoneNumber.length() <= 0) {
            ToastUtil.showToast(context, "请输入商户咨询电话号码");
            return;
        }
        if (areaName.length() <= 0) {
            ToastUtil.showToast(context, "请选择商户所在地区");
            return;
        }
        if (address.length() <= 0) {
            ToastUtil.showToast(context, "请输入商户地址");
            return;
        }

        // If either coordinate is exactly 0.0, the map point counts as missing.
        if (lat == 0.0 || lng == 0.0) {
            ToastUtil.showToast(context, "请选择商户地图位置");
            return;
        }

        if (workTime.length() <= 0) {
            ToastUtil.showToast(context, "请输入商户工作时间文字介绍");
            return;
        }
        if (contacts.length() <= 0) {
            ToastUtil.showToast(context, "请输入联系人姓名");
            return;
        }
        if (contactsPhone.length() <= 0) {
            ToastUtil.showToast(context, "请输入联系人手机号");
            return;
        }
        if (content.length() <= 0) {
            ToastUtil.showToast(context, "请输入商户介绍");
            return;
        }

        // areaName is only checked for emptiness and is not sent. The region goes out as the
        // province, city and county codes.
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", StringUtil.removeNull(name));
        map.put("lng", StringUtil.removeNull(lng));
        map.put("lat", StringUtil.removeNull(lat));
        map.put("provinceCode", StringUtil.removeNull("340000"));
        map.put("cityCode", StringUtil.removeNull(cityCode));
        map.put("countyCode", StringUtil.removeNull(countyCode));
        map.put("addressArea", StringUtil.removeNull(address));
        map.put("workTimeDesc", StringUtil.removeNull(workTime));
        map.put("coverPicPath", StringUtil.removeNull(coverPicPath));
        map.put("storePicPath", StringUtil.removeNull(storePicPath));
        map.put("contact", StringUtil.removeNull(contacts));
        map.put("contactMobile", StringUtil.removeNull(contactsPhone));
        map.put("workTelNo", StringUtil.removeNull(phoneNumber));
        map.put("comment", StringUtil.removeNull(content));

        // The outcome is shown only as a toast. The form and tenantDetail are left as they are
        // whether the request succeeds or fails.
        VolleyModel.volleyPost(DataInfaceConfig.getInstance().saveTenantBase, map, new VolleyResult() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(context, "保存成功");
            }

            @Override
            public void onFail(VolleyError error) {
                ToastUtil.showToast(context, "保存失败");
            }
        });
    }

    /**
     * Below the header height, alpha is y/height×200 and the title is hidden. For example, height
     * 100 and y 50 gives alpha 100. Once y reaches the height, alpha becomes 250 and the title is
     * shown. The null check covers the period after unbinding, and the height check avoids
     * dividing by zero before layout.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        //滑动改变titlebar alpha值
        if (headRl != null && headRl.getHeight() > 0) {
            int headHeight = headRl.getHeight();
            if (y < headHeight) {
                int alpha = (int) (((float) y / headHeight) * 200);
                headRl.getBackground().mutate().setAlpha(alpha);
                titleText.setVisibility(View.GONE);
            } else {
                headRl.getBackground().mutate().setAlpha(250);
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Only code 2 opens the album dialog. Other codes go only to the base class.
        if (requestCode == 2)
            selectAlbum();
    }
}
