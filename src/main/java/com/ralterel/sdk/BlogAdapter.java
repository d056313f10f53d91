/*
 * Shows a JSON array of blog posts in a RecyclerView, one row per array element, each with a
 * cleaned title and an image, and opens the single-blog screen on tap. appendBlogs grows the same
 * array the adapter reads from and then redraws every row, so getItemCount and onBindViewHolder
 * see the appended posts right away.
 */
package com.ralterel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tik4.app.charsoogh.activity.ActivitySingleBlog;
import com.tik4.app.charsoogh.utils.AppSettings;

import ir.cyklet.app.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {

    /**
     * Held by reference from the constructor and changed in place by appendBlogs; row p reads
     * element p.
     */
    JSONArray blogs;
    Context context;

    public BlogAdapter(Context context, JSONArray blogs) {
        this.context = context;
        this.blogs = blogs;
    }

    @Override
    public int getItemCount() {
        return blogs.length();
    }

    /**
     * Copies each element of newBlogs onto the end of blogs, then redraws the whole list rather
     * than notifying a range. For example, with 10 posts and 5 new ones, rows 10 to 14 show the
     * new posts.
     */
    public void appendBlogs(JSONArray newBlogs) throws JSONException {
        for (int n = 0; n < newBlogs.length(); n++) {
            blogs.put(newBlogs.get(n));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BlogViewHolder holder, int p) {

        // A missing "title" or "image" key, or an element that is not an object, stops binding at
        // that point without error. Views not yet set keep what they showed before.
        try {
            final JSONObject blog = blogs.getJSONObject(p);
            holder.titleView.setText(TextCleaner.clean(blog.get("title").toString()));
            // An empty image string loads the placeholder from AppSettings instead. Both branches
            // request a 200 by 200 resize into the row's image view.
            if (blog.get("image").toString().length() == 0) {
                ImageRequest<Drawable> req = ImageLoader.with(context).load(new AppSettings(context).getPlaceholderImage());
                req.apply(new ImageOptions().resize(200, 200));
                req.into(holder.imageView);
            } else {
                ImageRequest<Drawable> req = ImageLoader.with(context).load(blog.get("image").toString());
                req.apply(new ImageOptions().resize(200, 200));
                req.into(holder.imageView);

            }
            // The listener captures this row's JSON object, so the "title" and "postId" extras
            // come from the post bound here. The title is cleaned again for the extra. Errors
            // reading keys or starting the activity are swallowed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, ActivitySingleBlog.class);
                        intent.putExtra("title", TextCleaner.clean(blog.get("title").toString()));
                        intent.putExtra("postId", blog.get("id").toString());
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.blog_item, parent, false);
        return new BlogViewHolder(view);

    }

    /**
     * Looks up the title and image views once for each inflated row.
     */
    public class BlogViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imageView;

        public BlogViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title_tv);
            imageView = v.findViewById(R.id.iv_blog);
        }
    }
}
