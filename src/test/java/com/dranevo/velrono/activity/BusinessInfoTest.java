/*
 * Drives BusinessInfoActivity end to end. Each test signs in through the backend, opens the
 * screen, works its dialogs by clicking views and tapping list rows, and then reads the stored
 * tenant back to check what the save sent. ShadowPlaces replaces Geocoder's listener lookups with
 * fixed answers, so the map picker's point lists and search results are known ahead of time.
 * Helpers that click or tap idle the main looper afterwards. rows waits until an adapter reaches
 * an exact count, because lists fill from network answers that arrive later.
 */
package com.dranevo.velrono.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.bean.TenantDetail;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.config.OssConfig;
import com.dranevo.velrono.widget.SelectAreaDialog;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the Geocoder shadow for every test in this class.
 */
@Config(shadows = BusinessInfoTest.ShadowPlaces.class)
public class BusinessInfoTest extends AppTest {

    /** Places for the map picker: two around a point, two for a name (the first word scopes it). */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        /**
         * Every place reports the same locality, and its address line is built from its name.
         */
        static Address place(String name, double lat, double lng) {
            Address address = new Address(Locale.CHINA);
            address.setFeatureName(name);
            address.setLocality("合肥市");
            address.setAddressLine(0, name + "路 1 号");
            address.setLatitude(lat);
            address.setLongitude(lng);
            return address;
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            // Gives two places around the point, the first 0.001 higher in latitude and the second
            // 0.001 higher in longitude. For the point 31.35, 118.38 this returns 天鹅湖 at 31.351,
            // 118.38 and 大剧院 at 31.35, 118.381.
            listener.onGeocode(Arrays.asList(place("天鹅湖", lat + 0.001, lng), place("大剧院", lat, lng + 0.001)));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // Spaces are removed before the suffixes are added, so "芜湖市 万达" gives 芜湖市万达广场 at
            // 31.35, 118.38 and 芜湖市万达影城 at 31.36, 118.39. The coordinates do not depend on the
            // name.
            String key = name.replace(" ", "");
            listener.onGeocode(Arrays.asList(place(key + "广场", 31.35, 118.38), place(key + "影城", 31.36, 118.39)));
        }
    }

    /**
     * Reads what the backend holds now, apart from the screen, so assertions check the saved
     * record rather than the screen's fields.
     */
    private static TenantDetail stored() {
        return JSON.parseObject(call(false, DataInfaceConfig.getInstance().getTenantBase, new HashMap<>()), TenantDetail.class);
    }

    private static BusinessInfoActivity open() {
        BusinessInfoActivity info = start(BusinessInfoActivity.class, null);
        // start returns once the activity is set up, before its load answer arrives; a tenantKey
        // means the loaded record has been applied.
        waitUntil(() -> info.tenantDetail.tenantKey != null);
        return info;
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, so the next lookup, such as the latest dialog,
        // sees its effect.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The (latest) dialog's list of that id, once it holds count rows. */
    private static AdapterView<?> rows(int id, int count) {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opened the dialog.
        return rows(ShadowDialog.getLatestDialog(), id, count);
    }

    private static AdapterView<?> rows(Dialog dialog, int id, int count) {
        AdapterView<?> list = (AdapterView<?>) dialog.findViewById(id);
        // The count must match exactly; waitUntil fails the test if it is not reached within its
        // time limit.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static void tap(AdapterView<?> list, int position) {
        // Passes no row view and uses the position as the id, which reaches the item-click
        // listener as a tap on that row would.
        list.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null if no view matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the area dialog, taps the city among its 16 rows, then taps the county once the list
     * holds that city's count. For example, (1, 0, 4) leads to 安徽省 芜湖市 镜湖区.
     */
    private static void pickArea(BusinessInfoActivity info, int city, int county, int counties) {
        click(info.areaTv);
        tap(rows(R.id.listview, 16), city);
        tap(rows(R.id.listview, counties), county);
    }

    private static void saveSays(BusinessInfoActivity info, String message) {
        click(info.saveTv);
        // Waits, rather than checking once, because the save's result arrives from the network;
        // only the latest toast is compared.
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadsEditsPicksAreaAndMapPointAndSaves() {
        signIn("13800000001", "a123456");
        BusinessInfoActivity info = open();
        assertEquals("合肥蜀山汽车服务站", info.nameEt.getText().toString());
        assertEquals("1张", info.bAlbumTv.getText().toString());
        assertEquals("安徽省 合肥市 蜀山区", info.areaTv.getText().toString());
        assertEquals("已选择", info.mapLocationTv.getText().toString());
        // The counter shows the introduction's character count against 100, so the 4-character
        // text set next reads 4/100.
        assertEquals("21/100", info.wordTipTv.getText().toString());
        info.contentEt.setText("年检代办");
        assertEquals("4/100", info.wordTipTv.getText().toString());

        pickArea(info, 1, 0, 4);
        assertEquals("安徽省 芜湖市 镜湖区", info.areaTv.getText().toString());

        click(info.mapLocationTv);
        Dialog select = ShadowDialog.getLatestDialog();
        assertEquals("天鹅湖", ((PoiInfo) rows(R.id.lv_poi, 2).getAdapter().getItem(0)).name);
        // The title's right button opens the search dialog, which starts on the current city.
        click(select.findViewById(R.id.title_right_tv));
        Dialog search = ShadowDialog.getLatestDialog();
        assertEquals("合肥市", text(search, R.id.tv_city));
        click(search.findViewById(R.id.tv_city));
        Dialog cities = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = rows(R.id.pgridview, 16);
        // The city grid shows the current location once it has loaded; waiting for it keeps the
        // tap from racing that update.
        waitUntil(() -> text(cities, R.id.activity_location).equals("合肥"));
        tap(grid, 1);
        assertEquals("芜湖市", text(search, R.id.tv_city));
        ((EditText) search.findViewById(R.id.search_et)).setText("万达");
        AdapterView<?> suggestions = (AdapterView<?>) search.findViewById(R.id.listview);
        waitUntil(() -> suggestions.getAdapter().getCount() == 2);
        assertEquals("芜湖市万达广场", ((SuggestionResult.SuggestionInfo) suggestions.getAdapter().getItem(0)).key);
        tap(suggestions, 0);
        assertFalse(search.isShowing());
        // Lets delayed work queued as the search dialog closed run, so the point list can move to
        // the chosen suggestion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        AdapterView<?> pois = (AdapterView<?>) select.findViewById(R.id.lv_poi);
        // A first row at 31.351 means the list now surrounds the suggestion's point 31.35, 118.38,
        // not the earlier location.
        waitUntil(() -> ((PoiInfo) pois.getAdapter().getItem(0)).location.latitude == 31.35 + 0.001);
        // Row 1 is the place shifted in longitude, so the save below expects 31.35 and 118.381.
        tap(pois, 1);
        assertFalse(select.isShowing());

        saveSays(info, "保存成功");
        TenantDetail saved = stored();
        assertEquals("安徽省 芜湖市 镜湖区", saved.areaName);
        assertEquals(31.35, saved.lat, 1e-9);
        assertEquals(118.381, saved.lng, 1e-9);
        assertEquals("年检代办", saved.comment);
    }

    @Test
    public void saveChecksTheFieldsInOrderAndSavesNothingUntilAllPass() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Grants storage, camera and location up front so the screen and the picker run without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (InputStream png = getClass().getResourceAsStream("/backend/www/img/store.png")) {
            // Puts exactly one image in the shared Pictures folder, so the picker's grid has a row
            // 0 to tap.
            Files.copy(png, new File(pictures, "shop.png").toPath());
        }
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.82);
        here.setLongitude(117.22);
        // Gives the location manager a fix at 31.82, 117.22, which the map picker centres on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        signIn("13800000001", "a123456");
        // Fetches the upload token before opening the screen, as picking an album image needs it.
        OssConfig.getOssToken();
        waitUntil(() -> MyApplication.ossTokenResponse != null);
        Map<String, String> blank = new HashMap<>();
        for (String key : new String[]{"name", "workTelNo", "provinceCode", "cityCode", "countyCode", "addressArea",
                "workTimeDesc", "contact", "contactMobile", "comment", "storePicPath", "coverPicPath"}) {
            blank.put(key, "");
        }
        blank.put("lat", "0");
        blank.put("lng", "0");
        // Clears the tenant record first, so every required field fails and the save's checks show
        // up one by one.
        call(true, DataInfaceConfig.getInstance().saveTenantBase, blank);
        BusinessInfoActivity info = open();

        saveSays(info, "请上传商户相册");
        click(info.bAlbumTv);
        Dialog album = ShadowDialog.getLatestDialog();
        // With no images the album grid holds a single cell; after the pick it holds two.
        AdapterView<?> grid = rows(R.id.gv_img, 1);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_iv));
        // Picks the album option by its visible text, as the option button has no id to look up.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选择"));
        ImgSelActivity picker = next(info, ImgSelActivity.class);
        tap((AdapterView<?>) picker.findViewById(R.id.img_sel_grid), 0);
        click(picker.findViewById(R.id.img_sel_confirm));
        rows(album, R.id.gv_img, 2);
        click(album.findViewById(R.id.tv_save));
        waitUntil(() -> "1张".equals(info.bAlbumTv.getText().toString()));

        saveSays(info, "请输入商户名称");
        info.nameEt.setText("新店");
        saveSays(info, "请输入商户咨询电话号码");
        info.phoneNumberEt.setText("0551-65550009");
        saveSays(info, "请选择商户所在地区");
        // City row 0, county row 2 of 6; the saved area below shows the result as 安徽省 合肥市 蜀山区.
        pickArea(info, 0, 2, 6);
        saveSays(info, "请输入商户地址");
        info.addressEt.setText("长江西路 1 号");
        saveSays(info, "请选择商户地图位置");
        click(info.mapLocationTv);
        // Row 0 is the place 0.001 higher in latitude than the fix, so 31.82 becomes the saved
        // 31.821.
        tap(rows(R.id.lv_poi, 2), 0);
        saveSays(info, "请输入商户工作时间文字介绍");
        info.timeEt.setText("周一至周五");
        saveSays(info, "请输入联系人姓名");
        info.contactsEt.setText("赵六");
        saveSays(info, "请输入联系人手机号");
        info.contactsPhoneEt.setText("13800000009");
        saveSays(info, "请输入商户介绍");
        // The record is still blank just before the last check passes, so no failed save wrote
        // anything.
        assertEquals("", stored().name);
        info.contentEt.setText("新店开业");
        saveSays(info, "保存成功");

        TenantDetail saved = stored();
        assertEquals("新店", saved.name);
        assertEquals("安徽省 合肥市 蜀山区", saved.areaName);
        assertEquals(31.821, saved.lat, 1e-9);
        assertEquals(1, saved.storePicPaths.size());
        // The cover path is expected to equal the first album path, since the album holds just the
        // one image.
        assertEquals(saved.storePicPaths.get(0), saved.coverPicPath);
    }

    @Test
    public void pickerWithoutAFixTakesASearchAfterAClearedKeyAndAnEmptyCityList() {
        signIn("13800000001", "a123456");
        LatLng[] picked = new LatLng[1];
        // Coordinates 0, 0 and an empty city stand for a picker opened without a location fix.
        Dialog select = new SelectAreaDialog(Robolectric.setupActivity(Activity.class), 0, 0, "", p -> picked[0] = p);
        select.show();
        click(select.findViewById(R.id.title_right_tv));
        Dialog search = ShadowDialog.getLatestDialog();

        DataInfaceConfig urls = DataInfaceConfig.getInstance();
        String cities = urls.listProvinceAllCities;
        // an address that answers success with an empty result
        urls.listProvinceAllCities = urls.updateAccountPushFlag;
        try {
            click(search.findViewById(R.id.tv_city));
            Dialog empty = ShadowDialog.getLatestDialog();
            // Waits for the city list's answer before asserting, so the dialog is shown to stay
            // open after an empty result arrives.
            waitForAnswers();
            assertTrue(empty.isShowing());
            click(empty.findViewById(R.id.title_back_img));
        } finally {
            // DataInfaceConfig holds a single shared instance, so the real address is restored
            // even if an assertion above fails.
            urls.listProvinceAllCities = cities;
        }

        // The suggestions for 万达 arrive after the key is cleared again.
        EditText key = search.findViewById(R.id.search_et);
        key.setText("万达");
        key.setText("");
        tap(rows(search, R.id.listview, 2), 0);
        // Row 1 around the suggestion point 31.35, 118.38 lies 0.001 east, giving the longitude
        // 118.381.
        tap(rows(select, R.id.lv_poi, 2), 1);
        assertEquals(118.381, picked[0].longitude, 1e-9);
    }
}
