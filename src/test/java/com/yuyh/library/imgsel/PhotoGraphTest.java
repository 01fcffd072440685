/*
 * Tests PhotoGraphActivity on a shadow camera that delivers real JPEG bytes. Each test fires
 * surfaceCreated by hand on every callback of the fake surface holder. The first test registers
 * two cameras, a list of picture sizes and an accelerometer, then shoots, retakes and switches
 * camera. It shoots again and confirms, which must finish the activity and broadcast "alubum" with
 * the path of a temp file that decodes. The second test delivers bytes that do not decode, and
 * checks that retake brings the shutter back.
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.dranevo.velrono.AppTest;
import com.velrono.base.config.CacheConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = PhotoGraphTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoGraphTest extends AppTest {

    /** A camera that hands over a 1280x720 JPEG, as a phone's does; Robolectric's gives no bytes. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The camera this shadow belongs to; it is passed back to the picture callback.
         */
        @RealObject
        private Camera camera;
        /** When set, the bytes come cut short, so that they do not decode, and later, as a phone's do. */
        static boolean cut;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (cut) {
                // The two bytes are posted to the main looper, so the callback runs after
                // takePicture returns, not during the shutter's click.
                new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(new byte[]{-1, -40}, camera));
                return;
            }
            // Without cut, the full JPEG arrives before takePicture returns.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Test
    public void shootRetakeSwitchAndConfirm() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        Camera back = Camera.open(0);
        Camera.Parameters parameters = back.getParameters();
        // Of these four sizes, the activity chooses the one 1280 wide; the same parameters object
        // is read back below, so that choice shows in it.
        parameters.set("picture-size-values", "640x480,1280x720,1920x1080,960x540");
        // Releasing camera 0 lets the activity open it.
        back.release();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        PhotoGraphActivity activity = start(PhotoGraphActivity.class, null);
        SurfaceView surface = activity.findViewById(R.id.sfv_camera);
        // The fake holder does not call back on its own, so surfaceCreated is fired by hand for
        // every callback the activity registered.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertEquals(1280, parameters.getPictureSize().width);
        View photo = activity.findViewById(R.id.img_camera);
        View shutter = activity.findViewById(R.id.img_btn_shutter);

        // With gravity along negative y, the shot is taken with its rotation set to 270.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, -9.8f, 0f}).build());
        shutter.performClick();
        assertEquals("270", parameters.get("rotation"));
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(((ImageView) photo).getDrawable());
        assertEquals(View.GONE, shutter.getVisibility());

        // The left button, as retake, hides the photo and shows the shutter again.
        activity.findViewById(R.id.img_btn_left).performClick();
        assertEquals(View.GONE, photo.getVisibility());
        assertEquals(View.VISIBLE, shutter.getVisibility());
        // While shooting, the right button switches to camera 1.
        activity.findViewById(R.id.img_btn_right).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        shutter.performClick();
        // After a shot, the right button confirms: the activity finishes and broadcasts the saved
        // file's path.
        activity.findViewById(R.id.img_btn_right).performClick();
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent album = sent.get(sent.size() - 1);
        assertEquals("alubum", album.getAction());
        String path = album.getStringExtra("photo");
        assertTrue(path.startsWith(CacheConfig.TEMP_URL_PATH));
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void photoThatDoesNotDecodeLeavesARetake() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        PhotoGraphActivity activity = start(PhotoGraphActivity.class, null);
        SurfaceView surface = activity.findViewById(R.id.sfv_camera);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        View shutter = activity.findViewById(R.id.img_btn_shutter);
        // The flag is static, so finally resets it and later tests get whole pictures again.
        JpegCamera.cut = true;
        try {
            shutter.performClick();
            // Runs the posted callback carrying the cut bytes.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            JpegCamera.cut = false;
        }
        // Even after a failed decode, retake shows the shutter again.
        activity.findViewById(R.id.img_btn_left).performClick();
        assertEquals(View.VISIBLE, shutter.getVisibility());
    }
}
