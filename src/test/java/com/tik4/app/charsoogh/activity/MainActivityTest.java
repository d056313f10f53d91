/*
 * Drives the home feed against the served site: start waits until the adapter holds more than its
 * header row, and row scrolls a position into view and waits for its HomeViewHolder. The tests
 * then read advert rows, follow the banner slider's links and the options menu, and check each
 * launch through the next started intent.
 */
package com.tik4.app.charsoogh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.time.Duration;

import com.ralterel.sdk.HomeFeedAdapter.HomeViewHolder;
import com.tik4.app.charsoogh.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 is the header with the banner slider, so a count above 1 means at least one
        // advert has arrived.
        await(() -> activity.adapter.getItemCount() > 1);
        return activity;
    }

    HomeViewHolder row(MainActivity activity, int position) throws Exception {
        activity.recyclerView.scrollToPosition(position);
        await(() -> activity.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return (HomeViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void feedShowsTheSiteAdvertsLoadsTheNextPageAndOpensAnAdvert() throws Exception {
        MainActivity activity = start();
        HomeViewHolder first = row(activity, 1);
        assertEquals("Peugeot 206 & extras", first.titleTv.getText().toString());
        assertEquals("1,500,000 Toman", first.priceTv.getText().toString());
        assertEquals("Vehicles", first.categoryTv.getText().toString());
        assertEquals("Vanak \u060c Tajrish", first.districtTv.getText().toString());
        first.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySingleAdvertise.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("postId"));
        // Row 2 hides its price card with INVISIBLE, which keeps its space in the layout, and row
        // 3 shows the "Agreed price" text instead of a number.
        assertEquals(View.INVISIBLE, row(activity, 2).priceCard.getVisibility());
        assertEquals("Agreed price", row(activity, 3).priceTv.getText().toString());

        // The header plus a first page of four adverts; scrolling to the last row, position 4,
        // loads the next page and the count grows to 7.
        assertEquals(5, activity.adapter.getItemCount());
        row(activity, 4);
        await(() -> activity.adapter.getItemCount() == 7);
    }

    @Test
    public void bannerOpensAWebLinkOutsideAndAnAppLinkInThisApp() throws Exception {
        MainActivity activity = start();
        HomeViewHolder header = row(activity, 0);
        header.sliderView.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/offers", web.getDataString());
        // With no package set, the link is left to any installed handler rather than pinned to
        // this app.
        assertEquals(null, web.getPackage());

        // After the slider's 3000 ms cycle, child 0 holds the second banner, whose cyklet link
        // resolves through the package manager to the advert screen.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        header.sliderView.getChildAt(0).performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("cyklet://advert/3", app.getDataString());
        assertEquals(ActivitySingleAdvertise.class.getName(), activity.getPackageManager().resolveActivity(app, 0).activityInfo.name);
    }

    @Test
    public void menuOpensTheBlogList() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(0);
        assertEquals(ActivityBlog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
