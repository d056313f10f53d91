/*
 * Runs the home screen as one vertical list that General.loadPages fills page by page from /home.
 * Each page's answer first stores the site settings and caches the whole answer. Page 1 then
 * rebuilds the banners and replaces the adverts, while later pages append theirs, and the returned
 * count lets an empty page end the loading.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterel.sdk.HomeFeedAdapter;
import com.ralterel.sdk.SliderImage;
import com.ralterel.sdk.StoryAdapter;
import com.tik4.app.charsoogh.utils.AppSettings;
import com.tik4.app.charsoogh.utils.General;

import ir.cyklet.app.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen: the site's home feed, page by page, with the story strip and banners in its
 * header row.
 */
public class MainActivity extends Activity {

    RecyclerView recyclerView;
    HomeFeedAdapter adapter;
    StoryAdapter storyAdapter;
    /**
     * The same list object goes to the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    List<SliderImage> sliderImages = new ArrayList<SliderImage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeFeedAdapter(this, new JSONArray(), sliderImages);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        General.loadPages(recyclerView, "/home?page=", (number, home) -> {
            AppSettings appSettings = AppSettings.getInstance(this);
            // Settings are saved before the adverts are read, and callSite reads site_url on every
            // call, so a site_url in this answer already applies to the next page.
            appSettings.setSettings(home.getJSONObject("settings"));
            appSettings.setHomeData(home.toString());
            JSONArray adverts = home.getJSONArray("adverts");
            // Banners are read from page 1 only. The list is cleared first so that a repeated page
            // 1 does not double them.
            if (number == 1) {
                JSONArray sliders = home.getJSONArray("sliders");
                sliderImages.clear();
                for (int i = 0; i < sliders.length(); i++) {
                    JSONObject slider = sliders.getJSONObject(i);
                    sliderImages.add(new SliderImage(slider.getString("image"), slider.getString("link")));
                }
                adapter.replaceAdverts(adverts);
            } else {
                adapter.appendAdverts(adverts);
            }
            return adverts.length();
        });
    }

    public void setStoryAdapter(StoryAdapter storyAdapter) {
        this.storyAdapter = storyAdapter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.blog);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, ActivityBlog.class));
        return true;
    }
}
