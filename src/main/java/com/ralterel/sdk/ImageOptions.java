package com.ralterel.sdk;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * Chainable options of an image load: target size and the drawables shown while loading and on
 * error.
 */
public class ImageOptions {

    /**
     * RequestOptions methods return the options to keep using, so each setter stores the result
     * back here.
     */
    RequestOptions options = new RequestOptions();

    public ImageOptions resize(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    /**
     * For example, resizeSquare(64) asks for 64 by 64.
     */
    public ImageOptions resizeSquare(int size) {
        return resize(size, size);
    }

    public ImageOptions placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public ImageOptions error(Drawable drawable) {
        options = options.error(drawable);
        return this;
    }
}
