package com.tik4.app.charsoogh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralterel.sdk.HomeFeedAdapter.HomeViewHolder;
import com.tik4.app.charsoogh.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertEquals("2026-12-10", first.dateTv.getText().toString());
        assertEquals("Vanak \u060c Tajrish", first.districtTv.getText().toString());
        assertEquals("Featured", first.featuredTitle.getText().toString());
        first.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySingleAdvertise.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("postId"));

        HomeViewHolder second = row(activity, 2);
        assertEquals("Agreed price", second.priceTv.getText().toString());
        assertEquals(View.INVISIBLE, second.priceCard.getVisibility());
        assertEquals(View.GONE, second.featuredCard.getVisibility());

        assertEquals(5, activity.adapter.getItemCount());
        row(activity, 4);
        await(() -> activity.adapter.getItemCount() == 7);
    }
}
