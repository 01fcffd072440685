/*
 * Offers a two-item action sheet for getting images: one item starts the camera screen, the other
 * starts the multi-select image picker set up with a local-file loader. Picker settings are handed
 * over through static fields of Constant before the activity starts, not through the Intent.
 */
package com.dranevo.velrono.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import com.velrono.base.config.CacheConfig;
import com.squareup.picasso.Picasso;
import com.dranevo.velrono.R;
import com.dranevo.velrono.utils.StringUtil;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.PhotoGraphActivity;
import com.yuyh.library.imgsel.common.Constant;
import com.yuyh.library.imgsel.utils.ActionSheet;

import java.io.File;

public class WidgetManager {


    /**
     * Loads local files only, as a 180x180 centre crop, showing the b01 colour on error; a null or
     * empty path leaves the view unchanged.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            if (path != null && !"".equals(path)) {
                Picasso.with(context)
                        .load(new File(path))
                        .error(R.color.b01)
                        .centerCrop()
                        .resize(180, 180)
                        .into(imageView);
            }
        }
    };


    public void getSelectImageMenu(final Activity activity,final int maxNum) {
        // This changes the theme of the passed activity itself, not only of the sheet.
        activity.setTheme(R.style.ActionSheetStyleIOS7);
        final ActionSheet menuView = new ActionSheet(activity, false);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("拍照", "相册选择");
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                if (menuView.getItems() != null) {
                    // The chosen item is matched by its title, so the case labels must stay
                    // identical to the strings given to addItems; any other title does nothing.
                    String itemTitle = StringUtil.removeNull(menuView.getItems().get(itemPosition).toString());
                    switch (itemTitle) {
                        case "拍照":
                            Intent intent = new Intent(activity, PhotoGraphActivity.class);
                            activity.startActivity(intent);
                            break;
                        case "相册选择":
                            // Empties the static image list before the picker opens.
                            Constant.imageList.clear();
                            // maxNum from the caller is passed as the picker's maximum count;
                            // cropping and the camera option are turned off.
                            ImgSelConfig config = new ImgSelConfig.Builder(activity, loader)
                                    .multiSelect(true)
                                    .cropSize(1, 1, 200, 200)
                                    .needCrop(false)
                                    .needCamera(false)
                                    .btnBgColor(Color.parseColor("#39cc7e"))
                                    .maxNum(maxNum)
                                    .build();
                            Intent intentImageSel = new Intent(activity, ImgSelActivity.class);
                            // config and urlPath must be stored before startActivity, since they
                            // travel in static fields rather than in the Intent.
                            Constant.config = config;
                            Constant.urlPath = CacheConfig.TEMP_URL_PATH;
                            activity.startActivity(intentImageSel);
                            break;
                    }
                }
            }
        });

        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }
}
