/*
 * Checks the blog screens against the running site. The list shows posts and their images and
 * opens a post with its title and id, and the post screen shows the text that matches each id.
 */
package com.tik4.app.charsoogh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterel.sdk.BlogAdapter.BlogViewHolder;
import com.tik4.app.charsoogh.AppTestBase;

import ir.cyklet.app.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityBlogTest extends AppTestBase {

    @Test
    public void blogListShowsThePostsAddsTheNextPageAndOpensAPost() throws Exception {
        ActivityBlog activity = Robolectric.buildActivity(ActivityBlog.class).setup().get();
        // setContentView placed the RecyclerView as the only child of the content frame.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Requests answer on other threads, so await runs the main looper until five posts are
        // held and row 1 is laid out.
        await(() -> activity.adapter.getItemCount() == 5 && list.findViewHolderForAdapterPosition(1) != null);
        BlogViewHolder first = (BlogViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Selling a car & staying safe", first.titleView.getText().toString());
        assertEquals(0xffbdbdbd, loadedColor((ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_blog)));

        first.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySingleBlog.class.getName(), intent.getComponent().getClassName());
        assertEquals("Selling a car & staying safe", intent.getStringExtra("title"));
        // postId travels as a string extra, not as a number.
        assertEquals("31", intent.getStringExtra("postId"));
    }

    @Test
    public void postScreenShowsEachPostsText() throws Exception {
        String[][] posts = {{"31", "Meet buyers in public places."}, {"32", "Give a clear title and a fair price."}};
        for (String[] post : posts) {
            // A fresh activity per id with the same title shows that the text depends on postId
            // alone.
            Intent intent = new Intent().putExtra("title", "Title").putExtra("postId", post[0]);
            ActivitySingleBlog activity = Robolectric.buildActivity(ActivitySingleBlog.class, intent).setup().get();
            assertEquals("Title", activity.titleView.getText().toString());
            await(() -> activity.textView.getText().toString().equals(post[1]));
        }
    }
}
