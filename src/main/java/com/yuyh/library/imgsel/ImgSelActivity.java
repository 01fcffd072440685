/*
 * Reads the shared Constant.config for multi-select, the limit, the button color and the image
 * loader; it must be set before this activity starts. onCreate lists jpg, jpeg and png files from
 * Pictures and DCIM/Camera once and shows them in a grid. Each tap toggles a path in selected, and
 * a toast refuses new picks once maxNum is reached. Every toggle redraws the grid and the confirm
 * button.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks images from the device's pictures and camera folders, newest first. Confirm puts the
 * chosen paths in Constant.imageList and broadcasts action "alubum" without a "photo" extra, so
 * the receivers read the list; back closes without a broadcast.
 */
public class ImgSelActivity extends Activity implements View.OnClickListener {

    private ImgSelConfig config;
    private int maxNum;
    private Button confirmBtn;
    private ImgAdapter adapter;
    /**
     * Absolute paths in display order; grid positions index this list.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Chosen paths in tap order, which is the order copied into Constant.imageList.
     */
    private ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_img_sel);
        config = Constant.config;
        // A single-choice picker is a picker of at most one image.
        maxNum = config.multiSelect ? config.maxNum : 1;

        confirmBtn = findViewById(R.id.img_sel_confirm);
        confirmBtn.setBackgroundColor(config.btnBgColor);
        confirmBtn.setOnClickListener(this);
        findViewById(R.id.img_sel_back).setOnClickListener(this);

        loadImages();
        GridView grid = findViewById(R.id.img_sel_grid);
        // The empty view shows when no images were found, for example when both folders are
        // missing or unreadable.
        grid.setEmptyView(findViewById(R.id.img_sel_empty));
        adapter = new ImgAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // Tapping a selected image always deselects it, even at the limit.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxNum) {
                    Toast.makeText(ImgSelActivity.this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });
        // Starts with no selection, so confirm begins disabled and dimmed.
        updateConfirm();
    }

    private void loadImages() {
        List<File> files = new ArrayList<>();
        // Only the top level of each folder is scanned; addImages skips subfolders.
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        addImages(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long t1 = f1.lastModified();
                long t2 = f2.lastModified();
                // Sorts by modification time, newest first. Comparing explicitly avoids the int
                // overflow of casting a difference of two longs.
                return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
            }
        });
        for (File file : files) {
            images.add(file.getAbsolutePath());
        }
    }

    private void addImages(File dir, List<File> files) {
        File[] list = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which then adds nothing.
        if (list == null) {
            return;
        }
        for (File file : list) {
            // Lower-cased so .JPG and .Png match too.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                files.add(file);
            }
        }
    }

    private void updateConfirm() {
        // For example, 2 of 9 chosen shows 确定(2/9); with none chosen, the plain label shows.
        confirmBtn.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + "/" + maxNum + ")");
        confirmBtn.setEnabled(!selected.isEmpty());
        confirmBtn.setAlpha(selected.isEmpty() ? 0.5f : 1f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_sel_confirm) {
            // Cleared first so the shared list holds only this selection, not paths from an
            // earlier pick.
            Constant.imageList.clear();
            Constant.imageList.addAll(selected);
            sendBroadcast(new Intent("alubum"));
            finish();
        } else if (v.getId() == R.id.img_sel_back) {
            finish();
        }
    }

    /**
     * Cell height and check color are set once per new cell. The image and the check visibility
     * are refreshed on every bind.
     */
    private class ImgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_img_sel, parent, false);
                // Square cells: three columns with two 2dp gaps between them.
                int gaps = (int) (4 * getResources().getDisplayMetrics().density);
                // For example, 1080 px wide at density 3 gives gaps of 12 px and cells (1080 - 12)
                // / 3 = 356 px tall.
                int size = (getResources().getDisplayMetrics().widthPixels - gaps) / 3;
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                convertView.findViewById(R.id.img_sel_check).setBackgroundColor(config.btnBgColor);
            }
            String path = images.get(position);
            ImageView imageView = convertView.findViewById(R.id.img_sel_iv);
            // Drawing is delegated to the loader from the config.
            config.loader.displayImage(ImgSelActivity.this, path, imageView);
            // Set on every bind, so a recycled cell does not keep a stale check mark.
            convertView.findViewById(R.id.img_sel_check).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
