package com.tik4.app.charsoogh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers shared by the adapters and screens.
 */
public class General {

    /**
     * For example, 8 dp is 16 px at density 2.
     */
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * True when the site's settings list the category among those that hide their price.
     */
    public static boolean isPriceHidden(Context context, String catId) {
        try {
            JSONArray categories = new JSONArray(AppSettings.getInstance(context).getHidePriceCategories());
            for (int i = 0; i < categories.length(); i++) {
                // Ids are compared as text, so a stored 7 and a stored "7" both match catId "7".
                if (categories.get(i).toString().equals(catId)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Unreadable stored text counts as no hidden categories.
        return false;
    }

    /**
     * Requests path from the site off the main thread, as a POST of form when it is not null.
     * done runs on the main thread with the JSON answer, or with null when the request failed or
     * the site refused it.
     */
    public static void callSite(Context context, String path, String form, Consumer<JSONObject> done) {
        // The site URL is read when the call is made, so a changed setting affects only later
        // calls.
        String url = AppSettings.getInstance(context).getSiteUrl() + path;
        // Results are posted to the main looper, so done runs on the UI thread whatever thread
        // called.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject answer = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (form != null) {
                    // Sending a body makes HttpURLConnection POST. Without a form the request is a
                    // GET.
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Any status other than 200, or a body that is not a JSON object, gives null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
            }
            // The lambda needs an effectively final copy.
            JSONObject result = answer;
            mainHandler.post(() -> done.accept(result));
        }).start();
    }

    /**
     * Handles one page of a list's items from the site.
     */
    public interface PageListener {
        /**
         * Adds the items of the answer to page number to the list; returns how many there were.
         */
        int onPage(int number, JSONObject answer) throws Exception;
    }

    /**
     * Fills a list from the site page by page: path + 1 at once, then the next page each time the
     * list's end is in view, until a page comes back empty.
     */
    public static void loadPages(RecyclerView list, String path, PageListener listener) {
        RecyclerView.OnScrollListener pager = new RecyclerView.OnScrollListener() {
            // These counters belong to this listener, so each list keeps its own.
            int page = 0;
            boolean loading, lastPage;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A request goes out only when the list cannot scroll further down, none is
                // pending and no empty page has come back.
                if (view.canScrollVertically(1) || loading || lastPage) {
                    return;
                }
                loading = true;
                callSite(list.getContext(), path + (page + 1), null, answer -> {
                    // This flag is cleared before the listener runs, so a throwing page does not
                    // block retries. page then stays unchanged, so the same page is asked for
                    // again.
                    loading = false;
                    try {
                        lastPage = listener.onPage(page + 1, answer) == 0;
                        page++;
                    } catch (Exception e) {
                    }
                });
            }
        };
        list.addOnScrollListener(pager);
        // This direct call asks for page 1 at once, since an empty list cannot scroll.
        pager.onScrolled(list, 0, 0);
    }
}
