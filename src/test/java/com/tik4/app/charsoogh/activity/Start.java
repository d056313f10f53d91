/*
 * Renders the home feed once at a fixed screen size and reports it: waits for adverts and a
 * minimum run time, prints each banner's image and link, prints the visible text of every laid-out
 * feed row, and writes the drawn window to a PNG.
 */
package com.tik4.app.charsoogh.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralterel.sdk.SliderImage;
import com.tik4.app.charsoogh.AppTestBase;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (see README), run only by name: MainActivity against the site that the site URL
 * setting names; prints what the screen shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends only once adverts exist and at least 3000 ms of wall-clock time have
        // passed, whichever comes later.
        long end = System.currentTimeMillis() + 3000;
        AppTestBase.await(() -> activity.adapter.getItemCount() > 1 && System.currentTimeMillis() > end);
        for (SliderImage banner : activity.sliderImages) {
            System.out.println("Banner: " + banner.imageUrl + " -> " + banner.link);
        }
        // Only rows currently attached to the RecyclerView are its children, so adverts scrolled
        // off screen are not printed; adapter position 0 is the header row.
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            int position = activity.recyclerView.getChildAdapterPosition(row);
            System.out.println((position == 0 ? "Stories: " : "Advert " + position + ": ") + texts(row, new StringBuilder()));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view, the whole window, and ARGB_8888
        // keeps alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist or FileOutputStream throws; the quality argument
        // of 100 has no effect on the lossless PNG format.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Walks the view tree depth first and appends the text of each shown, non-empty TextView,
     * putting " | " before every entry after the first.
     */
    static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
