/*
 * Shows report reasons as a list inside a dialog. Tapping one dismisses the dialog and passes the
 * reason text to sendReport on the host ActivitySingleAdvertise. The context passed in must be
 * that activity, because the click handler casts it.
 */
package com.ralterel.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tik4.app.charsoogh.activity.ActivitySingleAdvertise;

import ir.cyklet.app.android.R;

import java.util.List;

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ReportReasonViewHolder> {

    Context context;
    List<String> reasons;
    Dialog dialog;

    public ReportReasonAdapter(Dialog dialog, Context context, List<String> reasons) {
        this.context = context;
        this.dialog = dialog;
        this.reasons = reasons;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public void onBindViewHolder(ReportReasonViewHolder holder, int p) {
        holder.titleView.setText(reasons.get(p));
        // The listener captures the bind position and reads reasons.get(p) when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the report is sent; a context of any other type
                // fails the cast with ClassCastException.
                dialog.dismiss();
                ((ActivitySingleAdvertise) context).sendReport(reasons.get(p));
            }
        });
    }

    @Override
    public ReportReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.single_report_item, parent, false);
        return new ReportReasonViewHolder(view);
    }

    public class ReportReasonViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ReportReasonViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }

    }

}
