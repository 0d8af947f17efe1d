/*
 * Single-choice list of report reasons for a sentence, drawn as rows with a radio-style icon. The
 * constructor builds a ResourceLoader and then loads five localized strings by resource name. Each
 * bind installs a click listener that moves the shared selectedPosition and redraws the old and
 * new rows, and getSelectedReason reads the chosen text back out of the same list.
 */
package com.obdevan.keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SentenceReportReasonAdapter extends RecyclerView.Adapter<SentenceReportReasonAdapter.ReasonViewHolder> {
    public Context context;
    public List reasons;
    public ResourceLoader resourceLoader;
    /**
     * Index into reasons of the chosen row; -1 means nothing is chosen yet.
     */
    public int selectedPosition = -1;

    public class ReasonViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_item_sentence_reason_checked;
        public TextView tv_item_sentence_reason;

        @SuppressLint({"CutPasteId"})
        public ReasonViewHolder(View view) {
            super(view);
            // View ids are resolved by name through the outer adapter's resourceLoader, so holders
            // can only be created after the constructor has set it.
            this.tv_item_sentence_reason = (TextView) view.findViewById(SentenceReportReasonAdapter.this.resourceLoader.id.get("tv_item_sentence_reason"));
            this.iv_item_sentence_reason_checked = (ImageView) view.findViewById(SentenceReportReasonAdapter.this.resourceLoader.id.get("iv_item_sentence_reason_checked"));
        }
    }

    public SentenceReportReasonAdapter(Context context) {
        this.context = context;
        this.resourceLoader = ResourceLoader.createInstance(context);
        // Must run after resourceLoader is assigned, because every string is read through it.
        initReasons();
    }

    public final void initReasons() {
        this.reasons = new ArrayList();
        // The order of these five adds fixes each reason's position, which is the value stored in
        // selectedPosition and used by getSelectedReason.
        this.reasons.add(this.resourceLoader.getString("libkbd_sentence_report_reason_abusing"));
        this.reasons.add(this.resourceLoader.getString("libkbd_sentence_report_reason_cursing"));
        this.reasons.add(this.resourceLoader.getString("libkbd_sentence_report_reason_ad"));
        this.reasons.add(this.resourceLoader.getString("libthm_report_radio_adult"));
        this.reasons.add(this.resourceLoader.getString("libthm_report_radio_etc"));
    }

    /**
     * The listener captures the bind-time position i; it is reinstalled on every bind so a
     * recycled holder reports its current row.
     */
    public final void setItemClickListener(ReasonViewHolder reasonViewHolder, final int i) {
        reasonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows are rebound: moving from row 1 to row 3 redraws row 3 as activated and
                // row 1 as disabled.
                int previousPosition = SentenceReportReasonAdapter.this.selectedPosition;
                SentenceReportReasonAdapter.this.selectedPosition = i;
                SentenceReportReasonAdapter.this.notifyItemChanged(SentenceReportReasonAdapter.this.selectedPosition);
                SentenceReportReasonAdapter.this.notifyItemChanged(previousPosition);
            }
        });
    }

    public final void bindReasonText(ReasonViewHolder reasonViewHolder, int i) {
        String str = (String) this.reasons.get(i);
        // A null or empty string skips setText, leaving the TextView as it was.
        if (!TextUtils.isEmpty(str)) {
            reasonViewHolder.tv_item_sentence_reason.setText(str);
        }
    }

    public final void updateCheckedIcon(ReasonViewHolder reasonViewHolder, int i) {
        // Both the drawable and the tint are set on every bind, since a recycled holder still
        // carries the previous row's look.
        reasonViewHolder.iv_item_sentence_reason_checked.setImageDrawable(this.resourceLoader.getDrawable(i == this.selectedPosition ? "libthm_radio_activated" : "libthm_radio_disabled"));
        if (i == this.selectedPosition) {
            reasonViewHolder.iv_item_sentence_reason_checked.setColorFilter(this.resourceLoader.getColor("libthm_main_on_color"));
        } else {
            reasonViewHolder.iv_item_sentence_reason_checked.setColorFilter(this.resourceLoader.getColor("libthm_radio_button_disabled"));
        }
    }

    @Override
    public int getItemCount() {
        List list = this.reasons;
        // reasons is public and can be replaced, so a null list counts as zero items.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public String getSelectedReason() {
        // With no selection (-1) or an index past the list, get throws and the catch returns an
        // empty string instead.
        try {
            return (String) this.reasons.get(this.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ReasonViewHolder reasonViewHolder, int i) {
        // Listener, text, then icon: all three are redone per bind so no state leaks between
        // recycled rows.
        setItemClickListener(reasonViewHolder, i);
        bindReasonText(reasonViewHolder, i);
        updateCheckedIcon(reasonViewHolder, i);
    }

    @Override
    @NonNull
    @NotNull
    public ReasonViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new ReasonViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.resourceLoader.layout.get("libkbd_list_item_sentence_report_reason"), viewGroup, false));
    }
}
