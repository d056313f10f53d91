/*
 * Shows one image filling the screen, loaded through ImageLoader, and scales it with two-finger
 * pinches.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ralterel.sdk.ImageLoader;

import org.json.JSONArray;

/**
 * Shows one image full screen: gallery[pos] when the gallery has that entry, else image. A pinch
 * zooms it.
 */
public class PinchZoom extends Activity {

    ImageView imageView;
    ScaleGestureDetector scaleDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        setContentView(imageView);
        String url = getIntent().getStringExtra("image");
        // A missing gallery or pos, a pos that is not a number, or an index past the end throws
        // and keeps image. For gallery ["a","b"], pos "1" shows b and pos "5" shows image.
        try {
            url = new JSONArray(getIntent().getStringExtra("gallery")).getString(Integer.parseInt(getIntent().getStringExtra("pos")));
        } catch (Exception e) {
        }
        ImageLoader.with(this).load(url).into(imageView);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies the current scale, so steps build up: factors of 1.2 and
                // then 1.2 give 1.44.
                imageView.setScaleX(imageView.getScaleX() * detector.getScaleFactor());
                imageView.setScaleY(imageView.getScaleY() * detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }
}
