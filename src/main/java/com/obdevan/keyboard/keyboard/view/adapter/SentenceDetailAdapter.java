/*
 * A RecyclerView adapter that shows the sentences held by the shared SentenceStatus, one item per
 * sentence, reading the count and each sentence from it at bind time. Each item shows the writer's
 * nickname and its first letter, plus the content in a scroll view. It also shows either good and
 * bad counts in my-sentence mode or a report button otherwise. Views are looked up by resource
 * name through ResourceLoader. The report button opens a report screen for that sentence id and
 * logs an event.
 */
package com.obdevan.keyboard.keyboard.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.SentenceReoprtActivity;
import com.obdevan.keyboard.adapter.MatchParentAdapter;
import com.obdevan.keyboard.keyboard.sentence.SentenceStatus;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.ResourceLoader;

public class SentenceDetailAdapter extends MatchParentAdapter {
    public Context context;
    public ResourceLoader resourceLoader;
    public SentenceStatus sentenceStatus;

    public SentenceDetailAdapter(Context mContext) {
        this.context = mContext;
        resourceLoader = ResourceLoader.createInstance(mContext);
        // Stable ids are enabled while getItemId returns the position, so an item's id follows its
        // position, not its sentence.
        setHasStableIds(true);

        sentenceStatus = SentenceStatus.getInstance(context);
    }

    /**
     * Non-static so the constructor can use the outer adapter's resourceLoader to resolve view ids
     * by name.
     */
    public class SentenceDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView initialText = null;
        public TextView nameText = null;
        public TextView goodCountText = null;
        public TextView badCountText = null;
        public ScrollView contentScroll = null;
        public TextView contentText = null;
        public View reportView = null;
        public View countView = null;

        @SuppressLint("CutPasteId")
        public SentenceDetailViewHolder(final View itemView) {
            super(itemView);

            initialText = (TextView) itemView.findViewById(resourceLoader.id.get("tv_write_id_init"));
            nameText = (TextView) itemView.findViewById(resourceLoader.id.get("tv_write_id"));
            goodCountText = (TextView) itemView.findViewById(resourceLoader.id.get("tv_good_count"));
            badCountText = (TextView) itemView.findViewById(resourceLoader.id.get("tv_bad_count"));
            contentScroll = (ScrollView) itemView.findViewById(resourceLoader.id.get("sv_sentence_detail"));
            contentText = (TextView) itemView.findViewById(resourceLoader.id.get("tv_sentence_content"));
            reportView = itemView.findViewById(resourceLoader.id.get("ll_sentence_detail_item_report"));
            countView = itemView.findViewById(resourceLoader.id.get("ll_sentence_detail_item_count"));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;

        try {
            // Any failure while reading the count shows as an empty list.
            count = sentenceStatus.getSentenceCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SentenceDetailViewHolder.
        onBindViewHolder((SentenceDetailViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull final SentenceDetailViewHolder holder, int position) {
        try {
            Sentence sentence = sentenceStatus.getSentenceAt(position);

            if (sentence != null) {
                String nickname = sentence.nickname;
                // Empty nicknames fall back to Unknown, so charAt(0) below always has a character;
                // a nickname of abc shows a as its initial.
                if (TextUtils.isEmpty(nickname)) nickname = "Unknown";

                holder.initialText.setText(String.valueOf(nickname.charAt(0)));
                holder.nameText.setText(nickname);

                holder.contentText.setText(sentence.content);
                // Recycled holders keep their scroll position, so each bind returns the content to
                // the top.
                if (holder.contentScroll != null) holder.contentScroll.scrollTo(0, 0);

                if (sentenceStatus.isMySentenceMode()) {
                    holder.reportView.setVisibility(View.GONE);

                    holder.countView.setVisibility(View.VISIBLE);
                    holder.goodCountText.setText(String.valueOf(sentence.good));
                    holder.badCountText.setText(String.valueOf(sentence.bad));
                } else {
                    // Outside my-sentence mode the counts are hidden, and the report button
                    // appears only for a nonzero sentence id.
                    boolean isTempID = (sentence.id == 0);
                    holder.reportView.setVisibility(isTempID ? View.GONE : View.VISIBLE);

                    holder.countView.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind, so it captures this position's sentence
                // rather than one bound earlier to the same holder. It is set even while
                // reportView is hidden.
                holder.reportView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openReport(sentence.id);

                        EventLogger.getInstance(context).writeLog("CUBE_POPULAR_SENTENCE_신고");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public SentenceDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View root = resourceLoader.inflateLayout("libkbd_keyboard_sentence_detail_item", parent, false);
        return new SentenceDetailViewHolder(root);
    }

    public final void openReport(long sentenceId) {
        SentenceReoprtActivity.startActivity(context, sentenceId);
    }
}
