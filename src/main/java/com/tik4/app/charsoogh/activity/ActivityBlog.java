/*
 * Lists the site's blog posts in a full-screen vertical list filled through General.loadPages;
 * each page's blogs are appended to the adapter, and their count is returned so that an empty page
 * ends the loading.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterel.sdk.BlogAdapter;
import com.tik4.app.charsoogh.utils.General;

import org.json.JSONArray;

/**
 * The blog list: the site's posts, one more page each time the list is scrolled to its end.
 */
public class ActivityBlog extends Activity {

    BlogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlogAdapter(this, new JSONArray());
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        General.loadPages(recyclerView, "/blogs?page=", (number, answer) -> {
            // A failed request arrives as null and throws here; loadPages catches that without
            // counting the page, so the same page is requested again.
            JSONArray blogs = answer.getJSONArray("blogs");
            adapter.appendBlogs(blogs);
            return blogs.length();
        });
    }
}
