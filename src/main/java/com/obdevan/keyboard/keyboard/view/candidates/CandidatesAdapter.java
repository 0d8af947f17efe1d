/*
 * Feeds a list of suggestions into CandidateViewHolder cells and reports taps through the single
 * listener handed to every holder. setData copies the incoming list and derives the text colour
 * and shadow from the theme. It calls notifyDataSetChanged only when the words or the theme object
 * differ from the last call. onBindViewHolder combines that stored state with the selection index
 * held by CandidateManager. setEnable hides all cells by reporting zero items while keeping the
 * stored list.
 */
package com.obdevan.keyboard.keyboard.view.candidates;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.Candidate;
import com.obdevan.keyboard.keyboard.CandidateManager;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CandidatesAdapter extends RecyclerView.Adapter<CandidateViewHolder> {
    /**
     * Listener for candidate selection.
     */
    public interface OnCandidateSelectListener {

        /**
         * To be invoked when user selects the candidate.
         *
         * @param index 선택된 후보의 인덱스.
         */
        void onCandidateSelected(int index, Candidate _candidateWord, int _searchCause);
    }

    @NonNull
    public final OnCandidateSelectListener mListener;

    /**
     * Black until a theme is applied through setData.
     */
    public int mTextColor = Color.BLACK;
    public int mSearchCauseBy = 0;
    /**
     * mIsAutoCorrectionOn is handed to bind as the flag that turns on misspelling decoration.
     */
    public boolean mIsAutoCorrectionOn, mIsExtends;
    public boolean mEnabled = true;
    public ShadowStyle mShadowPreference = null;
    public KbdThemeStyle mKbdTheme = null;
    public ArrayList<Candidate> mCandidates = new ArrayList<>();

    /**
     * Photo themes take the normal key text colour, and other themes take the header view's. A
     * null theme or any failure reading it yields black.
     */
    public static int getTextColorByTheme(KbdThemeStyle _kbdTheme){
        int textColor = Color.BLACK;
        try {
            if (_kbdTheme != null) {
                if (_kbdTheme.isPhotoTheme()) {
                    textColor = _kbdTheme.normalKey.textColor;
                }else{
                    textColor = _kbdTheme.headerView.textColor;
                }
            }
        } catch (Exception e) {
        }
        return textColor;
    }

    public final boolean isCandidatesChanged(List<Candidate> _oldItems, List<Candidate> _newItems) {
        // A null list on either side counts as unchanged, so setData with null candidates keeps
        // the current list instead of clearing it.
        if (_oldItems == null || _newItems == null)
            return false;
        if (_oldItems.size() != _newItems.size())
            return true;

        // Lists of the same size are compared word by word in order; for example, [a, b] against
        // [a, c] reports a change at index 1.
        for (int i = 0; i < _oldItems.size(); i++) {
            if (!_oldItems.get(i).getWord().equals(_newItems.get(i).getWord()))
                    return true;
        }
        return false;
    }

    public CandidatesAdapter(@NonNull OnCandidateSelectListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public CandidateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CandidateViewHolder.createViewHolder(parent, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CandidateViewHolder holder, int position) {
        boolean isSelected = false;
        try{
            // If the manager call fails, the cell is drawn unselected.
            isSelected = position == CandidateManager.getInstance().getCurrentSelectedCandidateIndex();
        }catch(Exception e){ }

        try {
            Candidate candidate = mCandidates.get(position);
            holder.bind(candidate, position, mTextColor, isSelected, mSearchCauseBy, mIsAutoCorrectionOn, mShadowPreference, mIsExtends);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if(!mEnabled)
            return 0;
        return mCandidates.size();
    }

    public int getTextColor()
    {
        return mTextColor;
    }

    public void setData(Context context, List<Candidate> candidates,
                 KbdThemeStyle _kbdTheme,int _searchCauseBy, boolean _isAutoCorrectionOn) {
        // Themes are compared by reference, so changes made inside the same theme object are not
        // noticed. The first non-null theme always differs from the initial null.
        boolean isThemeChanged = _kbdTheme!=mKbdTheme;
        final boolean isCandidatesChanged = isCandidatesChanged(mCandidates, candidates);
        if (isCandidatesChanged) {

            // The auto-correction flag and search cause are taken only when the words change. A
            // call with identical words but a new search cause keeps the old cause.
            mIsAutoCorrectionOn=_isAutoCorrectionOn;
            mSearchCauseBy = _searchCauseBy;
            // The elements are copied into mCandidates, so later changes to the caller's list are
            // not seen here.
            mCandidates.clear();
            final int size = (candidates == null) ? 0 : candidates.size();
            if ( size > 0) {
                mCandidates.addAll(candidates);
            }
        }

        if(isThemeChanged){
            mTextColor = getTextColorByTheme(_kbdTheme);
            try {
                // If this fails, mTextColor has already been updated, but mShadowPreference keeps
                // its earlier value.
                if (PrefUtil.getInstance(context).isEnableShadow(_kbdTheme)) {
                    mShadowPreference = KeyboardConfig.createInstance(context).mShadowForChar;
                }else{
                    mShadowPreference = null;
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        if (isCandidatesChanged || isThemeChanged){
            notifyDataSetChanged();
        }
        // Stored after the comparisons, so the next call compares against this theme.
        mKbdTheme=_kbdTheme;
    }

    public void setEnable(boolean _enable) {
        // Notifies only on a real change, so an unchanged state does not trigger a rebind.
        if (mEnabled != _enable) {
            mEnabled=_enable;
            notifyDataSetChanged();
        }
    }
}
