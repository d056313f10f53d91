package com.ralterel.sdk;

/**
 * One banner of the home slider: its image and the link that a click opens.
 */
public class SliderImage {

    public String imageUrl;
    public String link;

    /**
     * Both values are kept exactly as the site sent them.
     */
    public SliderImage(String imageUrl, String link) {
        this.imageUrl = imageUrl;
        this.link = link;
    }
}
