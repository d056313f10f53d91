package com.ralterel.sdk;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/**
 * One pending image load: options are applied, then into starts it.
 */
public class ImageRequest<T> {

    private RequestBuilder<T> builder;

    ImageRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public ImageRequest<T> apply(ImageOptions options) {
        // Glide's apply returns the builder to keep using, so it is stored back before into runs.
        builder = builder.apply(options.options);
        return this;
    }

    public void into(ImageView imageView) {
        builder.into(imageView);
    }
}
