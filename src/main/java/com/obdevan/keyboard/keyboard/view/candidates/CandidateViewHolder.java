/*
 * Holds and styles one suggestion cell in a RecyclerView list. createViewHolder inflates the cell
 * layout, which ResourceLoader looks up by name, and the constructor finds the text view and the
 * padding container once. bind stores the position, candidate and search cause in public fields,
 * then sets colour, font, shadow, misspelling marks, text size and padding. The click listener
 * reads those fields when the cell is tapped, so it reports whatever the latest bind stored.
 * Holders are recycled, so bind resets every style it may have set for an earlier item before it
 * applies new ones.
 */
package com.obdevan.keyboard.keyboard.view.candidates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.keyboard.Candidate;
import com.obdevan.keyboard.keyboard.CandidateManager;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.view.FontTextView;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

public class CandidateViewHolder extends RecyclerView.ViewHolder {
    public FontTextView textView;
    public Candidate candidateWord;

    /**
     * Stays -1 until the first bind, so a click before binding reports index -1.
     */
    public int position = -1;
    public int searchCause = 0;
    public View containerView;

    public static int getCandidateViewLayoutId(Context context) {
        ResourceLoader loader = ResourceLoader.createInstance(context);
        return loader.layout.get("libkbd_list_item_candidate");
    }

    public static CandidateViewHolder createViewHolder(ViewGroup parent, CandidatesAdapter.OnCandidateSelectListener listener) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(getCandidateViewLayoutId(context), parent, false);
        return new CandidateViewHolder(itemView, listener);
    }

    public CandidateViewHolder(View itemView, final CandidatesAdapter.OnCandidateSelectListener listener) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The values are read through the static accessors at tap time, not captured
                    // here, because the same holder is rebound to other candidates as the list
                    // scrolls.
                    listener.onCandidateSelected(getPosition(CandidateViewHolder.this), getCandidateWord(CandidateViewHolder.this), getSearchCause(CandidateViewHolder.this));
                }
            }
        });
        ResourceLoader loader = ResourceLoader.createInstance(itemView.getContext());
        textView = (FontTextView) loader.findViewById(itemView, "candidateTextView");
        // The padding of this container is set again on every bind.
        containerView = itemView.findViewById(ViewIds.candiDateItemContainer);
    }

    // Inverts the RGB channels and keeps the alpha channel.
    public static int invertColor(int color)
    {
        // Worked example: 0xFF102030 splits into a=0xFF, r=0x10, g=0x20, b=0x30 and comes back as
        // 0xFFEFDFCF.
        int a = 0xff & (color>>24);
        int r = 0xff & (color>>16);
        int g = 0xff & (color>>8);
        int b = 0xff & (0xff & color);

        return
                (a<<24) |
                        ((0xff & (255-r))<<16) |
                        ((0xff & (255-g))<<8) |
                        (0xff & (255-b));
    }

    /**
     * Looks the text view up by name on each call, so it works on any view inflated from the
     * candidate layout, not only on a bound holder. Its (View, String) shape matches
     * FlowTextLayoutManager.TextViewBinder.bindData.
     */
    public static void setTextInView(View view, String text)
    {
        ResourceLoader loader = ResourceLoader.createInstance(view.getContext());
        TextView textView = (FontTextView)loader.findViewById(view, "candidateTextView");
        if(textView!=null)
        {
            textView.setText(text);
        }
    }

    public void bind(Candidate candidate, int position, int textColor, boolean isSelected, int searchCauseBy, boolean drawCandidatesMisspelled, ShadowStyle shadowStyle, boolean isExtendView) {
        this.position = position;
        this.candidateWord = candidate;
        this.searchCause = searchCauseBy;

        // A selected cell is filled with the inverse of the text colour; for example, black text
        // gets a white fill. Unselected cells are set transparent so a recycled holder does not
        // keep an old highlight.
        itemView.setBackgroundColor(isSelected? invertColor(textColor) :Color.TRANSPARENT);

        FontTextView textView = this.textView;
        textView.setTextColor(textColor);
        textView.setText(candidate.getWord());
        // A failing font lookup is ignored, and the view keeps whatever typeface it had.
        try{
            Typeface typeface = KBDFontManager.getInstance(textView.getContext()).getCurrentTypface();
            textView.setTypeface(typeface);
        }catch(Exception e){ }

        try{
            GraphicsUtil.setShadowTextView(shadowStyle, textView);
        }catch(Exception e){ }

        // The adapter passes its auto-correction flag here.
        if (drawCandidatesMisspelled) {
            try {
                int firstMisspelledCorrectionIndex = CandidateManager.getInstance().candidatesContext.getValue().getFirstMistypeCorrectionCandidateIndex();
                boolean isFirstMisspelled = firstMisspelledCorrectionIndex == position;
                boolean isMistypedByUser = candidate.isMistypeByUser();
                // Underline, fake bold and the parent background are cleared first, so decorations
                // from a previously bound candidate do not carry over.
                textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                textView.setPaintFlags(textView.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));
                LinearLayout linearLayout = (LinearLayout) textView.getParent();
                if (linearLayout != null)
                    linearLayout.setBackground(null);

                // A candidate the user mistyped is underlined, and this takes precedence over the
                // first-correction styling even when both apply.
                if (isMistypedByUser) {
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if (isFirstMisspelled){
                    // The cell whose position equals the index CandidateManager reports as the
                    // first mistype correction gets bold text and a tinted background.
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                    if (linearLayout != null) {
                        ResourceLoader loader = ResourceLoader.createInstance(textView.getContext());
                        // mutate() gives this cell its own drawable state, so tinting it does not
                        // change other users of the same resource.
                        Drawable bg = loader.getDrawable("libkbd_bg_candidate_mistype").mutate();
                        GraphicsUtil.setImageColor(bg, GraphicsUtil.makeAlphaColor(textColor, 1.0f));
                        linearLayout.setBackground(bg);
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            // Performs the same reset as the decorated path in one step. The instanceof check
            // avoids the cast failure that the other branch catches.
            textView.setPaintFlags(textView.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG));
            if (textView.getParent() instanceof LinearLayout)
                ((LinearLayout) textView.getParent()).setBackground(null);
        }
        // Size level 2 maps to 16dp text, any lower level to 15dp and any higher level to 19dp.
        int level = PrefUtil.getInstance(itemView.getContext()).getKeyboardSizeLevel(true);
        if(level==2) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }else if(level<2){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        }

        int paddingLR = GraphicsUtil.dpToPixel(textView.getContext(), 10);
        int paddingTB = GraphicsUtil.dpToPixel(textView.getContext(), 5);
        // With the toolbar enabled, the first cell of a non-extended view drops its left padding.
        // Every other cell gets 10dp left and right and 5dp top and bottom, converted to pixels.
        if(PrefUtil.getInstance(textView.getContext()).isKeyboardToolbarEnabled() && position == 0 && !isExtendView){
            containerView.setPadding(0, paddingTB, paddingLR, paddingTB);
        }else {
            containerView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        }
    }

    /**
     * These static readers are used by the click listener to fetch the fields stored by the latest
     * bind.
     */
    public static int getPosition(CandidateViewHolder candidateViewHolder){
        return candidateViewHolder.position;
    }

    public static Candidate getCandidateWord(CandidateViewHolder candidateViewHolder){
        return candidateViewHolder.candidateWord;
    }

    public static int getSearchCause(CandidateViewHolder candidateViewHolder){
        return candidateViewHolder.searchCause;
    }
}
