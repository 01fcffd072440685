/*
 * Tests the picture menu from WidgetManager with a maximum of two pictures. pick() opens the menu,
 * taps the item with the given text and checks that the sheet closes. The camera item starts
 * PhotoGraphActivity, and the album item opens ImgSelActivity over three PNGs written to Pictures.
 * The test selects past the limit, changes the selection, and confirms, which fills
 * Constant.imageList and sends an "alubum" broadcast. Native graphics mode makes the bitmaps real
 * images.
 */
package com.dranevo.velrono.widget;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.activity.AboutActivity;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.PhotoGraphActivity;
import com.yuyh.library.imgsel.R;
import com.yuyh.library.imgsel.common.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPickerTest extends AppTest {

    private static void pick(AboutActivity host, String item) {
        new WidgetManager().getSelectImageMenu(host, 2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The item is found by its visible text.
        sheet.getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void picksUpToTheMaximumAndBroadcastsThem() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            File file = new File(pictures, "shop" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Modification times one second apart give a fixed order; paths is filled from the
            // end, so paths[i] is the file at grid position i, newest first.
            file.setLastModified(1700000000000L + i * 1000);
            paths[2 - i] = file.getAbsolutePath();
        }
        AboutActivity host = start(AboutActivity.class, null);
        pick(host, "拍照");
        assertEquals(PhotoGraphActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        pick(host, "相册选择");
        ImgSelActivity picker = next(host, ImgSelActivity.class);
        // Letting a second pass gives the picker time to finish loading its images.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = picker.findViewById(R.id.img_sel_grid);
        Button confirm = picker.findViewById(R.id.img_sel_confirm);
        assertEquals(3, grid.getCount());
        // With nothing selected, confirm stays disabled.
        assertFalse(confirm.isEnabled());
        // The third tap goes over the limit of two, so it is refused with a toast and the count
        // stays at 2/2.
        for (int position : new int[]{0, 1, 2}) {
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2/2)", confirm.getText().toString());
        // The button must be tall enough to fit one line of text plus its padding.
        assertTrue(confirm.getPaddingTop() + confirm.getLineHeight() + confirm.getPaddingBottom() <= confirm.getHeight());
        // Tapping position 1 removes it and tapping position 2 adds it, so positions 0 and 2 end
        // up selected.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        confirm.performClick();
        assertTrue(picker.isFinishing());
        // The chosen paths are listed in grid order, and the broadcast carries no photo extra.
        assertEquals(Arrays.asList(paths[0], paths[2]), Constant.imageList);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("alubum", sent.get(sent.size() - 1).getAction());
        assertNull(sent.get(sent.size() - 1).getStringExtra("photo"));
    }
}
