package com.ralterel.sdk;

import android.text.Html;

/**
 * Turns the HTML that the site puts in titles into plain text.
 */
public class TextCleaner {

    /**
     * Decodes entities and drops tags, for example "A &amp; <b>B</b> " becomes "A & B".
     */
    public static String clean(String text) {
        // Legacy mode leaves blank lines around block tags, and trim removes this outer
        // whitespace.
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
