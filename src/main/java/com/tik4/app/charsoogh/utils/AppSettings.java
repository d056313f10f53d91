package com.tik4.app.charsoogh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The app's stored values: the site's settings, kept under the site's own keys, the cached home
 * answer and the story lists. Each getter falls back to a value that keeps the screens working.
 */
public class AppSettings {

    private final SharedPreferences preferences;

    /**
     * Every instance opens the same private preferences file, so a fresh one per call still sees
     * earlier writes.
     */
    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    private String get(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    private void set(String key, String value) {
        // apply writes to disk later, but readers see the value at once.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stores every key of the settings object that the site's home answer holds, as text.
     */
    public void setSettings(JSONObject settings) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values of any JSON type are stored as text, so 7 becomes "7", [7] becomes "[7]" and
            // JSON null becomes "null". Keys absent here keep their earlier values.
            editor.putString(key, String.valueOf(settings.opt(key)));
        }
        editor.apply();
    }

    public String getSiteUrl() {
        return get("site_url", "http://localhost:8080");
    }

    public String getPlaceholderImage() {
        return get("placeholder", getSiteUrl() + "/img/placeholder.png");
    }

    public String getFeaturedLabel() {
        return get("featured_label", "Featured");
    }

    /**
     * The theme colour as hex without the leading #.
     */
    public String getThemeColor() {
        return get("theme_color", "3f51b5");
    }

    public String getDateMode() {
        return get("date_mode", "normal");
    }

    public String getHideDate() {
        return get("hide_date", "off");
    }

    public String getCityId() {
        return get("city_id", "");
    }

    public String getCurrency() {
        return get("currency", "");
    }

    public String getNoPriceText() {
        return get("no_price_text", "Call");
    }

    public String getListLayout() {
        return get("list_layout", "main");
    }

    /**
     * The ids of the categories whose adverts hide their price, as a JSON array.
     */
    public String getHidePriceCategories() {
        // General.isPriceHidden parses this value. Text that is not an array there leaves every
        // price shown.
        return get("hide_price_cats", "[]");
    }

    public String getHomeData() {
        // This is the whole last home answer as JSON text, or {} when none was stored.
        return get("home_data", "{}");
    }

    public void setHomeData(String homeData) {
        set("home_data", homeData);
    }

    public String getSavedStories() {
        return get("saved_stories", "[]");
    }

    public void setSavedStories(String stories) {
        set("saved_stories", stories);
    }

    /**
     * A JSON object whose keys are the ids of the stories the user has opened.
     */
    public String getSeenStories() {
        return get("seen_stories", "{}");
    }

    public void setSeenStories(String stories) {
        set("seen_stories", stories);
    }
}
