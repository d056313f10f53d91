/*
 * Shows one advert as a scrolling column built in code: title, image slider, text, a horizontal
 * row of related adverts and a report button, filled once the site's answer for the id arrives.
 * showAdvert fills the views from that answer, the report button opens a dialog listing the
 * reasons from resources, and sendReport posts a chosen reason together with the advert's id.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterel.sdk.ImageSliderAdapter;
import com.ralterel.sdk.RelatedAdvertiseAdapter;
import com.ralterel.sdk.RelatedItem;
import com.ralterel.sdk.ReportReasonAdapter;
import com.ralterel.sdk.TextCleaner;
import com.smarteist.autoimageslider.SliderView;
import com.tik4.app.charsoogh.utils.General;

import ir.cyklet.app.android.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One advert: title, gallery, text and related adverts from the site, and a button to report it.
 * Opened with a postId extra, or by a cyklet://advert/<id> link.
 */
public class ActivitySingleAdvertise extends Activity {

    String postId;
    TextView titleView, textView;
    SliderView sliderView;
    RecyclerView relatedRecycler;
    Button reportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = getIntent().getStringExtra("postId");
        if (postId == null && getIntent().getData() != null) {
            postId = getIntent().getData().getLastPathSegment();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(20);
        sliderView = new SliderView(this);
        textView = new TextView(this);
        relatedRecycler = new RecyclerView(this);
        relatedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        reportButton = new Button(this);
        reportButton.setText(R.string.report);
        reportButton.setOnClickListener(view -> showReportDialog());
        layout.addView(titleView);
        layout.addView(sliderView);
        layout.addView(textView);
        layout.addView(relatedRecycler);
        layout.addView(reportButton);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
        // showAdvert runs on the main thread after the request's own thread finishes, and gets
        // null when the request failed.
        General.callSite(this, "/advert?id=" + postId, null, this::showAdvert);
    }

    void showAdvert(JSONObject advert) {
        // A null answer or a missing key throws and is swallowed. Views filled before the failing
        // key keep their text, so an advert without a gallery still shows its title and text.
        try {
            titleView.setText(TextCleaner.clean(advert.getString("title")));
            textView.setText(TextCleaner.clean(advert.getString("content")));
            JSONArray gallery = advert.getJSONArray("gallery");
            List<String> galleryUrls = new ArrayList<String>();
            for (int i = 0; i < gallery.length(); i++) {
                galleryUrls.add(gallery.getString(i));
            }
            // The slider gets the gallery both as URL strings and as the raw array, together with
            // the advert's main image.
            sliderView.setSliderAdapter(new ImageSliderAdapter(this, galleryUrls, gallery, advert.getString("image")));
            sliderView.startAutoCycle();
            JSONArray related = advert.getJSONArray("related");
            List<RelatedItem> items = new ArrayList<RelatedItem>();
            for (int i = 0; i < related.length(); i++) {
                JSONObject item = related.getJSONObject(i);
                // Related titles are cleaned of HTML like the main title; id and image are kept as
                // the site sent them.
                items.add(new RelatedItem(item.getString("id"), TextCleaner.clean(item.getString("title")), item.getString("image")));
            }
            relatedRecycler.setAdapter(new RelatedAdvertiseAdapter(this, items));
        } catch (Exception e) {
        }
    }

    void showReportDialog() {
        Dialog dialog = new Dialog(this);
        RecyclerView reasonsRecycler = new RecyclerView(this);
        reasonsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // One row per reason string; the adapter gets the dialog and this activity along with the
        // list.
        List<String> reasons = Arrays.asList(getResources().getStringArray(R.array.report_reasons));
        reasonsRecycler.setAdapter(new ReportReasonAdapter(dialog, this, reasons));
        dialog.setContentView(reasonsRecycler);
        dialog.show();
    }

    /**
     * Sends the report of this advert to the site and shows the site's answer, or an error text.
     */
    public void sendReport(String reason) {
        // Both values are form-encoded, so a reason such as "Spam & scam" is sent as Spam+%26+scam
        // and does not split into another field.
        String form = "postId=" + URLEncoder.encode(postId, StandardCharsets.UTF_8)
                + "&reason=" + URLEncoder.encode(reason, StandardCharsets.UTF_8);
        // A non-null form makes callSite send a POST. A failed call shows the error string, and an
        // answer without a message shows an empty toast.
        General.callSite(this, "/report", form, answer -> Toast.makeText(this,
                answer == null ? getString(R.string.report_error) : answer.optString("message"),
                Toast.LENGTH_LONG).show());
    }
}
