package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import c.k.a.a.l.b_2;
import c.k.a.a.l.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps support fragment. Plain: its view is a blank map surface that
 * draws the markers as dots; a(cb) (get map async) hands the map object to the callback once
 * the view exists.
 */
public class SupportMapFragment extends Fragment {
    private b_2 map;
    private final List<d_2> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext());
        map = new b_2(surface);
        surface.map = map;
        deliver();
        return surface;
    }

    /** Gets the map asynchronously: the callback runs on the main looper once the map exists. */
    public void a(d_2 callback) {
        pending.add(callback);
        if (map != null) {
            deliver();
        }
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<d_2> callbacks = new ArrayList<>(pending);
                pending.clear();
                for (d_2 callback : callbacks) {
                    callback.a(map);
                }
            }
        });
    }

    /** The view of the map: background, marker dots and the shown info window's title. */
    public static class MapSurface extends View {
        b_2 map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MapSurface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(229, 227, 223));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (map == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            for (c.k.a.a.l.i.b_2 marker : map.getMarkers()) {
                if (marker.a() == null) {
                    continue;
                }
                float[] p = map.toScreen(marker.a());
                paint.setColor(Color.rgb(219, 68, 55));
                canvas.drawCircle(p[0], p[1], 6 * density, paint);
                if (marker == map.getShownInfoWindow() && marker.title != null) {
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(14 * density);
                    canvas.drawText(marker.title, p[0] + 8 * density, p[1] - 8 * density, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && map != null) {
                map.onTap(event.getX(), event.getY());
                performClick();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
