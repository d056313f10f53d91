package com.tik4.app.charsoogh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tik4.app.charsoogh.AppTestBase;

import ir.cyklet.app.android.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivitySingleAdvertiseTest extends AppTestBase {

    ActivitySingleAdvertise open(Intent intent) throws Exception {
        ActivitySingleAdvertise activity = Robolectric.buildActivity(ActivitySingleAdvertise.class, intent).setup().get();
        // Loading is asynchronous, so open returns only after the title has text; advert "99" is
        // exempt, since the report-error case opens it without waiting for a title.
        await(() -> activity.titleView.length() > 0 || activity.postId.equals("99"));
        return activity;
    }

    ActivitySingleAdvertise open(String postId) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ActivitySingleAdvertise.class).putExtra("postId", postId));
    }

    /**
     * findViewHolderForAdapterPosition stays null until the row has been laid out and bound, so
     * the click waits for it first.
     */
    static void clickRow(RecyclerView list, int position) throws Exception {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * getNextStartedActivity pops the oldest recorded launch, so consecutive calls check
     * consecutive launches; the intent is returned so callers can read its extras.
     */
    Intent started(ActivitySingleAdvertise activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsEachAdvertWithItsGalleryAndRelatedAdverts() throws Exception {
        ActivitySingleAdvertise activity = open("1");
        assertEquals("Peugeot 206 & extras", activity.titleView.getText().toString());
        assertEquals(3, activity.relatedRecycler.getAdapter().getItemCount());
        activity.sliderView.getChildAt(0).performClick();
        assertEquals("0", started(activity, PinchZoom.class).getStringExtra("pos"));
        // The slider swaps its page every 3000 ms and keeps only the current page as its single
        // child, so after this idle child 0 is page 1 and the click reports pos "1".
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.sliderView.getChildAt(0).performClick();
        assertEquals("1", started(activity, PinchZoom.class).getStringExtra("pos"));

        activity = open("2");
        assertEquals("Waiter wanted \u2013 evenings", activity.titleView.getText().toString());
        clickRow(activity.relatedRecycler, 0);
        assertEquals("5", started(activity, ActivitySingleAdvertise.class).getStringExtra("postId"));
    }

    @Test
    public void emptyMainImageShowsThePlaceholder() throws Exception {
        ImageView page = open("3").sliderView.getChildAt(0).findViewById(R.id.imageView);
        assertEquals(0xffbdbdbd, loadedColor(page));
    }

    @Test
    public void appLinkOpensTheAdvertOfItsId() throws Exception {
        ActivitySingleAdvertise activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("cyklet://advert/2")));
        assertEquals("Waiter wanted \u2013 evenings", activity.titleView.getText().toString());
    }

    @Test
    public void reportSendsTheChosenReasonOrShowsTheErrorText() throws Exception {
        ActivitySingleAdvertise activity = open("1");
        activity.reportButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reason list is the first child of the dialog's content view; clicking row 1 must
        // send the "Sold or no longer available" reason checked in the site log below.
        RecyclerView reasons = (RecyclerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, reasons.getAdapter().getItemCount());
        clickRow(reasons, 1);
        assertFalse(dialog.isShowing());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("has been received"));
        assertTrue(siteLog().contains("report received: advert 1, reason: Sold or no longer available"));

        // Clearing the last toast makes the next await wait for the toast from this second report
        // rather than finding the first one.
        ShadowToast.reset();
        open("99").sendReport("Fraud or scam");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.report_error), ShadowToast.getTextOfLatestToast());
    }
}
