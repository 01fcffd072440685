/*
 * Tests AlbumDialog, a grid of store pictures plus a "+" cell, in which one picture is marked as
 * the cover. cover() reads the items whose cell shows the cover label, plus the number of cells.
 * The first test moves the cover by tapping, deletes pictures and saves. The second starts from no
 * detail, adds a photo through the "alubum" broadcast, saves and closes the dialog while the
 * upload runs. Both tests sign in and fetch the OSS token first.
 */
package com.dranevo.velrono.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.bean.TenantDetail;
import com.dranevo.velrono.config.OssConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlbumTest extends AppTest {

    /**
     * Clicks one view inside the cell at a position, then runs the main looper so that the grid's
     * refresh happens.
     */
    private static void click(GridView grid, int position, int id) {
        grid.getChildAt(position).findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The one cell that shows the cover label, and the count of cells. */
    private static String cover(GridView grid) {
        // Labelled items are concatenated, so no cover gives an empty name and two covers give
        // both names.
        String found = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.tv_select_cover).getVisibility() == View.VISIBLE) {
                found += grid.getAdapter().getItem(i);
            }
        }
        return found + "/" + grid.getChildCount();
    }

    @Test
    public void coverIndexFollowsTapsAndDeletesAndIsSaved() {
        signIn("13800000001", "a123456");
        OssConfig.getOssToken();
        waitUntil(() -> MyApplication.ossTokenResponse != null);
        Activity host = Robolectric.setupActivity(Activity.class);
        TenantDetail detail = new TenantDetail();
        detail.storePicPaths = new ArrayList<>(Arrays.asList("shop/a.png", "shop/b.png", "shop/c.png", "shop/d.png"));
        detail.coverPicPath = "shop/c.png";
        final TenantDetail[] saved = new TenantDetail[1];
        AlbumDialog dialog = new AlbumDialog(host, detail, new AlbumDialog.AlubumCallBack() {
            @Override
            public void callBack(TenantDetail tenantDetail) {
                saved[0] = tenantDetail;
            }
        });
        dialog.show();
        shadowOf(getMainLooper()).idle();
        GridView grid = dialog.findViewById(R.id.gv_img);
        // Four pictures and the "+" cell make five cells, and the cover starts on c.
        assertEquals("shop/c.png/5", cover(grid));

        // Tapping d's image moves the cover to d.
        click(grid, 3, R.id.image_iv);
        assertEquals("shop/d.png/5", cover(grid));
        // Deleting a, which is not the cover, leaves the cover on d; the pictures are now b, c, d.
        click(grid, 0, R.id.delete_iv);
        assertEquals("shop/d.png/4", cover(grid));
        // Deleting the cover d at index 2 moves the cover to the first picture, b.
        click(grid, 2, R.id.delete_iv);
        assertEquals("shop/b.png/3", cover(grid));
        // Deleting c at index 1 leaves b as both the only picture and the cover.
        click(grid, 1, R.id.delete_iv);
        assertEquals("shop/b.png/2", cover(grid));

        // Saving passes the cover and the remaining paths back through the callback.
        dialog.findViewById(R.id.tv_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("shop/b.png", saved[0].coverPicPath);
        assertEquals(Arrays.asList("shop/b.png"), saved[0].storePicPaths);
    }

    @Test
    public void newStoreAddsAPhotoAndIsClosedWhileItUploads() throws Exception {
        signIn("13800000001", "a123456");
        OssConfig.getOssToken();
        waitUntil(() -> MyApplication.ossTokenResponse != null);
        Activity host = Robolectric.setupActivity(Activity.class);
        final TenantDetail[] saved = new TenantDetail[1];
        AlbumDialog dialog = new AlbumDialog(host, null, detail -> saved[0] = detail);
        dialog.show();
        shadowOf(getMainLooper()).idle();
        GridView grid = dialog.findViewById(R.id.gv_img);
        // With no detail, the grid shows only the "+" cell.
        assertEquals("+/1", grid.getAdapter().getItem(0) + "/" + grid.getChildCount());

        File photo = new File(host.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This broadcast adds the photo to the grid, the same way the camera's result does.
        host.sendBroadcast(new Intent("alubum").putExtra("photo", photo.getPath()));
        shadowOf(getMainLooper()).idle();
        dialog.findViewById(R.id.tv_save).performClick();
        shadowOf(getMainLooper()).idle();
        // The callback still arrives after the dialog is closed, with the uploaded photo's key as
        // both the first store path and the cover.
        dialog.findViewById(R.id.title_back_img).performClick();
        waitUntil(() -> saved[0] != null);
        assertEquals(saved[0].storePicPaths.get(0), saved[0].coverPicPath);
    }
}
