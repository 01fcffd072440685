/*
 * Full-screen dialog for editing a store's photo list and cover picture, then uploading them. The
 * constructor seeds a shared image list from a TenantDetail and resolves the cover index. The grid
 * adapter, the broadcast receiver and the upload callback all mutate that same list. New photos
 * arrive by broadcast from the camera or album screens and are appended before the trailing "+"
 * add-slot. Saving uploads the list; the handler then either returns the updated TenantDetail and
 * closes, or shows the list returned by the failed upload.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrono.base.config.CacheConfig;
import com.velrono.base.utils.FileUtils;
import com.squareup.picasso.Picasso;
import com.dranevo.velrono.R;
import com.dranevo.velrono.adapter.AlbumGridViewAdapter;
import com.dranevo.velrono.base.BaseFullScreenDialog;
import com.dranevo.velrono.bean.TenantDetail;
import com.dranevo.velrono.recevir.UploadImageBroadCastRecevir;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.alioss.ossupload.OssUploadImgs;
import com.dranevo.velrono.utils.alioss.ossupload.UploadCallback;
import com.dranevo.velrono.utils.alioss.ossupload.UploadTransferTask;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.PhotoGraphActivity;
import com.yuyh.library.imgsel.common.Constant;
import com.yuyh.library.imgsel.utils.ActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumDialog extends BaseFullScreenDialog {
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Shown by the grid, with a trailing "+" add-slot whenever fewer than 9 entries are held.
     */
    private List<String> imgs = new ArrayList<>();
    private AlbumGridViewAdapter gridViewAdapter;
    /**
     * -1 means not yet resolved; initParameter always leaves it at 0 or a valid index.
     */
    private int coverPicPosition = -1;
    /**
     * Upload results are routed through this handler so the UI work runs on the handler's thread.
     * Message 1 means success: report and close. Message 2 means error or cancel: disable save and
     * redraw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (alubumCallBack != null)
                    alubumCallBack.callBack(tenantDetail);
                dismiss();
            } else if (msg.what == 2) {
                saveEnable(false);
                gridViewAdapter.notifyDataSetChanged();
            }
        }
    };
    OssUploadImgs ossUploadImgs;
    UploadImageBroadCastRecevir uploadImageBroadCastRecevir;

    private TenantDetail tenantDetail;
    private AlubumCallBack alubumCallBack;

    /**
     * initParameter runs after the existing pictures are copied in, so it can find the cover among
     * them. A null TenantDetail gets a fresh empty one so the upload callback can always write
     * into it.
     */
    public AlbumDialog(Context context, TenantDetail tenantDetail, AlubumCallBack alubumCallBack) {
        super(context);
        if (tenantDetail != null) {
            this.tenantDetail = tenantDetail;
            if (tenantDetail.storePicPaths != null && tenantDetail.storePicPaths.size() > 0)
                this.imgs.addAll(tenantDetail.storePicPaths);
            initParameter(tenantDetail.coverPicPath);
        } else {
            this.tenantDetail = new TenantDetail();
            initParameter(null);
        }

        this.alubumCallBack = alubumCallBack;
    }

    @OnClick({R.id.title_back_img, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                dismiss();
                break;
            case R.id.tv_save:
                uploadImgs();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_album);

        // A single "photo" extra comes from the camera screen. Otherwise the album picks are read
        // from the static Constant.imageList, which showDialog clears before opening the picker.
        uploadImageBroadCastRecevir = new UploadImageBroadCastRecevir() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                super.onReceive(receiverContext, intent);
                String imgUrl = intent.getStringExtra("photo");
                if (imgUrl != null && !"".equals(imgUrl)) {
                    imgs.add(imgUrl);

                    addImgs();
                } else if (Constant.imageList.size() > 0) {
                    for (String img : Constant.imageList)
                        imgs.add(img);
                    addImgs();
                }
            }
        };

        uploadImageBroadCastRecevir.register(context);
        ButterKnife.bind(this);
        initFullScreen();
        initImgsAdater();
    }

    /**
     * Finds the cover's index or inserts it at the front. For example, imgs [a,b] with cover b
     * gives index 1. Cover c gives [c,a,b] with index 0. A null or empty cover gives index 0. A
     * "+" is then appended only when under 9 entries remain.
     */
    private void initParameter(String coverPath) {
        if (coverPath == null || "".equals(coverPath)) coverPicPosition = 0;
        else {
            for (int i = 0; i < imgs.size(); i++) {
                if (imgs.get(i) != null && imgs.get(i).equals(coverPath)) {
                    coverPicPosition = i;
                    break;
                }
            }
            if (coverPicPosition == -1) {
                imgs.add(0, coverPath);
                coverPicPosition = 0;
            }
        }

        if (imgs.size() < 9) imgs.add("+");
    }

    /**
     * The whole list, including any "+" entry, is passed to the uploader. The outcome is delivered
     * to doCallBack.
     */
    private void uploadImgs() {
        ossUploadImgs = new OssUploadImgs(context);
        ossUploadImgs.uploadFiles(imgs, "", new UploadCallback() {
            @Override
            public void doCallBack(UploadTransferTask task, List<String> taskImgs) {
                if (task.uploadState == UploadTransferTask.UploadState.Success) {

                    String coverPath = "";
                    // The cover comes from the adapter's current coverPicIndex, not
                    // coverPicPosition. An index past the end of the result leaves the cover path
                    // empty.
                    if (taskImgs != null && taskImgs.size() > 0 && taskImgs.size() > gridViewAdapter.coverPicIndex)
                        coverPath = taskImgs.get(gridViewAdapter.coverPicIndex);

                    tenantDetail.coverPicPath = coverPath;
                    tenantDetail.storePicPaths = taskImgs;

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else if (task.uploadState == UploadTransferTask.UploadState.Error
                        || task.uploadState == UploadTransferTask.UploadState.Cancal) {
                    // On failure, the list is replaced by what the upload returned, so the grid
                    // reflects that list.
                    imgs.clear();
                    imgs.addAll(taskImgs);

                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The adapter shares imgs by reference, so list edits made here appear after
     * notifyDataSetChanged. Deleting a picture or changing the cover re-enables save.
     */
    private void initImgsAdater() {
        gridViewAdapter = new AlbumGridViewAdapter(context, imgs, coverPicPosition);
        gvImg.setAdapter(gridViewAdapter);
        gridViewAdapter.setUploadImgItemOnclick(new AlbumGridViewAdapter.UploadImgItemOnclick() {
            @Override
            public void addImg(int selectPosition) {
                showDialog();
            }

            @Override
            public void delImg(int delPosition) {
                saveEnable(true);
            }

            @Override
            public void setCoverPic() {
                saveEnable(true);
            }
        });
    }

    private void showDialog() {
        // The theme is set on the context before the ActionSheet is built, which presumably makes
        // it pick up that style.
        context.setTheme(R.style.ActionSheetStyleIOS7);
        final ActionSheet menuView = new ActionSheet(context, false);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("拍照", "相册选择");
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (menuView.getItems() != null) {
                    // The branch is chosen by the label text of the tapped item, so it must match
                    // the strings passed to addItems.
                    switch (StringUtil.removeNull(menuView
                            .getItems().get(position).toString())) {
                        case "拍照":
                            Intent targetCamera = new Intent(context, PhotoGraphActivity.class);
                            context.startActivity(targetCamera);
                            break;
                        case "相册选择":
                            Constant.imageList.clear();
                            // Remaining picks, for example: 5 entries with a trailing "+" mean 4
                            // pictures, so 9 - 4 = 5 more may be chosen.
                            int size = imgs.size();
                            if ("+".equals(imgs.get(size - 1)))
                                size = size - 1;
                            // 还可选择的图片数量，最多9张
                            size = 9 - size;
                            ImgSelConfig config = new ImgSelConfig.Builder(context, loader)
                                    .multiSelect(true)
                                    .cropSize(1, 1, 200, 200)
                                    .needCrop(false)
                                    .needCamera(false)
                                    .btnBgColor(Color.parseColor("#39cc7e"))
                                    .maxNum(size)
                                    .build();
                            Intent targetPhotoGraph = new Intent(context, ImgSelActivity.class);
                            // The picker is configured through static fields that must be set
                            // before it starts. Its output folder is the temp path that dismiss
                            // deletes.
                            Constant.config = config;
                            Constant.urlPath = CacheConfig.TEMP_URL_PATH;
                            context.startActivity(targetPhotoGraph);
                            break;
                    }
                }
            }
        });
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    /**
     * Called after new pictures are appended behind the "+", so it moves the slot back to the end.
     * For example, [a,+,b] becomes [a,b] and then [a,b,+] because 3 - 1 = 2 is under 9. Once 9 or
     * more pictures exist, the slot is dropped.
     */
    public void addImgs() {
        int delIndex = -1;
        int allSize = imgs.size();
        for (int i = 0; i < allSize; i++) {
            if ("+".equals(imgs.get(i))) {
                delIndex = i;
                break;
            }
        }

        if (delIndex != -1) {
            imgs.remove(delIndex);

            // allSize was counted before the removal, so allSize - 1 is the number of real
            // pictures.
            if (allSize - 1 < 9) imgs.add("+");
        }

        gridViewAdapter.notifyDataSetChanged();
        saveEnable(true);
    }

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            // Null or empty paths leave the ImageView untouched. Other paths load as a 180x180
            // center-cropped local file, with a color on error.
            if (path != null && !"".equals(path))
                Picasso.with(context).load(new File(path)).error(R.color.b01).centerCrop().resize(180, 180).into(imageView);
        }
    };

    private void saveEnable(boolean save) {
        tvSave.setEnabled(save);
        // Enabled save shows white text; disabled save shows the lighter blue.
        tvSave.setTextColor(Color.parseColor(save ? "#ffffff" : "#7bc8ff"));
    }

    @Override
    public void dismiss() {
        // A finished upload dismisses again after the user has closed the dialog.
        if (uploadImageBroadCastRecevir != null) {
            context.unregisterReceiver(uploadImageBroadCastRecevir);
            // Clearing the field makes a repeated dismiss skip unregistering.
            uploadImageBroadCastRecevir = null;
        }

        try {
            // Removes the picker's temp output folder. A failure is only logged and does not block
            // closing.
            FileUtils.deleteFileOrDirectory(new File(CacheConfig.TEMP_URL_PATH));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.dismiss();
    }

    /**
     * Receives the TenantDetail with the uploaded picture paths and cover path after a successful
     * save.
     */
    public interface AlubumCallBack {
        void callBack(TenantDetail tenantDetail);
    }
}
