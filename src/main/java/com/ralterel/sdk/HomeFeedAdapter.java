/*
 * Drives the home feed list: a header row built from cached home data and a banner list, followed
 * by advert rows read from a JSON array. For the header, the cached stories are compared with the
 * last saved set, and the seen record is reset when they differ. StoryItems are then built with
 * their seen flags, sorted with unseen first, and the StoryAdapter is handed to the host
 * MainActivity. Advert rows read many optional fields, each in its own try block, so one bad field
 * leaves the others bound. The list layout setting read in onCreateViewHolder decides the item
 * layout for every row, header included.
 */
package com.ralterel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;
import com.tik4.app.charsoogh.activity.ActivitySingleAdvertise;
import com.tik4.app.charsoogh.activity.MainActivity;
import com.tik4.app.charsoogh.utils.AppSettings;
import com.tik4.app.charsoogh.utils.General;
import com.tik4.app.charsoogh.utils.TextViewPlus;

import ir.cyklet.app.android.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for the home feed. Row 0 is a header holding the story strip and the banner
 * slider; every later row p shows the advert at index p - 1 of adverts.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.HomeViewHolder> {

    public Context context;
    public JSONArray adverts;
    /**
     * Rebuilt on every header bind, and passed to the host when context is a MainActivity.
     */
    public StoryAdapter storyAdapter;

    /**
     * Banner images for the header slider; an empty list hides the slider.
     */
    public List<SliderImage> sliderImageList;

    public class HomeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout dateLayout;
        public TextViewPlus priceTv, categoryTv, dateTv, titleTv;
        public ImageView imageView;
        public CardView priceCard, featuredCard;
        public TextViewPlus featuredTitle;

        public SliderView sliderView;
        public CardView cardItem, sliderCard;
        RecyclerView storyRecycler;
        public TextView districtTv;

        /**
         * Every row uses this one holder type, so it looks up both header and advert views. Views
         * missing from the chosen layout stay null.
         */
        public HomeViewHolder(View view) {
            super(view);
            priceTv = view.findViewById(R.id.price_tv);
            categoryTv = view.findViewById(R.id.cat_name);
            dateTv = view.findViewById(R.id.tarikh_tv);
            titleTv = view.findViewById(R.id.title_tv);
            imageView = view.findViewById(R.id.image_main);
            priceCard = view.findViewById(R.id.price_card);
            sliderView = view.findViewById(R.id.slider);
            cardItem = view.findViewById(R.id.card_item);
            sliderCard = view.findViewById(R.id.card_slider);
            districtTv = view.findViewById(R.id.district_name_tv);
            dateLayout = view.findViewById(R.id.ll_tarikh);
            storyRecycler = view.findViewById(R.id.story_recycler);
            // The featured card and its title exist only in some item layouts. When the card is
            // absent, both fields stay null, and the advert bind checks featuredCard before using
            // either.
            try {
                if (view.findViewById(R.id.featuredCard) != null) {
                    featuredCard = view.findViewById(R.id.featuredCard);
                    featuredTitle = view.findViewById(R.id.featured_title);
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Keeps the caller's array and list by reference; appendAdverts later writes into that same
     * array.
     */
    public HomeFeedAdapter(Context context, JSONArray adverts, List<SliderImage> sliderImages) {
        this.adverts = adverts;
        this.context = context;
        this.sliderImageList = sliderImages;
    }

    @Override
    public int getItemCount() {
        // position 0 is the header (stories and slider)
        return adverts.length() + 1;
    }

    /**
     * Appends in place to the current adverts array and redraws all rows. This redraw includes the
     * header, so it rebuilds the story adapter and the slider adapter.
     */
    public void appendAdverts(JSONArray newAdvs) throws JSONException {
        for (int n = 0; n < newAdvs.length(); n++) {
            adverts.put(newAdvs.get(n));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final HomeViewHolder holder, final int p) {
        // The header's stories come from the cached home data.
        if (p == 0) {
            // Reads the cached home data. If it cannot be parsed or has no "stories" array, the
            // outer catch hides the story strip.
            AppSettings appSettings = AppSettings.getInstance(context);
            String response = appSettings.getHomeData();
            try {
                JSONArray stories = new JSONObject(response).getJSONArray("stories");
                if (stories.length() > 0) {
                    String newStoriesData = stories.toString();

                    // The previously saved stories decide whether the seen record still applies.
                    // An unparsable saved value leaves an empty array, so the lengths differ and
                    // the new set is saved.
                    String lastStories = appSettings.getSavedStories();
                    JSONArray lastStoriesConverted = new JSONArray();

                    try {
                        lastStoriesConverted = new JSONArray(lastStories);
                    } catch (Exception e) {
                    }

                    try {
                        // The stories count as changed when the count differs or the first story's
                        // id differs, ignoring case. For example, saved ids [5,4] and new ids
                        // [6,5] differ at index 0 and reset the seen record. A change further down
                        // the list, with the same count and first id, keeps the record.
                        if (stories.length() != lastStoriesConverted.length() || (stories.length() > 0 && lastStoriesConverted.length() > 0 && !stories.getJSONObject(0).get("id").toString().equalsIgnoreCase(lastStoriesConverted.getJSONObject(0).get("id").toString()))) {
                            appSettings.setSavedStories(newStoriesData);
                            appSettings.setSeenStories(new JSONObject().toString()); // stories changed, reset seen list
                        }
                    } catch (Exception e) {
                    }
                    // The seen record is a JSON object keyed by story id. If it cannot be parsed,
                    // every story counts as unseen.
                    JSONObject watchedStories = new JSONObject();
                    List<StoryItem> items = new ArrayList<StoryItem>();
                    try {
                        watchedStories = new JSONObject(appSettings.getSeenStories());
                    } catch (Exception e) {
                    }
                    // A story missing "image", "title" or "id" is skipped rather than ending the
                    // loop.
                    for (int i = 0; i < stories.length(); i++) {
                        try {
                            JSONObject s = stories.getJSONObject(i);

                            // isNull is true when the id is absent from the seen object.
                            boolean isUnseen = watchedStories.isNull(s.get("id").toString());
                            // Passes !isUnseen, so an id present in the seen record gives true for
                            // that argument.
                            items.add(new StoryItem(s.get("image").toString(), s.get("title").toString(), !isUnseen, s.get("id").toString()));
                        } catch (Exception e) {

                        }
                    }
                    // items can be empty even when stories is not, if every entry failed to parse;
                    // the strip is then hidden.
                    if (items.size() > 0) {
                        // Sorting happens before the adapter is built, so the strip opens with the
                        // unseen stories.
                        items = sortUnseenFirst(items);
                        storyAdapter = new StoryAdapter(context, items);
                        holder.storyRecycler.setVisibility(View.VISIBLE);
                        holder.storyRecycler.setAdapter(storyAdapter);
                        try {
                            // Registers the new adapter with the host only when context is a
                            // MainActivity.
                            if (context instanceof MainActivity) {

                                ((MainActivity) context).setStoryAdapter(storyAdapter);
                            }
                        } catch (Exception e) {

                        }
                        // A horizontal LinearLayoutManager is set again on each header bind, after
                        // the adapter.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        holder.storyRecycler.setLayoutManager(layoutManager);
                    } else {
                        holder.storyRecycler.setVisibility(View.GONE);
                    }
                } else {
                    holder.storyRecycler.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                holder.storyRecycler.setVisibility(View.GONE);
            }

            // Holders are recycled between the header and advert rows, so the header shows the
            // slider card and hides the advert card here. Advert rows undo this in the else
            // branch.
            holder.sliderCard.setVisibility(View.VISIBLE);
            holder.sliderView.setVisibility(View.VISIBLE);
            holder.cardItem.setVisibility(View.GONE);
            // Built from the current banner list on every header bind, even when that list is
            // empty.
            ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(context, sliderImageList);

            if (sliderImageList.size() > 0) {

                // Converts 5 dp to pixels for all four margins of the slider card.
                int margin = (int) General.dpToPx(context, 5);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(margin, margin, margin, margin);
                holder.sliderCard.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
                holder.sliderView.setVisibility(View.VISIBLE);
                holder.sliderView.setSliderAdapter(sliderAdapter);
                holder.sliderView.startAutoCycle();

                // The slider is half the screen width tall; on a 1080 px wide screen that is 540
                // px.
                float width = context.getResources().getDisplayMetrics().widthPixels;
                float height = width / 2;

                holder.sliderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height));

            } else {
                // With no banners, the slider is hidden and the card keeps only a 1 px top margin.
                holder.sliderView.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(0, 1, 0, 0);
                holder.sliderCard.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

            }
        } else {
            //Not Header
            holder.storyRecycler.setVisibility(View.GONE);
            // Reverses the header's visibility changes on a recycled holder.
            holder.sliderCard.setVisibility(View.GONE);
            holder.cardItem.setVisibility(View.VISIBLE);
            try {
                // Uses a new AppSettings for each advert bind, unlike the getInstance call used
                // for the header.
                AppSettings appSettings = new AppSettings(context);
                // Row p maps to advert p - 1. If that element is not an object or has no "id", the
                // whole advert bind stops, including setting the click listener.
                final JSONObject advert = adverts.getJSONObject(p - 1);
                final String id = advert.get("id").toString();

                try {
                    String title = advert.get("title").toString();
                    title = TextCleaner.clean(title);
                    holder.titleTv.setText(title);

                } catch (Exception e) {

                }
                try {
                    String image = advert.get("image").toString();
                    // An empty image string uses the placeholder with a 400 by 300 resize; a real
                    // URL loads with default options.
                    if (image.equalsIgnoreCase("")) {
                        ImageRequest<Drawable> req = ImageLoader.with(context).load(
                                new AppSettings(context).getPlaceholderImage());
                        req.apply(new ImageOptions().resize(400, 300));
                        req.into(holder.imageView);
                    } else {
                        ImageRequest<Drawable> req = ImageLoader.with(context).load(
                                image);
                        req.apply(new ImageOptions());
                        req.into(holder.imageView);

                    }
                } catch (Exception e) {

                }
                try {
                    // Only layouts that have a featured card take part. A "featured" value equal
                    // to "true", ignoring case, shows the card with the configured label and theme
                    // color.
                    if (holder.featuredCard != null) {
                        String featured = advert.get("featured").toString();
                        if (featured.equalsIgnoreCase("true")) {
                            holder.featuredCard.setVisibility(View.VISIBLE);

                            holder.featuredTitle.setText(appSettings.getFeaturedLabel());
                            // The theme color is joined after "#" because Color.parseColor needs
                            // the prefix. A value it rejects throws into the catch, so the card
                            // keeps the visibility just set.
                            holder.featuredCard.setCardBackgroundColor(Color.parseColor("#" + appSettings.getThemeColor()));
                        } else {
                            holder.featuredCard.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {

                }
                try {
                    String cat = advert.get("cat").toString();
                    holder.categoryTv.setText(cat);

                } catch (Exception e) {

                }


                try {
                    // Date mode "normal" shows the raw "date" field; any other mode shows
                    // "human_diff".
                    if (appSettings.getDateMode().equalsIgnoreCase("normal")) {
                        String date = advert.get("date").toString();
                        holder.dateTv.setText(date);

                    } else {
                        String date = advert.get("human_diff").toString();
                        holder.dateTv.setText(date);
                    }
                } catch (Exception e) {

                }
                try {
                    // "on" hides the date layout. The else branch is needed because a recycled row
                    // may have had it hidden.
                    if (appSettings.getHideDate().equalsIgnoreCase("on")) {
                        holder.dateLayout.setVisibility(View.GONE);
                    } else {
                        holder.dateLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
                try {

                    // Joins the names of the advert's city categories, skipping any whose term_id
                    // equals the selected city id, separated by a spaced Arabic comma. For
                    // example, categories 3, 7 and 9 with city 7 selected give "name3 ، name9".
                    if (holder.districtTv != null) {
                        JSONArray cityCategories = advert.getJSONArray("city_categories");
                        String districts = "";
                        for (int k = 0; k < cityCategories.length(); k++) {
                            JSONObject city = cityCategories.getJSONObject(k);
                            // skip the currently selected city itself
                            if (!city.get("term_id").toString().equalsIgnoreCase(appSettings.getCityId())) {
                                if (districts.length() == 0) {

                                    districts = districts + city.get("name").toString();
                                } else {
                                    districts = districts + " \u060c " + city.get("name").toString();

                                }
                            }
                        }
                        // An empty result (no categories, or only the selected city) hides the
                        // district line.
                        if (districts.length() > 0) {

                            holder.districtTv.setVisibility(View.VISIBLE);
                            holder.districtTv.setText(districts);

                        } else {
                            holder.districtTv.setVisibility(View.GONE);

                        }
                    }

                } catch (Exception e) {
                    // A missing or malformed city_categories also hides the district line.
                    if (holder.districtTv != null) {
                        holder.districtTv.setVisibility(View.GONE);
                    }
                }
                try {
                    String price = advert.get("price").toString();
                    // "0", an empty string and "null" all count as no price and show the
                    // configured no-price text.
                    if (!price.equalsIgnoreCase("0") && !price.equalsIgnoreCase("") && !price.equalsIgnoreCase("null")) {
                        try {

                            // A whole-number price gets grouping separators for the default
                            // locale; for example, "1500000" becomes "1,500,000" in an English
                            // locale. A value that is not a long keeps its raw text, followed by
                            // the currency.
                            price = String.format("%,d", BigInteger.valueOf(Long.parseLong(price)));
                            holder.priceTv.setText(price + " " + appSettings.getCurrency());
                        } catch (Exception e) {
                            holder.priceTv.setText(price + " " + appSettings.getCurrency());

                        }

                    } else {
                        holder.priceTv.setText(appSettings.getNoPriceText());
                    }
                } catch (Exception e) {

                }

                try {
                    String catId = advert.get("cat_id").toString();
                    // INVISIBLE rather than GONE keeps the price card's space in the row layout.
                    boolean hidePrice = General.isPriceHidden(context, catId);
                    if (hidePrice) {
                        holder.priceCard.setVisibility(View.INVISIBLE);
                    } else {
                        holder.priceCard.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {

                }
                // Opens the single advert screen with this advert's id as "postId".
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,
                                ActivitySingleAdvertise.class);
                        intent.putExtra("postId", id);
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {

            }

        }


    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reads the list layout setting each time a holder is created. "small" and "pro" pick
        // their own layouts, and any other value picks the main one. Holders that already exist
        // keep the layout they were created with.
        String layoutType = AppSettings.getInstance(context).getListLayout();

        if (layoutType.equalsIgnoreCase("small")) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_small, parent, false);
            return new HomeViewHolder(view);

        } else if (layoutType.equalsIgnoreCase("pro")) {

            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_pro, parent, false);
            return new HomeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_main, parent, false);
            return new HomeViewHolder(view);
        }

    }

    /**
     * Sorts in place and returns the same list. Collections.sort is stable, so stories keep their
     * order inside the unseen group and the seen group. For example, [A seen, B unseen, C unseen]
     * becomes [B, C, A].
     */
    List<StoryItem> sortUnseenFirst(List<StoryItem> items) {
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
     * Swaps in a new array and redraws every row; later appendAdverts calls add to this new array.
     */
    public void replaceAdverts(JSONArray adverts) {
        this.adverts = adverts;
        notifyDataSetChanged();
    }

}
