/*
 * Turns the fragment_theme_photo layout into a typed handle. Inflate builds the tree from that
 * layout and passes its root to bind. Bind looks up twenty-four child views by id in a fixed order
 * and stores them, with the LinearLayout root, in final fields. The constructor is private and
 * bind stops at the first missing id, so every instance holds all twenty-four views and none is
 * null. Callers get the whole tree from getRoot() and reach each child through its field instead
 * of calling findViewById.
 */
package com.jalvano.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvano.feature.R;

/**
 * Binds fragment_theme_photo: a LinearLayout root with the views llRoot, listview, rlThemePhotoSearchResultText, rlThemePhotoSearchResultCheckbox, rgThemePhotoSearchResult, rbThemePhotoSearchResultAll, rbThemePhotoSearchResultPhoto, rbThemePhotoSearchResultGif, tvThemePhotoSearchResultText, tvThemePhotoCleanWebCircumstances, llThemePhotoSuggestProhibitedWord, tvThemePhotoSuggestProhibitedWord, cvThemePhotoSuggestProhibitedWord, keywordContainer, rlKeyword, tvKeyword, ivKeyword, tvNumber, rlKeywordMore, ivFloatingGoTop, rlPromotion, vpPromotion, tvPromotionCount, ivMore.
 */
public final class FragmentThemePhotoBinding implements ViewBinding {
    /**
     * Set only by the private constructor, so it is always the view bind was given, and getRoot
     * returns it unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The lookup for ll_root searches under rootView, so this is a nested LinearLayout, not the
     * root itself.
     */
    @NonNull
    public final LinearLayout llRoot;

    /**
     * This field is typed RecyclerView, while dialog_keyword_list binds the same id name to a
     * ListView, so the two fields are not interchangeable.
     */
    @NonNull
    public final RecyclerView listview;

    @NonNull
    public final RelativeLayout rlThemePhotoSearchResultText;

    @NonNull
    public final RelativeLayout rlThemePhotoSearchResultCheckbox;

    /**
     * The group and the three RadioButtons below are each looked up separately by id. The binding
     * therefore holds direct references to every button, wherever they sit in the tree.
     */
    @NonNull
    public final RadioGroup rgThemePhotoSearchResult;

    @NonNull
    public final RadioButton rbThemePhotoSearchResultAll;

    @NonNull
    public final RadioButton rbThemePhotoSearchResultPhoto;

    @NonNull
    public final RadioButton rbThemePhotoSearchResultGif;

    @NonNull
    public final TextView tvThemePhotoSearchResultText;

    @NonNull
    public final TextView tvThemePhotoCleanWebCircumstances;

    @NonNull
    public final LinearLayout llThemePhotoSuggestProhibitedWord;

    @NonNull
    public final TextView tvThemePhotoSuggestProhibitedWord;

    @NonNull
    public final CardView cvThemePhotoSuggestProhibitedWord;

    @NonNull
    public final FrameLayout keywordContainer;

    @NonNull
    public final RelativeLayout rlKeyword;

    @NonNull
    public final TextView tvKeyword;

    @NonNull
    public final ImageView ivKeyword;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final RelativeLayout rlKeywordMore;

    @NonNull
    public final ImageView ivFloatingGoTop;

    @NonNull
    public final RelativeLayout rlPromotion;

    @NonNull
    public final ViewPager2 vpPromotion;

    @NonNull
    public final TextView tvPromotionCount;

    @NonNull
    public final ImageView ivMore;

