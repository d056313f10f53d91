/*
 * Shows stories as round images with a ring whose color marks whether each story has been seen. A
 * click stores the story id in the seen JSON object in AppSettings and marks the item seen. It
 * then re-sorts the list in place so unseen stories lead, redraws every row, and opens the image
 * in PinchZoom. getItemViewType returns the position, so each position has its own view type.
 */
package com.ralterel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tik4.app.charsoogh.activity.PinchZoom;
import com.tik4.app.charsoogh.utils.AppSettings;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.cyklet.app.android.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {
    public Context context;
    /**
     * Reordered in place by sortStories on each click.
     */
    public List<StoryItem> stories;

    public StoryAdapter(Context context, List<StoryItem> stories) {
        this.context = context;
        this.stories = stories;
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {
        CircleImageView storyImage, storyRing;
        TextView storyTitle;

        public StoryViewHolder(View v) {
            super(v);

            storyImage = v.findViewById(R.id.storyImage);
            storyRing = v.findViewById(R.id.storyRing);
            storyTitle = v.findViewById(R.id.storyTitle);
        }
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so no layout params from the parent are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_layout, null);
        return new StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int pos) {
        // A new AppSettings for each bind, also handed to the click listener, which uses it to
        // write the seen record.
        AppSettings appSettings = new AppSettings(context);
        StoryItem item = stories.get(pos);
        holder.storyTitle.setText(item.title);

        // An empty image falls back to the placeholder. In both branches a fixed color is shown
        // while loading and on error.
        if (!item.image.equalsIgnoreCase("")) {
            ImageRequest<Drawable> req = ImageLoader.with(context).load(item.image);
            req.apply(
                    new ImageOptions()
                            .placeholder(new ColorDrawable(Color.parseColor("#eeeeee")))
                            .error(new ColorDrawable(Color.parseColor("#eeeeee")))
            );
            req.into(holder.storyImage);
        } else {
            ImageRequest<Drawable> req = ImageLoader.with(context).load(appSettings.getPlaceholderImage());
            req.apply(new ImageOptions().placeholder(new ColorDrawable(Color.parseColor("#eeeeee")))
                    .error(new ColorDrawable(Color.parseColor("#eeeeee"))));

            req.into(holder.storyImage);
        }
        // unseen stories get a ring in the theme color, seen ones a gray ring
        if (!item.seen) {
            // The theme color is prefixed with "#" for Color.parseColor.
            holder.storyRing.setImageDrawable(new ColorDrawable(Color.parseColor("#" + appSettings.getThemeColor())));
        } else {
            holder.storyRing.setImageDrawable(new ColorDrawable(Color.GRAY));
        }


        // Each bind sets a new listener holding this row's item and holder.
        holder.itemView.setOnClickListener(new StoryClickListener(this, item, holder, appSettings, pos));
    }

    /**
     * Marks the clicked story seen, in the settings and on screen, and shows its image full
     * screen.
     */
    public class StoryClickListener implements View.OnClickListener {
        StoryAdapter adapter;
        StoryItem item;
        StoryViewHolder holder;
        AppSettings appSettings;

        public StoryClickListener(StoryAdapter adapter, StoryItem item, StoryViewHolder holder, AppSettings appSettings, int pos) {
            this.adapter = adapter;
            this.item = item;
            this.holder = holder;
            this.appSettings = appSettings;
        }

        @Override
        public void onClick(View view) {
            try {
                // If the seen record cannot be read or written, the steps below still run, so the
                // ring turns gray on screen even when the stored record is unchanged.
                JSONObject seenStories = new JSONObject(appSettings.getSeenStories());
                seenStories.put(item.id, true);
                appSettings.setSeenStories(seenStories.toString());
            } catch (Exception e) {
            }
            item.seen = true;
            // The ring turns gray at once; the sort and full redraw then move the item among the
            // seen ones. For example, tapping A in [A unseen, B unseen, C seen] gives [B, A, C],
            // since the stable sort keeps A before C.
            holder.storyRing.setImageDrawable(new ColorDrawable(Color.GRAY));
            adapter.sortStories(adapter.stories);
            adapter.notifyDataSetChanged();

            Intent intent = new Intent(context, PinchZoom.class);
            intent.putExtra("image", item.image);
            context.startActivity(intent);
        }
    }

    /**
     * Sorts the given list in place and returns it. Click handling passes the adapter's own list,
     * so the displayed order changes.
     */
    public List<StoryItem> sortStories(List<StoryItem> items) {
        // Unseen stories first, seen stories last
        Collections.sort(items, new Comparator<StoryItem>() {
            @Override
            public int compare(StoryItem item1, StoryItem item2) {
                return cmp(item1.seen, item2.seen);
            }

            int cmp(boolean x, boolean y) {
                return (x ? 1 : 0) - (y ? 1 : 0);
            }
        });

        return items;
    }

    /**
     * Returning the position as the view type gives each position its own type, so a holder is
     * reused only at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
