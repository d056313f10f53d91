/*
 * Stand-in for the image slider library, which no registry here serves: the members that the
 * app calls, written from its callers.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time; startAutoCycle() starts the pages cycling.
 */
public class SliderView extends FrameLayout {

    static final long CYCLE_MILLIS = 3000;

    private SliderViewAdapter<?> adapter;
    private int position;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            showPage(position + 1);
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    /**
     * Starts showing the next page every few seconds.
     */
    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_MILLIS);
    }

    private void showPage(int page) {
        removeAllViews();
        if (adapter.getCount() > 0) {
            position = page % adapter.getCount();
            addView(page(adapter, position));
        }
    }

    private <VH extends SliderViewAdapter.ViewHolder> View page(SliderViewAdapter<VH> adapter, int position) {
        VH holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