    /**
     * Only bind calls this, after every lookup has succeeded. The parameter order must match the
     * argument order in bind; a reordering there would silently swap views of the same type, such
     * as two RelativeLayouts.
     */
    private FragmentThemePhotoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot, @NonNull RecyclerView listview, @NonNull RelativeLayout rlThemePhotoSearchResultText, @NonNull RelativeLayout rlThemePhotoSearchResultCheckbox, @NonNull RadioGroup rgThemePhotoSearchResult, @NonNull RadioButton rbThemePhotoSearchResultAll, @NonNull RadioButton rbThemePhotoSearchResultPhoto, @NonNull RadioButton rbThemePhotoSearchResultGif, @NonNull TextView tvThemePhotoSearchResultText, @NonNull TextView tvThemePhotoCleanWebCircumstances, @NonNull LinearLayout llThemePhotoSuggestProhibitedWord, @NonNull TextView tvThemePhotoSuggestProhibitedWord, @NonNull CardView cvThemePhotoSuggestProhibitedWord, @NonNull FrameLayout keywordContainer, @NonNull RelativeLayout rlKeyword, @NonNull TextView tvKeyword, @NonNull ImageView ivKeyword, @NonNull TextView tvNumber, @NonNull RelativeLayout rlKeywordMore, @NonNull ImageView ivFloatingGoTop, @NonNull RelativeLayout rlPromotion, @NonNull ViewPager2 vpPromotion, @NonNull TextView tvPromotionCount, @NonNull ImageView ivMore) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.listview = listview;
        this.rlThemePhotoSearchResultText = rlThemePhotoSearchResultText;
        this.rlThemePhotoSearchResultCheckbox = rlThemePhotoSearchResultCheckbox;
        this.rgThemePhotoSearchResult = rgThemePhotoSearchResult;
        this.rbThemePhotoSearchResultAll = rbThemePhotoSearchResultAll;
        this.rbThemePhotoSearchResultPhoto = rbThemePhotoSearchResultPhoto;
        this.rbThemePhotoSearchResultGif = rbThemePhotoSearchResultGif;
        this.tvThemePhotoSearchResultText = tvThemePhotoSearchResultText;
        this.tvThemePhotoCleanWebCircumstances = tvThemePhotoCleanWebCircumstances;
        this.llThemePhotoSuggestProhibitedWord = llThemePhotoSuggestProhibitedWord;
        this.tvThemePhotoSuggestProhibitedWord = tvThemePhotoSuggestProhibitedWord;
        this.cvThemePhotoSuggestProhibitedWord = cvThemePhotoSuggestProhibitedWord;
        this.keywordContainer = keywordContainer;
        this.rlKeyword = rlKeyword;
        this.tvKeyword = tvKeyword;
        this.ivKeyword = ivKeyword;
        this.tvNumber = tvNumber;
        this.rlKeywordMore = rlKeywordMore;
        this.ivFloatingGoTop = ivFloatingGoTop;
        this.rlPromotion = rlPromotion;
        this.vpPromotion = vpPromotion;
        this.tvPromotionCount = tvPromotionCount;
        this.ivMore = ivMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The return type narrows ViewBinding's View to LinearLayout.
        return rootView;
    }

    @NonNull
    public static FragmentThemePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater creates no layout params for the root, so its layout_
        // attributes are ignored until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThemePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout's root rather than parent;
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_theme_photo, parent, false);
        // The root is added to parent here, after inflation, only when asked, so bind receives the
        // same root either way.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThemePhotoBinding bind(@NonNull View rootView) {
        // id always holds the id being searched, so after a break it names the missing view for
        // the error below.
        int id;
        // The labeled block lets any failed lookup jump past the return to the throw, skipping the
        // remaining lookups.
        missingId:
        {
            id = R.id.ll_root;
            // ViewBindings.findChildViewById searches rootView's children in order and returns the
            // first match, or null. The assignment casts the result, so a view of another type
            // under this id throws ClassCastException here instead of reaching the null check.
            LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
            if (llRoot == null) {
                break missingId;
            }
            id = R.id.listview;
            // Lookup order decides which id is reported. If listview and a later view are both
            // absent, the error names listview, because the block stops at the first null.
            RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }
            id = R.id.rl_theme_photo_search_result_text;
            RelativeLayout rlThemePhotoSearchResultText = ViewBindings.findChildViewById(rootView, id);
            if (rlThemePhotoSearchResultText == null) {
                break missingId;
            }
            id = R.id.rl_theme_photo_search_result_checkbox;
            RelativeLayout rlThemePhotoSearchResultCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (rlThemePhotoSearchResultCheckbox == null) {
                break missingId;
            }
            id = R.id.rg_theme_photo_search_result;
            // Each of the group and its three buttons must be found on its own. A missing button
            // fails bind even when the group is present.
            RadioGroup rgThemePhotoSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (rgThemePhotoSearchResult == null) {
                break missingId;
            }
            id = R.id.rb_theme_photo_search_result_all;
            RadioButton rbThemePhotoSearchResultAll = ViewBindings.findChildViewById(rootView, id);
            if (rbThemePhotoSearchResultAll == null) {
                break missingId;
            }
            id = R.id.rb_theme_photo_search_result_photo;
            RadioButton rbThemePhotoSearchResultPhoto = ViewBindings.findChildViewById(rootView, id);
            if (rbThemePhotoSearchResultPhoto == null) {
                break missingId;
            }
            id = R.id.rb_theme_photo_search_result_gif;
            RadioButton rbThemePhotoSearchResultGif = ViewBindings.findChildViewById(rootView, id);
            if (rbThemePhotoSearchResultGif == null) {
                break missingId;
            }
            id = R.id.tv_theme_photo_search_result_text;
            TextView tvThemePhotoSearchResultText = ViewBindings.findChildViewById(rootView, id);
            if (tvThemePhotoSearchResultText == null) {
                break missingId;
            }
            id = R.id.tv_theme_photo_clean_web_circumstances;
            TextView tvThemePhotoCleanWebCircumstances = ViewBindings.findChildViewById(rootView, id);
            if (tvThemePhotoCleanWebCircumstances == null) {
                break missingId;
            }
            id = R.id.ll_theme_photo_suggest_prohibited_word;
            LinearLayout llThemePhotoSuggestProhibitedWord = ViewBindings.findChildViewById(rootView, id);
            if (llThemePhotoSuggestProhibitedWord == null) {
                break missingId;
            }
            id = R.id.tv_theme_photo_suggest_prohibited_word;
            TextView tvThemePhotoSuggestProhibitedWord = ViewBindings.findChildViewById(rootView, id);
            if (tvThemePhotoSuggestProhibitedWord == null) {
                break missingId;
            }
            id = R.id.cv_theme_photo_suggest_prohibited_word;
            CardView cvThemePhotoSuggestProhibitedWord = ViewBindings.findChildViewById(rootView, id);
            if (cvThemePhotoSuggestProhibitedWord == null) {
                break missingId;
            }
            id = R.id.keyword_container;
            // The assignment needs the view under keyword_container to be a FrameLayout or one of
            // its subclasses, or the cast fails.
            FrameLayout keywordContainer = ViewBindings.findChildViewById(rootView, id);
            if (keywordContainer == null) {
                break missingId;
            }
            id = R.id.rl_keyword;
            RelativeLayout rlKeyword = ViewBindings.findChildViewById(rootView, id);
            if (rlKeyword == null) {
                break missingId;
            }
            id = R.id.tv_keyword;
            TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
            if (tvKeyword == null) {
                break missingId;
            }
            id = R.id.iv_keyword;
            ImageView ivKeyword = ViewBindings.findChildViewById(rootView, id);
            if (ivKeyword == null) {
                break missingId;
            }
            id = R.id.tv_number;
            // If an id appears twice in the tree, the first match in child order wins. The same
            // holds for every lookup here.
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }
            id = R.id.rl_keyword_more;
            RelativeLayout rlKeywordMore = ViewBindings.findChildViewById(rootView, id);
            if (rlKeywordMore == null) {
                break missingId;
            }
            id = R.id.iv_floating_go_top;
            ImageView ivFloatingGoTop = ViewBindings.findChildViewById(rootView, id);
            if (ivFloatingGoTop == null) {
                break missingId;
            }
            id = R.id.rl_promotion;
            RelativeLayout rlPromotion = ViewBindings.findChildViewById(rootView, id);
            if (rlPromotion == null) {
                break missingId;
            }
            id = R.id.vp_promotion;
            // The view under vp_promotion must be a ViewPager2. A view of any other class there
            // fails the cast.
            ViewPager2 vpPromotion = ViewBindings.findChildViewById(rootView, id);
            if (vpPromotion == null) {
                break missingId;
            }
            id = R.id.tv_promotion_count;
            TextView tvPromotionCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionCount == null) {
                break missingId;
            }
            id = R.id.iv_more;
            // This is the last lookup; reaching the return means all twenty-four ids were found.
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }
            // This cast holds only if the layout root is a LinearLayout. The arguments follow the
            // constructor's parameter order exactly.
            return new FragmentThemePhotoBinding((LinearLayout) rootView, llRoot, listview, rlThemePhotoSearchResultText, rlThemePhotoSearchResultCheckbox, rgThemePhotoSearchResult, rbThemePhotoSearchResultAll, rbThemePhotoSearchResultPhoto, rbThemePhotoSearchResultGif, tvThemePhotoSearchResultText, tvThemePhotoCleanWebCircumstances, llThemePhotoSuggestProhibitedWord, tvThemePhotoSuggestProhibitedWord, cvThemePhotoSuggestProhibitedWord, keywordContainer, rlKeyword, tvKeyword, ivKeyword, tvNumber, rlKeywordMore, ivFloatingGoTop, rlPromotion, vpPromotion, tvPromotionCount, ivMore);
        }
        // getResourceName turns the numeric id into its resource name. For example, a missing
        // iv_more yields a name ending in id/iv_more, which points at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure surfaces as a NullPointerException, and nothing is returned on this path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
