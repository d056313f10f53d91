/*
 * Opens the full-screen image viewer with a main image, a two-entry gallery and a pos extra,
 * checks which picture it loads for pos "1" and pos "2", and feeds it a synthetic two-finger pinch
 * to check the resulting scale.
 */
package com.tik4.app.charsoogh.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;

import com.tik4.app.charsoogh.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PinchZoomTest extends AppTestBase {

    PinchZoom open(String pos) {
        String images = System.getProperty("site.url") + "/img/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinchZoom.class)
                .putExtra("image", images + "red.png")
                .putExtra("gallery", "['" + images + "green.png', '" + images + "blue.png']")
                .putExtra("pos", pos);
        return Robolectric.buildActivity(PinchZoom.class, intent).setup().get();
    }

    /**
     * Builds a two-pointer event with both fingers at y 200, spread pixels either side of x 150,
     * so the finger distance is twice spread; the event time grows with spread, so later moves
     * come later.
     */
    MotionEvent fingers(int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = 150 + (i == 0 ? -spread : spread);
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, (long) spread, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsTheGalleryImageAtPosOrTheImageAndZoomsOnAPinch() throws Exception {
        PinchZoom zoom = open("1");
        assertEquals(0xff1e88e5, loadedColor(zoom.imageView));
        zoom.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        // Puts pointer index 1 down while pointer 0 is already down, starting the pinch at a
        // distance of 200.
        zoom.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        zoom.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 150));
        zoom.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 250));
        // The moves give distances 300 and 500, and the expected 2.5 / 1.5 equals 500 / 300, the
        // growth between the two moves rather than from the 200 at pointer-down.
        assertEquals(2.5f / 1.5f, zoom.imageView.getScaleX(), 0.01f);

        // pos "2" is one past the last index of the two-entry gallery, and the expected colour
        // differs from the one for pos "1".
        assertEquals(0xffe53935, loadedColor(open("2").imageView));
    }
}
