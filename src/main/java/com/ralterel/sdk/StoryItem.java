package com.ralterel.sdk;

/**
 * One story of the home header strip.
 */
public class StoryItem {

    public String image;
    public String title;
    /**
     * The home tests expect opened stories greyed and moved last.
     */
    public boolean seen;
    public String id;

    public StoryItem(String image, String title, boolean seen, String id) {
        this.image = image;
        this.title = title;
        this.seen = seen;
        this.id = id;
    }
}
