/*
 * Lists related adverts from RelatedItem values, each with a title and a 200 px square image, and
 * opens the single advert screen for the tapped item's id. Unlike the JSON-backed adapters, it
 * reads plain fields and does not parse anything while binding.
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

import com.tik4.app.charsoogh.activity.ActivitySingleAdvertise;
import com.tik4.app.charsoogh.utils.AppSettings;

import ir.cyklet.app.android.R;

import java.util.List;

public class RelatedAdvertiseAdapter extends RecyclerView.Adapter<RelatedAdvertiseAdapter.RelatedViewHolder> {

    Context context;
    /**
     * Held by reference; getItemCount reads its current size on each call.
     */
    List<RelatedItem> items;

    public RelatedAdvertiseAdapter(Context context, List<RelatedItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RelatedViewHolder holder, int p) {
        // Binds the title as given, with no cleaning step. An empty image string falls back to the
        // AppSettings placeholder.
        final RelatedItem item = items.get(p);
        holder.titleView.setText(item.title);
        if (item.image.length() > 0) {
            ImageRequest<Drawable> req = ImageLoader.with(context).load(
                    item.image);
            req.apply(new ImageOptions().resizeSquare(200));
            req.into(holder.imageView);
        } else {
            ImageRequest<Drawable> req = ImageLoader.with(context).load(
                    new AppSettings(context).getPlaceholderImage());
            req.apply(new ImageOptions().resizeSquare(200));
            req.into(holder.imageView);
        }
        // The listener captures this row's item, so "postId" is the id of the item bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        ActivitySingleAdvertise.class);
                intent.putExtra("postId", item.id);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.relative_item, parent, false);
        return new RelatedViewHolder(view);
    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;

        public RelatedViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            imageView = itemView.findViewById(R.id.image_iv);
        }

    }

}
