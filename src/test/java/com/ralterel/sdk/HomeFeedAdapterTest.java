/*
 * Robolectric tests of how HomeFeedAdapter binds the feed under different site settings. Each case
 * writes settings, builds an adapter over a one-advert array, binds position 1 (the advert after
 * the header row at 0) and reads the holder's views. setSettings only adds keys, so settings
 * written earlier in the same test still apply.
 */
package com.ralterel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.ralterel.sdk.HomeFeedAdapter.HomeViewHolder;
import com.tik4.app.charsoogh.AppTestBase;
import com.tik4.app.charsoogh.activity.PinchZoom;
import com.tik4.app.charsoogh.utils.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFeedAdapterTest extends AppTestBase {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * View type 0 is passed whatever the position, and the holder is then bound directly without a
     * layout pass.
     */
    HomeViewHolder bind(HomeFeedAdapter adapter, int position) {
        HomeViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * org.json accepts the unquoted keys and single quotes used here; fields is spliced in after
     * id 1.
     */
    HomeViewHolder advert(String fields) throws Exception {
        return bind(new HomeFeedAdapter(activity, new JSONArray("[{id: 1, " + fields + "}]"), new ArrayList<SliderImage>()), 1);
    }

    @Test
    public void priceIsGroupedOrReplacedByTheNoPriceText() throws Exception {
        // 1500000 is grouped to 1,500,000 before the currency, and 12k is not a number so it is
        // shown as given. 0, an empty string and null all give the no-price text.
        settings("{currency: 'Toman', no_price_text: 'Agreed'}");
        assertEquals("1,500,000 Toman", advert("price: '1500000'").priceTv.getText().toString());
        assertEquals("12k Toman", advert("price: '12k'").priceTv.getText().toString());
        for (String price : new String[]{"0", "''", "null"}) {
            assertEquals("Agreed", advert("price: " + price).priceTv.getText().toString());
        }
    }

    @Test
    public void priceCardIsHiddenForTheListedCategories() throws Exception {
        // The listed category id 7 matches cat_id 7, and INVISIBLE rather than GONE is expected
        // for it.
        settings("{hide_price_cats: [7]}");
        assertEquals(View.INVISIBLE, advert("cat_id: 7").priceCard.getVisibility());
        assertEquals(View.VISIBLE, advert("cat_id: 5").priceCard.getVisibility());
    }

    @Test
    public void dateFollowsTheDateModeAndHideDate() throws Exception {
        String json = "date: '2026-12-10', human_diff: '2 days ago'";
        // With no date_mode the plain date shows. The later write of hide_date leaves date_mode
        // relative, and the reused holder must become visible again.
        assertEquals("2026-12-10", advert(json).dateTv.getText().toString());
        settings("{date_mode: 'relative', hide_date: 'on'}");
        HomeViewHolder holder = advert(json);
        assertEquals("2 days ago", holder.dateTv.getText().toString());
        assertEquals(View.GONE, holder.dateLayout.getVisibility());
        settings("{hide_date: 'off'}");
        new HomeFeedAdapter(activity, new JSONArray("[{id: 1}]"), new ArrayList<SliderImage>()).onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.dateLayout.getVisibility());
    }

    @Test
    public void districtsLeaveOutTheSelectedCity() throws Exception {
        settings("{city_id: '10'}");
        String a = "{term_id: 10, name: 'A'}";
        // term_id 10 equals city_id 10, so A is left out and B and C are joined with an Arabic
        // comma. A list holding only the city, or no city_categories at all, hides the view.
        assertEquals("B \u060c C", advert("city_categories: [" + a + ", {term_id: 11, name: 'B'}, {term_id: 12, name: 'C'}]").districtTv.getText().toString());
        assertEquals(View.GONE, advert("city_categories: [" + a + "]").districtTv.getVisibility());
        assertEquals(View.GONE, advert("cat: 'x'").districtTv.getVisibility());
    }

    @Test
    public void listLayoutAndFeaturedBadgeFollowTheSettings() throws Exception {
        settings("{list_layout: 'small'}");
        // The small layout has no featured card; theme_color 00ff00 is expected as Color.GREEN on
        // the pro card.
        assertNull(advert("featured: true").featuredCard);
        settings("{list_layout: 'pro', featured_label: 'Top', theme_color: '00ff00'}");
        HomeViewHolder holder = advert("featured: true");
        assertEquals("Top", holder.featuredTitle.getText().toString());
        assertEquals(Color.GREEN, holder.featuredCard.getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, advert("featured: false").featuredCard.getVisibility());
    }

    StoryAdapter.StoryViewHolder story(HomeFeedAdapter adapter, int position) {
        StoryAdapter.StoryViewHolder holder = adapter.storyAdapter.onCreateViewHolder(new FrameLayout(activity), position);
        adapter.storyAdapter.onBindViewHolder(holder, position);
        return holder;
    }

    String order(HomeFeedAdapter adapter) {
        String ids = "";
        for (StoryItem item : adapter.storyAdapter.stories) {
            // Seen stories carry an s, so "2 3 1s" means story 1 is seen and last.
            ids += item.id + (item.seen ? "s " : " ");
        }
        return ids.trim();
    }

    @Test
    public void storyClickMarksItSeenKeepsItSeenAndMovesItLastUntilTheStoriesChange() throws Exception {
        AppSettings appSettings = AppSettings.getInstance(activity);
        settings("{theme_color: '00ff00'}");
        // Binding the header reads these cached stories. An unseen ring has the theme colour, and
        // a click turns it gray, moves the story last and opens PinchZoom.
        appSettings.setHomeData("{stories: [{id: 1, title: 'a', image: ''}, {id: 2, title: 'b', image: ''}, {id: 3, title: 'c', image: ''}]}");
        HomeFeedAdapter adapter = new HomeFeedAdapter(activity, new JSONArray(), new ArrayList<SliderImage>());
        bind(adapter, 0);
        StoryAdapter.StoryViewHolder first = story(adapter, 0);
        assertEquals(Color.GREEN, ((ColorDrawable) first.storyRing.getDrawable()).getColor());

        first.itemView.performClick();
        assertEquals(Color.GRAY, ((ColorDrawable) first.storyRing.getDrawable()).getColor());
        assertEquals("2 3 1s", order(adapter));
        assertEquals(PinchZoom.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        bind(adapter, 0);
        assertEquals("2 3 1s", order(adapter));
        // After rebinding, story 1 sits at position 2 and is still drawn as seen.
        assertEquals(Color.GRAY, ((ColorDrawable) story(adapter, 2).storyRing.getDrawable()).getColor());

        // A list with different ids resets the order to the new list and clears the seen record,
        // even for story 1, which is in both lists.
        appSettings.setHomeData("{stories: [{id: 4, title: 'd', image: ''}, {id: 2, title: 'b', image: ''}, {id: 1, title: 'a', image: ''}]}");
        bind(adapter, 0);
        assertEquals("4 2 1", order(adapter));
        assertEquals("{}", appSettings.getSeenStories());
    }
}
