/*
 * Provides the base for a panel shown inside the keyboard overlay. It hands context, theme, header
 * text color and search state to its OverlayViewHolder, and loads layouts and strings through a
 * ResourceLoader built from that holder's context. Subclasses supply top, content and bottom views
 * and react in onSearchModeChanged, which runs once for each real change of the searchMode flag. A
 * button passed to setSearchButton asks the holder to enter search mode, and the holder's
 * search-key callbacks send a non-empty keyword to onSearchKeyword. Holder calls that throw are
 * caught and replaced by fallbacks: a null theme, black text, a recomputed size or false
 * visibility.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.view.KeyboardBodyContainer;
import com.obdevan.keyboard.keyboard.view.OverlayViewGroup;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.util.ResourceLoader;

public abstract class OverlayChild implements OverlayViewHolder.OnSearchKeyListener {
    public OverlayViewHolder overlayViewHolder;
    public ResourceLoader resourceLoader;
    public boolean searchMode;
    public View searchView;
    /**
     * Set by onShow and cleared by onHide. isShowing also requires the holder's view to report
     * shown, so true here alone does not mean visible.
     */
    public boolean shown = false;

    public OverlayChild(OverlayViewHolder viewHolder){
        this.overlayViewHolder = viewHolder;
        // This must run after overlayViewHolder is assigned, because getContext reads the holder.
        // Swapping the two lines would dereference a null holder.
        resourceLoader = ResourceLoader.createInstance(getContext());

    }

    public View createTopView() {
        return null;
    }

    public View createContentView() {
        return null;
    }

    public View createBottomView() {
        return null;
    }

    public void onSearchKeyword(String keyword) {
    }

    public View inflateLayout(String layoutName){
        return resourceLoader.inflateLayout(layoutName);
    }

    public Context getContext(){
        return overlayViewHolder.getContext();
    }

    @Override
    public void editSearchKeyword(){
        overlayViewHolder.setSearchResultOn(false);
    }

    public boolean isSearchMode(){
        return searchMode;
    }

    /**
     * A click asks the holder to enter search mode, passing the keyword from getSearchKeyword
     * (empty unless overridden) and this child. The view is kept so onThemeChanged can recolor it
     * later.
     */
    public void setSearchButton(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayViewHolder.setSearchMode(true, getSearchKeyword(), OverlayChild.this);
            }
        });

        searchView = view;
        updateTextColor();
    }

    private void updateTextColor(){
        try {
            // Only a TextView gets the header color. An image or other view kept as searchView is
            // left as it is.
            if( searchView != null && searchView instanceof TextView ){
                TextView tv = (TextView) searchView;
                tv.setTextColor(getHeaderTextColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSearchKeyword(){
        return "";
    }

    /**
     * The result state is turned off before the toast appears. The toast goes through the static
     * ImeCommon.mIme, and any exception from the string lookup or the toast call is printed and
     * ignored.
     */
    public void showNoSearchResultToast(){
        overlayViewHolder.setSearchResultOn(false);
        try {
            String toastMsg = resourceLoader.getString("libkbd_toast_no_search_result");
            ImeCommon.mIme.showToast(toastMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onThemeChanged(){
        updateTextColor();
    }

    public KbdThemeStyle getTheme(){
        try{
            return overlayViewHolder.getTheme();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Falls back to Color.BLACK when the holder call throws, so callers get a usable color.
     */
    public int getHeaderTextColor(){
        try{
            return overlayViewHolder.getHeaderTextColor();
        }catch (Exception e){
            return Color.BLACK;
        }
    }

    public abstract void onSearchModeChanged();

    /**
     * Prefers the size the OverlayViewGroup last measured. If the holder's view is not an
     * OverlayViewGroup, or the lookup throws, the size is recomputed from the stored keyboard size
     * level. That recomputation uses the activity found from the view as context, or this child's
     * context when that lookup also throws.
     */
    public Point getMeasuredKeyboardSize(){
        try{
            OverlayViewGroup viewGroup = (OverlayViewGroup)overlayViewHolder.getView();
            return viewGroup.mMesuredKeyboardSize;
        }catch (Exception e){
            int keyboardSizeLevel = PrefUtil.getInstance(getContext()).getKeyboardSizeLevel();
            Context context = null;
            try{
                context = KeyboardBodyContainer.getActivityFromView(overlayViewHolder.getView());
            }catch (Exception innerException){
                context = getContext();
            }

            return KeyboardBodyContainer.getNeedSizeOfKeyboard(context , keyboardSizeLevel);
        }
    }

    /**
     * The guard makes repeated calls do nothing, so onSearchModeChanged fires only on a
     * false-to-true change. onEndSearchMode mirrors this for true-to-false.
     */
    public void onStartSearchMode(){
        if( !isSearchMode() ) {
            searchMode = true;
            onSearchModeChanged();
        }
    }

    public void onEndSearchMode(){
        if( isSearchMode() ) {
            searchMode = false;
            onSearchModeChanged();
        }
    }

    /**
     * Any exception from the holder leaves the result false.
     */
    public boolean isShowing(){
        boolean showing = false;
        try{
            showing = shown && overlayViewHolder.isShown();
        }catch (Exception e){}
        return showing;
    }

    public void onShow(){
        shown = true;
    }

    public void onHide(){
        shown = false;
    }

    @Override
    public void onSearchKeyInputDone(String searchKey) {
        if( TextUtils.isEmpty(searchKey) ){
            overlayViewHolder.setSearchResultOn(false);
        }else{
            onSearchKeyword(searchKey);
        }
    }
}
