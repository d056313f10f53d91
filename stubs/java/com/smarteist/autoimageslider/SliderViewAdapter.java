/*
 * Stand-in for the image slider library, which no registry here serves: the members that the
 * app calls, written from its callers.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the pages that a SliderView shows.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
