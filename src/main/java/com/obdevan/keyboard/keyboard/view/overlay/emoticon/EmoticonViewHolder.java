/*
 * Binds one emoji key in a grid, either as a text label or, when the inflated root is an
 * ImageView, as a drawable. bind stores the emoji variants, position, font size and current skin
 * tone in fields. The click and long-click listeners read those fields when the event happens, so
 * they always act on the current binding. A tap reports the variants and skin tone to
 * OnEmoticonClickListener. A long press on a key with more than one variant reports its bounds so
 * the caller can offer a choice.
 */
package com.obdevan.keyboard.keyboard.view.overlay.emoticon;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.data.EmojiDataSet;
import com.obdevan.keyboard.keyboard.view.EmojiKeyView;
import com.obdevan.keyboard.keyboard.view.MultiEmjiDrawable;
import com.obdevan.keyboard.util.CircleDrawable;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.VibeOnClickListener;

import java.util.List;

public class EmoticonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only set in image mode; bind resets it to null, so in text mode the click reports a space
     * count of 0.
     */
    public MultiEmjiDrawable emojiDrawable;
    public boolean imageMode = false;
    public TextView textView = null;
    public View indicatorView = null;
    public List emojiList;
    public int position;
    public int skinTone = 0;
    public float fontSize = 0;
    public OnEmoticonClickListener clickListener;

    public EmoticonViewHolder(final View itemView, OnEmoticonClickListener pKeyHandler) {
        super(itemView);

        ResourceLoader RL = ResourceLoader.createInstance(itemView.getContext());
        // The mode is fixed per holder by the root view type, so a holder never switches between
        // text and image.
        imageMode = itemView instanceof ImageView;

        textView = itemView.findViewById(RL.id.get("emojiKeyView"));
        indicatorView = itemView.findViewById(RL.id.get("multipleIndicatorView"));

        clickListener = pKeyHandler;

        this.itemView.setOnClickListener(new VibeOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                if (clickListener != null) {
                    int spaceCount = 0;
                    if(emojiDrawable != null) {
                        spaceCount = emojiDrawable.getSpaceCountForCenter();
                    }
                    // Passes the whole variant list, not only the shown one, together with the
                    // tone in force at bind time.
                    clickListener.onEmoticonClick(emojiList, skinTone, spaceCount);
                }
            }
        });
    }

    public static EmoticonViewHolder createHolder(Context context, int keyWidth, int keyHeight, int fontColor, OnEmoticonClickListener pKeyHandler, int viewType) {
        View view = null;
        ResourceLoader RL = ResourceLoader.createInstance(context);

        view = RL.inflateLayout("libkbd_list_item_emoji_key");

        EmojiKeyView emojiKeyView = (EmojiKeyView)view.findViewById(RL.id.get("emojiKeyView"));
        emojiKeyView.setDefaultSize(keyWidth, keyHeight);
        emojiKeyView.setGravity(Gravity.CENTER);
        emojiKeyView.setBackgroundResource(RL.drawable.get("libkbd_bg_key_emoji"));
        emojiKeyView.setAlpha(1);
        emojiKeyView.setTextColor(fontColor);
        // indicator uses the font color at half its alpha
        view.findViewById(RL.id.get("multipleIndicatorView")).setBackground(new CircleDrawable((fontColor & 0x00FFFFFF) | ((((fontColor>>25) & 0x7F)<<24))));
        return new EmoticonViewHolder(view, pKeyHandler);
    }

    public void bind(final List<String> emoticon, int position, float fontSize) {
        this.position = position;
        emojiList = emoticon;
        emojiDrawable = null;
        this.fontSize = fontSize;

        // Falls back to tone 0 when EmojiDataSet has not been created.
        skinTone = 0;

        if(EmojiDataSet.singleton != null) {
            skinTone = EmojiDataSet.singleton.getCurrentSkinTone();
        }

        // Both views are made visible first, so a recycled holder does not keep a hidden state;
        // text mode then hides the indicator again if needed.
        if(textView != null)
            textView.setVisibility(View.VISIBLE);
        if(indicatorView != null)
            indicatorView.setVisibility(View.VISIBLE);


        if(!imageMode) {
            if (textView != null) {
                textView.setText(EmojiDataSet.getEmojiStringWithSkintone(emojiList, skinTone));

                // A font size of 0 or less keeps the size the label already has.
                if(fontSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                }
            }

            // The indicator shows only for keys with more than one variant, matching the
            // long-press rule below.
            if(indicatorView != null)
                indicatorView.setVisibility(CommonUtil.countOf(emojiList) <= 1 ? View.GONE : View.VISIBLE);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false for single-variant keys leaves the press unconsumed.
                    if(emojiList.size() > 1) {
                        int[] pp = new int[2];
                        view.getLocationOnScreen(pp);

                        int xx = pp[0];
                        // x is the position on screen, while y is the view's position in its
                        // parent minus its scroll.
                        int yy = (int)(view.getY() - view.getScrollY());

                        if (clickListener != null) {
                            clickListener.onEmoticonLongClick(itemView, emojiList, EmoticonViewHolder.this.position, new Rect(xx, yy, xx + view.getWidth(), yy + view.getHeight()), EmoticonViewHolder.this.fontSize);
                        }

                        return true;
                    }

                    return false;
                }
            });

        } else {
            ImageView iv = (ImageView)itemView;

            try {
                // If the drawable cannot be built, the image is set to null and the key shows
                // nothing.
                emojiDrawable = new MultiEmjiDrawable(emoticon.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }

            iv.setImageDrawable(emojiDrawable);
        }
    }
}
