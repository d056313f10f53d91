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
    int page = 0;
    boolean loading, lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlogAdapter(this, new JSONArray());
        recyclerView.setAdapter(adapter);
        General.whenScrolledToEnd(recyclerView, () -> {
            if (!loading && !lastPage) {
                loadPage(page + 1);
            }
        });
        setContentView(recyclerView);
        loadPage(1);
    }

    void loadPage(int number) {
        loading = true;
        General.callSite(this, "/blogs?page=" + number, null, answer -> {
            loading = false;
            try {
                JSONArray blogs = answer.getJSONArray("blogs");
                page = number;
                lastPage = blogs.length() == 0;
                adapter.appendBlogs(blogs);
            } catch (Exception e) {
            }
        });
    }
}
