// Stand-in for the Baidu map SDK's MapView: a plain view that draws the map's status (centre and
// zoom) as text over a grid; dragging it pans the centre and tells the map's listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Loading is reported once, posted after the first layout with nonzero width. A drag reports start
 * on touch down, one status change per move and finish on lift, panning by the degrees one pixel
 * spans at the zoom (at zoom 12, 360/(256·4096) ≈ 0.00034° of longitude); unlike the SDK's map
 * view, no gesture zooms.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean laidOut;
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut && right > left) {
            laidOut = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.notifyLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float step = 40 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0xC8, 0xD4, 0xC0));
        for (float x = step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }
        paint.setColor(Color.RED);
        canvas.drawCircle(w / 2f, h / 2f, step / 6, paint);
        MapStatus status = map.getMapStatus();
        paint.setColor(Color.DKGRAY);
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  zoom %.0f", status.target.latitude,
                status.target.longitude, status.zoom), step / 4, h - step / 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.changeStart(BaiduMap.REASON_GESTURE);
                return true;
            case MotionEvent.ACTION_MOVE:
                MapStatus status = map.getMapStatus();
                // degrees per pixel at this zoom (256-pixel tiles), latitude shrunk by its cosine
                double lngPerPx = 360.0 / (256 * Math.pow(2, status.zoom));
                double latPerPx = lngPerPx * Math.cos(Math.toRadians(status.target.latitude));
                LatLng target = new LatLng(status.target.latitude + (event.getY() - lastY) * latPerPx,
                        status.target.longitude - (event.getX() - lastX) * lngPerPx);
                lastX = event.getX();
                lastY = event.getY();
                map.change(new MapStatus.Builder().target(target).zoom(status.zoom).build());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.changeFinish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
