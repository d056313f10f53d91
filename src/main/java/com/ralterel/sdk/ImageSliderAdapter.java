/*
 * Supplies pages to a SliderView in one of two modes, chosen by the constructor used. In banner
 * mode, pages come from SliderImage items and a tap opens the item's link. In gallery mode, pages
 * come from image URLs and a tap opens PinchZoom with the whole gallery and the page position. A
 * non-null singleImageUrl selects gallery mode in both getCount and onBindViewHolder, so neither
 * mode reads fields that only the other constructor sets. Page sizes come from the screen width.
 */
package com.ralterel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.tik4.app.charsoogh.activity.PinchZoom;
import com.tik4.app.charsoogh.utils.AppSettings;

import ir.cyklet.app.android.R;

import java.util.List;

import org.json.JSONArray;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderViewHolder> {

    private Context context;
    List<SliderImage> images;
    List<String> galleryUrls;
    JSONArray gallery;
    /**
     * Set only by the gallery constructor; whether it is null decides the mode.
     */
    String singleImageUrl;

    public ImageSliderAdapter(Context context, List<SliderImage> images) {
        this.context = context;
        this.images = images;
    }

    public ImageSliderAdapter(Context context, List<String> galleryUrls, JSONArray gallery, String singleImageUrl) {
        this.context = context;
        this.galleryUrls = galleryUrls;
        this.gallery = gallery;
        this.singleImageUrl = singleImageUrl;
    }


    @Override
    public int getCount() {
        if (singleImageUrl != null) {
            return galleryUrls.size();
        }
        return images.size();
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, final int position) {
        // gallery mode when constructed with a gallery, banner mode otherwise
        if (singleImageUrl != null) {
            // An empty singleImageUrl shows the placeholder on each page and sets no click
            // handler, while getCount still reports galleryUrls.size() pages.
            if (singleImageUrl.equalsIgnoreCase("")) {
                ImageRequest<Drawable> req = ImageLoader.with(context).load(
                        new AppSettings(context).getPlaceholderImage());

                req.into(viewHolder.imageView);
            } else {


                // Gallery pages are screen width wide and half that plus 100 px tall; at 1080 px
                // that is 640 px.
                float width = context.getResources().getDisplayMetrics().widthPixels;
                float height = width / 2;
                String item = galleryUrls.get(position);

                ImageRequest<Drawable> req = ImageLoader.with(context).load(
                        item);
                req.apply(new ImageOptions().resize((int) width, (int) height + 100));

                req.into(viewHolder.imageView);

                viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height + 100)));
                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context,
                                PinchZoom.class);
                        intent.putExtra("image", singleImageUrl);
                        intent.putExtra("gallery", gallery.toString());
                        // The page position is sent as a string extra.
                        intent.putExtra("pos", position + "");
                        context.startActivity(intent);
                    }


                });
            }
        } else {

            // Banner pages are screen width by half of it; for example, 720 by 360 px.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            final SliderImage item = images.get(position);
            float width = displayMetrics.widthPixels;


            float height = width / 2;
            viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height));

            ImageRequest<Drawable> req = ImageLoader.with(context).load(
                    item.imageUrl);
            req.apply(new ImageOptions().resize((int) width, (int) height));

            req.into(viewHolder.imageView);

            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only links longer than 7 characters open; shorter ones, including empty
                    // links, do nothing on tap. Longer links are opened with ACTION_VIEW and the
                    // link's Uri.
                    if (item.link.length() > 7) {


                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // non-web links are opened inside this app
                        if (!item.link.startsWith("http")) {
                            intent.setPackage("ir.cyklet.app.android");
                        }
                        intent.setData(Uri.parse(item.link));
                        context.startActivity(intent);

                    }
                }
            });

        }
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so layout params from the item XML are not applied; the
        // bind code sets the image view's params itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderViewHolder(view);
    }

    class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        /**
         * The whole page view, which carries the click listener.
         */
        View root;
        ImageView imageView;

        public SliderViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView);

            this.root = view;

        }
    }
}
