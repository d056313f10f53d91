package com.ralterel.sdk;

/**
 * One related advert shown on the advert screen.
 */
public class RelatedItem {

    public String id;
    public String title;
    public String image;

    /**
     * The advert screen passes the title already cleaned of HTML.
     */
    public RelatedItem(String id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }
}
