/*
 * Full-screen camera screen that takes one photo, saves it and broadcasts its path. The camera is
 * opened when the preview surface is created and released when it is destroyed or before a reopen;
 * initCamera picks a 16:9 picture size and starts the preview. The shutter reads the last sensor
 * values to choose a rotation, and pictureCallBack decodes, mirrors front-camera shots, saves and
 * shows the result. Two flags switch the left and right buttons between shooting mode (close,
 * switch camera) and review mode (retake, confirm).
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velrono.base.config.CacheConfig;
import com.velrono.base.utils.BitmapUtils;
import com.yuyh.library.imgsel.listener.MySensorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoGraphActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

    ImageView imgCamera;
    ImageButton imageButtonShutter, imageButtonLeft, imageButtonRight;
    SurfaceView sfvCamera;
    private SurfaceHolder holder;
    Camera.Parameters parameters;
    /**
     * isLeftReturn true means left closes the screen, false means retake; isRightSure true means
     * right confirms, false means switch camera. Only setViewEffect writes them.
     */
    private boolean isLeftReturn, isRightSure;
    /**
     * Longest side the decode aims for; used to choose inSampleSize in pictureCallBack.
     */
    private final int kPhotoMaxSaveSideLen = 1920;
    private Bitmap finalBitmap;
    /**
     * 16:9 sizes of the open camera, widest first; rebuilt by initPictureSizes on each initCamera.
     */
    List<Camera.Size> supportedPictureSizes;
    /**
     * Rotation in degrees chosen at the last shutter press; also used to rotate front-camera
     * bitmaps.
     */
    int angle = 0;
    private MySensorListener mySensorListener;
    private int cameraPosition = 0;//1代表前置摄像头，0代表后置摄像头
    private int cameraCount = 0;
    private String photoPath = "";

    /**
     * Null whenever no camera is open; releaseCamera and a failed Camera.open leave it null.
     */
    private Camera mCamera;

    private void setImgVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen does not follow the device's rotation, so the photo's rotation is chosen from
        // sensor readings at the shutter.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_photo_graph);
        initView();
    }


    private void initView() {
        imgCamera = findViewById(R.id.img_camera);
        imageButtonShutter = findViewById(R.id.img_btn_shutter);
        imageButtonLeft = findViewById(R.id.img_btn_left);
        imageButtonRight = findViewById(R.id.img_btn_right);

        sfvCamera = findViewById(R.id.sfv_camera);
        mySensorListener = new MySensorListener(this);
        holder = sfvCamera.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        imageButtonShutter.setOnClickListener(this);
        imageButtonLeft.setOnClickListener(this);
        imageButtonRight.setOnClickListener(this);
        cameraCount = Camera.getNumberOfCameras();//获取摄像头数量
    }

    @Override
    protected void onResume() {
        super.onResume();
        setImgVisibility(imgCamera, View.GONE);
        // Each resume starts in shooting mode: left closes, right switches camera, shutter shown.
        mySensorListener.enableSensor();
        //初始化控件显示
        setViewEffect(true, false);
        setImageViewVisibility(imageButtonShutter, View.VISIBLE);
        setImageViewSrc(imageButtonLeft, R.drawable.release_video_down);
        setImageViewSrc(imageButtonRight, R.drawable.release_video_switch);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The camera stays open here; it is released only in surfaceDestroyed or before
            // initCamera reopens one.
            mCamera.lock();//页面不可见时锁定相机
        }
        mySensorListener.disableSensor();
    }

    private void destroyBitmap() {
        // Does nothing if no bitmap is held or it is already recycled.
        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
            finalBitmap = null;
        }
    }

    /*
    设置视图效果，左键是返回还是重拍，右键是切换摄像头还是确定
     */
    private void setViewEffect(Boolean left, Boolean right) {
        isLeftReturn = left;
        isRightSure = right;
    }

    private void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_btn_shutter) {
            // Switches to review mode before the picture is taken, so the buttons change even if
            // takePicture fails.
            setViewEffect(false, true);
            // Only a photo of this shot that is saved gives a path to confirm.
            photoPath = "";
            setImageViewVisibility(imageButtonShutter, View.GONE);
            setImageViewSrc(imageButtonLeft, R.drawable.release_video_return);
            setImageViewSrc(imageButtonRight, R.drawable.release_video_determine);
            try {
                float dy = mySensorListener.getLastY();
                float dx = mySensorListener.getLastX();
                float dz = mySensorListener.getLastZ();

                // Chooses the rotation from the last readings: y between -11 and -5 with z near 0
                // gives 270, x between 5 and 11 gives 0, x between -11 and -5 gives 180, anything
                // else 90. For example y=-9.8, z=0.4 gives 270.
                if (dy < -5 && dy > -11 && dz < 3 && dz > -3) {
                    angle = 270;//正常竖屏
                } else if (5 < dx && dx < 11 && dz < 3 && dz > -3) {
                    angle = 0;//向左旋转横屏，home建在左边
                } else if (dx < -5 && dx > -11 && dz < 3 && dz > -3) {
                    angle = 180;//向右旋转横屏，home在右边
                } else {
                    angle = 90;
                }
                parameters.setRotation(angle);
                // Rotation is applied through the parameters only for the back camera;
                // front-camera shots are rotated by the matrix in pictureCallBack.
                if (cameraPosition == 0) {
                    mCamera.setParameters(parameters);
                }
                mCamera.takePicture(null, null, pictureCallBack);
            } catch (RuntimeException e) {
                // Any runtime failure here, such as a null mCamera or parameters, still leaves the
                // buttons in review mode; retake reopens the camera.
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.img_btn_left) {
            if (isLeftReturn) {
                back();
            } else {
                //重新拍照
                setImgVisibility(imgCamera, View.GONE);
                // Frees any bitmap kept from the last shot before reopening the camera for a new
                // one.
                destroyBitmap();
                initCamera();
                //初始化控件显示
                setViewEffect(true, false);
                setImageViewVisibility(imageButtonShutter, View.VISIBLE);
                setImageViewSrc(imageButtonLeft, R.drawable.release_video_down);
                setImageViewSrc(imageButtonRight, R.drawable.release_video_switch);
            }
        } else if (view.getId() == R.id.img_btn_right) {
            if (isRightSure) {
                // Without a saved photo confirm does nothing, and only retake is left.
                if ("".equals(photoPath)) return;
                Intent intent = new Intent();
                intent.setAction("alubum");
                intent.putExtra("photo", photoPath);
                sendBroadcast(intent);
                finish();
            } else {
                // With a single camera the position stays put and the same camera is simply
                // reopened.
                if (cameraCount > 1) {
                    if (cameraPosition == 0) {
                        cameraPosition = 1;
                    } else {
                        cameraPosition = 0;
                    }
                }
                initCamera();
            }
        }
    }

    private void initCamera() {
        // Any open camera is released before the next one is opened, so only one is held at a
        // time.
        releaseCamera();
        try {
            mCamera = Camera.open(cameraPosition);// 0是后置，1是前置
            parameters = mCamera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            // If no size passes the filter, get(0) throws, the catch swallows it, and preview does
            // not start.
            initPictureSizes(parameters.getSupportedPictureSizes());
            parameters.setPictureSize(supportedPictureSizes.get(0).width, supportedPictureSizes.get(0).height);
            // A focus mode that the camera lacks makes setParameters throw.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);//连续对焦
            parameters.setPreviewFrameRate(20);
            // The preview is turned 90 degrees for either camera.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            // As in onClick, parameters reach the camera only for the back camera; the front one
            // keeps its own settings.
            if (cameraPosition == 0) {
                mCamera.setParameters(parameters);
            }
            mCamera.startPreview();
        } catch (Exception e) {
            // If Camera.open throws, mCamera stays null; a later failure leaves it open without a
            // preview.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened only once the surface exists, since setPreviewDisplay needs the
        // holder's surface.
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /*
    设置按钮的资源
     */
    private void setImageViewSrc(ImageView imageView, int resourse) {
        imageView.setImageDrawable(getResources().getDrawable(resourse));
    }

    private void setImageViewVisibility(ImageView imageView, int visibility) {
        imageView.setVisibility(visibility);
    }


    private void initPictureSizes(List<Camera.Size> supportedPictureSizes) {
        if (this.supportedPictureSizes == null) {
            this.supportedPictureSizes = new ArrayList<Camera.Size>();
        }
        // Only the sizes of the camera just opened count.
        this.supportedPictureSizes.clear();
        for (Camera.Size s : supportedPictureSizes) {
            // Keeps exact 16:9 sizes up to 1280 wide under integer maths: 1280x720 passes as
            // 720*16/9 is 1280, 640x480 fails as it gives 853, and 1920x1080 fails on width.
            if (s.width == s.height * 16 / 9 && s.width <= 1280) {
                this.supportedPictureSizes.add(s);
            }
        }
        if (this.supportedPictureSizes.size() > 0) {
            Collections.sort(this.supportedPictureSizes, new SortByWidth());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sfvCamera = null;
    }

    class SortByWidth implements Comparator<Object> {

        @Override
        public int compare(Object lhs, Object rhs) {
            Camera.Size s0 = (Camera.Size) lhs;
            Camera.Size s1 = (Camera.Size) rhs;
            // Sorts by width, widest first, so get(0) in initCamera is the largest kept size.
            return s0.width > s1.width ? -1 : 1;
        }

    }

    Camera.PictureCallback pictureCallBack = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Sample size is the larger of width and height divided by 1920, rounded down:
                // 4000x3000 gives 2. Kept picture sizes are at most 1280 wide, so it is normally
                // 0, which BitmapFactory treats as 1.
                options.inSampleSize = Math.max(options.outWidth / kPhotoMaxSaveSideLen,
                        options.outHeight / kPhotoMaxSaveSideLen);

                finalBitmap = decodeByteArrayUnthrow(data, options);
                // Front-camera shots are mirrored horizontally, shifted back into view, then
                // rotated by angle, since the camera parameters were not applied for that camera.
                if (cameraPosition == 1) {// 判断前后摄像头
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1, 1);
                    matrix.postTranslate(finalBitmap.getWidth(), 0);
                    matrix.postRotate(angle);
                    finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(),
                            finalBitmap.getHeight(), matrix, true);
                }
                File photoDir = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + "photoGraph");
                //建立文件存照片
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                // The file name carries the time and the bitmap size, for example
                // photo_<millis>_c0_0_1280_720_w1280_h720_p100.jpg; photoPath then becomes
                // whatever saveMyBitmap returns.
                if (finalBitmap.getHeight() > 0 && finalBitmap.getWidth() > 0) {
                    photoPath = "photo_" + System.currentTimeMillis() + "_c0_0_" + finalBitmap.getWidth() + "_" +
                            finalBitmap.getHeight() + "_w" + finalBitmap.getWidth() + "_h" + finalBitmap.getHeight() + "_p100.jpg";
                    photoPath = BitmapUtils.saveMyBitmap(CacheConfig.TEMP_URL_PATH, photoPath, finalBitmap);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The finally block frees the bitmap and shows the review image, read back from
                // photoPath rather than from memory.
                if (finalBitmap != null) finalBitmap.recycle();//回收Bitmap占用的内存
                finalBitmap = null;   //回收后不可再使用，置空引用
                setImgVisibility(imgCamera, View.VISIBLE);
                imgCamera.setImageBitmap(BitmapFactory.decodeFile(photoPath));//显示拍摄的照片
            }
        }
    };

    /**
     * Returns null instead of throwing when decoding fails, including out-of-memory errors, since
     * Throwable is caught.
     */
    public static Bitmap decodeByteArrayUnthrow(byte[] imageData, BitmapFactory.Options opts) {
        try {
            return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
        } catch (Throwable e) {
            return null;
        }

    }
}
