/*
 * Lists conversation categories in a RecyclerView. Each row shows either a category (name, icon
 * and tinted background) or, when the category has an empty categoryOrg, an icon-type ad. The one
 * ad view is built in the constructor only if preferences allow ads. Binding moves that single
 * view into whichever ad slot is being bound, detaching it from its previous parent first. Card
 * taps send the bound ConversationData and its bind-time position to OnItemClick.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.util.FineADManager;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.TextHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;

import java.util.List;

/**
 * <pre>
 * conversation 카테고리화면을 위한 어뎁터
 * </pre>
 */
public class ConversationCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Raw List whose elements are cast to ConversationData during binding. It may be null, which
     * getItemCount treats as empty.
     */
    public List categories;
    public Context context;
    /**
     * Looks up drawables by resource name, using the names stored on each category.
     */
    public ResourceLoader resourceLoader;
    public OnItemClick onItemClickListener;

    /**
     * 광고 표시 시 사용되는 아이콘형 광고 뷰
     */
    public View adView;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup rl_list_item_conversation_category;
        public CardView cv_list_item_conversation_category;
        public ImageView iv_list_item_conversation_category_bg;
        public ImageView iv_list_item_conversation_category;
        public TextView tv_list_item_conversation_category;
        public ViewGroup fl_list_item_conversation_category_ad;

        public CategoryViewHolder(View v) {
            super(v);
            rl_list_item_conversation_category = (ViewGroup) v.findViewById(ViewIds.rl_list_item_conversation_category);
            cv_list_item_conversation_category = (CardView) v.findViewById(ViewIds.cv_list_item_conversation_category);
            iv_list_item_conversation_category_bg = (ImageView) v.findViewById(ViewIds.iv_list_item_conversation_category_bg);
            iv_list_item_conversation_category = (ImageView) v.findViewById(ViewIds.iv_list_item_conversation_category);
            tv_list_item_conversation_category = (TextView) v.findViewById(ViewIds.tv_list_item_conversation_category);
            fl_list_item_conversation_category_ad = (ViewGroup) v.findViewById(ViewIds.fl_list_item_conversation_category_ad);
        }
    }

    public ConversationCategoryAdapter(Context context, List<ConversationData> categories) {
        this.context = context;
        this.categories = categories;
        // One loader is created per adapter and reused for every bind.
        this.resourceLoader = ResourceLoader.createInstance(context);
        // When ads are off, adView stays null. In the ad branch the getParent call then throws and
        // is caught, the null check skips addView, and the slot stays empty.
        if (AppPreferences.getInstance(context).isShowAD()) {
            adView = createAdView();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so a holder is only reused for the same position.
        return position;
    }

    public final void bindCategoryItem(RecyclerView.ViewHolder holder, int position) {
        // get throws IndexOutOfBoundsException for a stale position, and onBindViewHolder catches
        // it. A null element is allowed.
        final ConversationData category = (ConversationData) categories.get(position);
        CategoryViewHolder categoryViewHolder = ((CategoryViewHolder) holder);

        // 카테고리 아이템 눌렀을때 이벤트
        categoryViewHolder.cv_list_item_conversation_category.setTag(position);
        // The listener is set before the null check, so even a null category row reports a click,
        // with null data, as the interface allows.
        categoryViewHolder.cv_list_item_conversation_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The tag holds the position at bind time, not the live adapter position.
                    onItemClickListener.onItemClick(category, (Integer) v.getTag());
                }
            }
        });

        if (category != null) {
            // A null or empty categoryOrg turns the row into an ad slot. For example, a category
            // with categoryOrg "" shows the ad instead of a name.
            if (!TextUtils.isEmpty(category.categoryOrg)) {
                // 화면에 카테고리 정보 설정
                categoryViewHolder.rl_list_item_conversation_category.setVisibility(View.VISIBLE);
                // Both containers are toggled in each branch, so only one of them is ever visible.
                categoryViewHolder.fl_list_item_conversation_category_ad.setVisibility(View.GONE);
                categoryViewHolder.tv_list_item_conversation_category.setText(category.categoryOrg);
                // TextHelper sets the text direction from the origin-language code stored in
                // preferences.
                TextHelper.setTextDirection(categoryViewHolder.tv_list_item_conversation_category, AppPreferences.getInstance(context).getConversationOrgLang().lang_code);

                if (!TextUtils.isEmpty(category.getCategoryIcon())) {
                    // The icon name is used as a resource name. If a drawable is not found, the
                    // image keeps whatever it showed before.
                    Drawable categoryDrawable = resourceLoader.getDrawable(category.getCategoryIcon());
                    if (categoryDrawable != null) {
                        categoryViewHolder.iv_list_item_conversation_category.setImageDrawable(categoryDrawable);
                    }

                    // The background drawable is looked up by adding "_bg" to the icon name, so an
                    // icon named "travel" looks for "travel_bg".
                    Drawable categoryDrawableBG = resourceLoader.getDrawable(category.getCategoryIcon() + "_bg");
                    if (categoryDrawableBG != null) {
                        categoryViewHolder.iv_list_item_conversation_category_bg.setImageDrawable(categoryDrawableBG);
                    }
                }

                // Both images are recolored with SRC_IN using ThemeHelper colors 1 and 3. This
                // happens even when no drawable was found.
                categoryViewHolder.iv_list_item_conversation_category.setColorFilter(ThemeHelper.getColor(context, 1), PorterDuff.Mode.SRC_IN);
                categoryViewHolder.iv_list_item_conversation_category_bg.setColorFilter(ThemeHelper.getColor(context, 3), PorterDuff.Mode.SRC_IN);
            } else {
                // 카테고리 정보가 없으면 광고 영역 표시
                ((CategoryViewHolder) holder).rl_list_item_conversation_category.setVisibility(View.GONE);
                ((CategoryViewHolder) holder).fl_list_item_conversation_category_ad.setVisibility(View.VISIBLE);
                // A view can have only one parent. This slot is cleared first, then the ad's old
                // parent is emptied, so addView below does not throw for a view that already has a
                // parent.
                try {
                    ((CategoryViewHolder) holder).fl_list_item_conversation_category_ad.removeAllViews();
                    if (adView.getParent() != null) {
                        ((ViewGroup)(adView.getParent())).removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Guards the case where ads are off and no view was created.
                    if (adView != null) {
                        ((CategoryViewHolder) holder).fl_list_item_conversation_category_ad.addView(adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final View createAdView(){
        // 아이콘형 광고 생성
        final FineADManager fineADManager = new FineADManager.Builder(context)
                .loadIconAD(true)
                .build();

        // Returns the icon ad view that the FineADManager built with loadIconAD(true).
        View adView = fineADManager.getIconADView();
        return adView;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        try{
            // Only IndexOutOfBoundsException is caught. Other errors, such as a failed cast, are
            // thrown to the caller.
            bindCategoryItem(holder, position);
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        // Inflated without attaching, because RecyclerView attaches item views itself.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.list_item_conversation_category, viewGroup, false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
        return categoryViewHolder;
    }

    public void refresh() {
        // Runs synchronously on the caller's thread. notifyDataSetChanged rebinds every row.
        notifyItemInserted(categories.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return categories == null ? 0 : categories.size();
    }

    public void setList(List<ConversationData> categories) {
        // Only replaces the reference. Call refresh to redraw.
        this.categories = categories;
    }

    public void setOnItemClick(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The one callback for category card taps. Position is the value stored as the card's tag at
     * bind time.
     */
    public interface OnItemClick {
        /**
         * 아이템이 클릭되었을때 호출되는 함수
         *
         * @param categoryData 카테고리 정보 (없으면 null)
         */
        public void onItemClick(@Nullable ConversationData categoryData, int position);
    }

}
