package com.ralterel.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

/**
 * Entry point for loading an image URL into a view; the work is handed on to Glide.
 */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new loader. Glide.with binds the load to this context's lifecycle.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest<Drawable> load(String url) {
        return new ImageRequest<Drawable>(Glide.with(context).load(url));
    }
}
