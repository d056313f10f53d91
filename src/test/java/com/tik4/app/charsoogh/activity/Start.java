package com.tik4.app.charsoogh.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterel.sdk.SliderImage;
import com.tik4.app.charsoogh.AppTestBase;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (see README): launches MainActivity in Robolectric against the site that the site URL
 * setting names (the stand-in on port 8080 by default), prints what the screen shows and saves
 * target/screenshot.png. Not a test: run only by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestBase.await(() -> activity.adapter.getItemCount() > 1);
        long end = System.currentTimeMillis() + 2000;
        AppTestBase.await(() -> System.currentTimeMillis() > end);
        RecyclerView list = activity.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildAdapterPosition(row) == 0) {
                System.out.println("Stories: " + texts(row, new StringBuilder()));
                for (SliderImage banner : activity.sliderImages) {
                    System.out.println("Banner: " + banner.imageUrl + " -> " + banner.link);
                }
            } else {
                System.out.println("Advert " + list.getChildAdapterPosition(row) + ": " + texts(row, new StringBuilder()));
            }
        }
        Bitmap screen = Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        list.getRootView().draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * The texts of the visible text views under view, in order, separated by " | ".
     */
    static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
