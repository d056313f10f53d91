/*
 * Shows one blog post in a scrolling column: the title comes from the opening intent at once, and
 * the text is filled in later from the site's answer for the postId extra.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralterel.sdk.TextCleaner;
import com.tik4.app.charsoogh.utils.General;

/**
 * One blog post: the title given by the list at once, then the post's text from the site.
 */
public class ActivitySingleBlog extends Activity {

    TextView titleView, textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(getIntent().getStringExtra("title"));
        textView = new TextView(this);
        layout.addView(titleView);
        layout.addView(textView);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
        // On a failed request the text stays empty while the title remains; a missing content key
        // gives an empty string through optString.
        General.callSite(this, "/blog?id=" + getIntent().getStringExtra("postId"), null, blog -> {
            if (blog != null) {
                textView.setText(TextCleaner.clean(blog.optString("content")));
            }
        });
    }
}
