package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for Baidu Maps' MapView. There are no map tiles here: the view is a plain field on which
 * the map's markers stand at their places (Web Mercator at the map's zoom, around its centre), its
 * lines and the device position are drawn, and a tap on a marker or on the field reaches the map's
 * listeners. It opens centred on the position of the location setting
 * (stubs/baidumap/location.properties) at zoom 12.
 */
public class MapView extends FrameLayout {
    private static final float TILE = 256f;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF touch;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        Properties home = LocationClient.settings();
        LatLng centre = home == null ? new LatLng(0, 0)
                : new LatLng(Double.parseDouble(home.getProperty("latitude")), Double.parseDouble(home.getProperty("longitude")));
        map = new BaiduMap(this, new MapStatus(centre, 12));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    /** The stand-in draws no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    /** Nothing renders in the background here, so there is nothing to pause, resume or free. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Shows the map's markers again, lowest zIndex first, after the map changed. */
    void refresh() {
        removeAllViews();
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        for (final Marker marker : markers) {
            ImageView pin = new ImageView(getContext());
            if (marker.icon != null) {
                pin.setImageDrawable(marker.icon.toDrawable(getContext()));
            } else {
                ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                dot.getPaint().setColor(Color.RED);
                dot.setIntrinsicWidth(24);
                dot.setIntrinsicHeight(24);
                pin.setImageDrawable(dot);
            }
            pin.setTag(marker);
            pin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.markerClicked(marker);
                }
            });
            addView(pin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View pin = getChildAt(i);
            PointF p = toScreen(((Marker) pin.getTag()).getPosition());
            int w = pin.getMeasuredWidth();
            int h = pin.getMeasuredHeight();
            pin.layout(Math.round(p.x - w / 2f), Math.round(p.y - h), Math.round(p.x + w / 2f), Math.round(p.y));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEA, 0xE6, 0xDA));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0xE1));
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Polyline) {
                List<LatLng> points = ((Polyline) overlay).points;
                for (int i = 1; i < points.size(); i++) {
                    PointF a = toScreen(points.get(i - 1));
                    PointF b = toScreen(points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            PointF me = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(me.x, me.y, 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touch = new PointF(event.getX(), event.getY());
        return super.onTouchEvent(event);
    }

    /** A tap on the field (or a click without a touch, at the centre) tells the map where. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        map.mapClicked(touch == null ? map.status.target : toMap(touch));
        touch = null;
        return handled;
    }

    private double scale() {
        return TILE * Math.pow(2, map.status.zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private PointF toScreen(LatLng point) {
        double scale = scale();
        double x = ((point.longitude - map.status.target.longitude) / 360) * scale;
        double y = (mercatorY(point.latitude) - mercatorY(map.status.target.latitude)) * scale;
        return new PointF((float) (getWidth() / 2.0 + x), (float) (getHeight() / 2.0 + y));
    }

    private LatLng toMap(PointF p) {
        double scale = scale();
        double longitude = map.status.target.longitude + (p.x - getWidth() / 2.0) / scale * 360;
        double y = mercatorY(map.status.target.latitude) + (p.y - getHeight() / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }
}
