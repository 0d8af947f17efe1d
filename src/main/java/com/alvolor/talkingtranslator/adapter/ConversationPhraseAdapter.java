/*
 * Feeds a RecyclerView with a flat list of ConversationData that mixes situation rows and phrase
 * rows, taking each row's view type from the element's own getType. Collapsed phrase rows show
 * only the original text. At most one row at a time is expanded, showing the translation with
 * speak, bookmark, copy, share and full-screen actions. Expansion, the speaking row, search mode
 * and the search term are adapter fields that bindItem reads, and changes reach the screen through
 * notifyItemChanged or refresh. As a StickyHeaderInterface it lets StickHeaderItemDecoration pin
 * the nearest situation row, and row heights measured while scrolling size the last row's bottom
 * margin.
 */
package com.alvolor.talkingtranslator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.lantatix.common.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.conversation.ConversationDBManager;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.sound.PListener;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.TextHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.TtsHelper;
import com.alvolor.talkingtranslator.view.StickHeaderItemDecoration;

import java.util.List;

/**
 * 대화 상황 문구 리스트 어댑터
 */
public class ConversationPhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface{
    //대화 상황 view type
    public static final int TYPE_SITUATION = 3;

    //원문 문구 view type
    public static final int TYPE_PHRASE = 4;

    /**
     * Resolves view ids and layouts from their string names; it is created in the constructor, and
     * both holder classes read it in their own constructors.
     */
    public ResourceLoader resourceLoader;

    //Context
    public Context context;

    //목록 요소를 누른 이벤트를 받을 리스너
    public AdapterListener listener;

    //대화 문구 목록 데이터
    public List list;

    //확장 되었는지 여부
    public boolean expanded = false;

    //확장된 포지션
    public int expandedPosition = -1;

    /**
     * Set in onAttachedToRecyclerView; while it is null, updateBottomMargin returns without
     * touching any margin.
     */
    public RecyclerView recyclerView;

    /**
     * Term that TextHelper.findText highlights in the original text while searchMode is true; it
     * is read only during binding, so a new term shows only after the rows are rebound.
     */
    public String findStr;

    /**
     * Measured lazily by the scroll listener from positions 0 and 1; both stay 0 until a scroll
     * finds the matching holder types, and once nonzero they are never measured again.
     */
    public int situationHeight;
    public int phraseHeight;

    /**
     * Chooses between highlighted and plain original text, in both collapsed and expanded rows.
     */
    public boolean searchMode = false;

    /**
     * When true, the last row's bottom margin is the recycler height minus one situation height
     * and one phrase height; when false it is a fixed 100dp.
     */
    public boolean addBotMargin = false;

    /**
     * Position whose translation is being spoken, or -1 for none; the playback callbacks set and
     * clear it, and bindItem turns it into the translation text color.
     */
    public int playWordPosition = -1;

    /**
     * 대화 상황 목록 리스트 요소를 누를 때 Activity 나 Fragment 에 이벤트를 전달할 인터페이스
     */
    public interface AdapterListener {

        /**
         * 대화 상황 목록 리스트 요소를 누를 때 함수
         *
         * @param data     대화 상황 데이터
         * @param position 인덱스
         */
        void onClick(ConversationData data, int position);
    }

    /**
     * 대화 상황에 대한 문구 데이터를 위한 Holder
     */
    public class PhraseViewHolder extends RecyclerView.ViewHolder{
        //상위 카드
        public CardView parentCard;
        //상위 텍스트
        public TextView parentText;

        //하위 카드
        public CardView childCard;
        //원문
        public TextView childOrgText;
        //번역문
        public TextView childTranText;
        //번역 문구 및 번역문
        public ViewGroup tranResultLayout;
        //번역문구 소리 재생 버튼
        public ViewGroup soundLayout;
        public ImageView soundIcon;
        //북마크
        public ViewGroup bookmarkLayout;
        public CheckBox bookmarkCheckBox;
        //복사 버튼
        public ViewGroup copyLayout;
        //공유 버튼
        public ViewGroup shareLayout;
        //전체 화면 버튼
        public ViewGroup fullLayout;

        /**
         * Looks up every view by name, then tints the sound button once; both cards are in the
         * same layout, and bindItem shows one of them and hides the other.
         */
        @SuppressLint("CutPasteId")
        public PhraseViewHolder(View itemView) {
            super(itemView);
            this.parentCard = itemView.findViewById(resourceLoader.id.get("cv_list_item_conversation_parnet_phrase"));
            this.parentText = itemView.findViewById(resourceLoader.id.get("tv_list_item_conversation_phrase_parent"));

            this.childCard = itemView.findViewById(resourceLoader.id.get("cv_list_item_conversation_child_phrase"));
            this.childOrgText = itemView.findViewById(resourceLoader.id.get("tv_list_item_conversation_phrase_child_org"));
            this.childTranText = itemView.findViewById(resourceLoader.id.get("tv_list_item_conversation_phrase_child_tran"));

            this.tranResultLayout = itemView.findViewById(resourceLoader.id.get("rl_tran_result"));
            this.soundLayout = itemView.findViewById(resourceLoader.id.get("rl_tran_sound"));
            this.soundIcon = itemView.findViewById(resourceLoader.id.get("iv_tran_sound"));

            this.bookmarkLayout = itemView.findViewById(resourceLoader.id.get("rl_bookmark"));
            this.bookmarkCheckBox = itemView.findViewById(resourceLoader.id.get("cb_bookmark"));
            this.copyLayout = itemView.findViewById(resourceLoader.id.get("rl_copy"));
            this.shareLayout = itemView.findViewById(resourceLoader.id.get("rl_share"));
            this.fullLayout = itemView.findViewById(resourceLoader.id.get("rl_full"));

            applyColors();
        }

        //요소들 색상 업데이트 함수
        public final void applyColors(){
            // Only a GradientDrawable background can be recolored through setColor; any other
            // background keeps its own color.
            Drawable background = soundLayout.getBackground();
            if(background instanceof GradientDrawable){
                ((GradientDrawable) background).setColor(ContextCompat.getColor(context, ColorResources.surface_000));
            }

            // SRC_IN gives the icon pixels the new color while keeping their alpha.
            soundIcon.setColorFilter(ContextCompat.getColor(context, ColorResources.surface_500), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 대화 상황에 대한 상황 데이터를 위한 Holder
     */
    public class SituationViewHolder extends RecyclerView.ViewHolder{
        //상황
        public TextView situationText;

        public SituationViewHolder(View itemView) {
            super(itemView);
            TransitionManager.beginDelayedTransition(new RelativeLayout(itemView.getContext()));
            situationText = itemView.findViewById(resourceLoader.id.get("tv_list_item_conversation_phrase_situation"));
        }
    }

    /**
     * 대화 상황 목록을 위한 어댑터 생성자
     *
     * @param mContext Context
     * @param mList    대화 상황 목록 데이터
     */
    public ConversationPhraseAdapter(Context mContext, List<ConversationData> mList) {
        this.context = mContext;
        this.list = mList;
        // Must exist before any holder is created, because both holder constructors resolve their
        // views through it.
        this.resourceLoader = ResourceLoader.createInstance(mContext);
    }

    //view type 에 따른 view holder 반환 함수 (대화 상황 목록 및 문구 목록 시에만 사용됨)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_SITUATION, including the TYPE_PHRASE fallback from
        // getItemViewType, inflates the phrase layout.
        if(viewType == TYPE_SITUATION){
            View view = LayoutInflater.from(parent.getContext()).inflate(resourceLoader.layout.get("list_item_conversation_phrase_situation"), parent, false);
            return new SituationViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(resourceLoader.layout.get("list_item_conversation_phrase"), parent, false);
            return new PhraseViewHolder(view);
        }
    }

    /**
     * 포지션에 따른 아이템을 설정하기 위한 함수
     *
     * @param mHolder   ViewHolder
     * @param mPosition 아이템 포지션
     */
    public final void bindItem(RecyclerView.ViewHolder mHolder, final int mPosition) {
        // Elements are cast to ConversationData; a null element skips binding entirely, so a
        // recycled holder keeps its previous content.
        ConversationData data = (ConversationData) list.get(mPosition);
        if (data != null) {
            // The holder class, not the data's type, picks the branch; bindHeaderData relies on
            // this by passing in a newly built SituationViewHolder.
            if (mHolder instanceof SituationViewHolder) {
                final SituationViewHolder holder = (SituationViewHolder) mHolder;
                holder.situationText.setText(data.getSituationOrg());
                TextHelper.setTextDirection(holder.situationText, AppPreferences.getInstance(context).getConversationOrgLang().lang_code);
            } else {
                final PhraseViewHolder holder = (PhraseViewHolder) mHolder;
                // A row expands only when it is at expandedPosition and expanded is true; every
                // other phrase row gets the collapsed parent card.
                if (expanded && expandedPosition == mPosition) {
                    holder.childCard.setVisibility(View.VISIBLE);
                    holder.parentCard.setVisibility(View.GONE);
                    holder.childCard.setCardBackgroundColor(GraphicsUtil.colorWithAlpha(ThemeHelper.getColor(context, 3), 0.5f));

                    //검색 모드인 경우 검색 문구 표시
                    TextHelper.setTextDirection(holder.childOrgText, AppPreferences.getInstance(context).getConversationOrgLang().lang_code);
                    TextHelper.setTextDirection(holder.childTranText, AppPreferences.getInstance(context).getConversationTransLang().lang_code);

                    if(!TextUtils.isEmpty(data.phraseOrg)){
                        if (searchMode) {
                            TextHelper.findText(holder.childOrgText, data.phraseOrg, findStr, ThemeHelper.getColor(context, 2), true);
                        } else {
                            holder.childOrgText.setText(data.phraseOrg);
                        }
                    }

                    if(!TextUtils.isEmpty(data.phraseTrans)){
                        holder.childTranText.setText(data.phraseTrans);
                    }

                    // The row being spoken gets a theme color on its translation and all other
                    // rows get the default color, which is why the playback callbacks rebind the
                    // row.
                    if(playWordPosition == mPosition){
                        holder.childTranText.setTextColor(ThemeHelper.getColor(context, 0));
                    }else {
                        holder.childTranText.setTextColor(ContextCompat.getColor(context, ColorResources.black_main));
                    }

                    // The margins of the translation block and the action buttons depend on
                    // whether the sound button is shown; the params are edited in place and
                    // applied by setLayoutParams after the branch.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.tranResultLayout.getLayoutParams();
                    String tranLangCode = AppPreferences.getInstance(context).getConversationTransLang().lang_code;
                    //음성이 지원되는 경우에만 처리
                    if(!TextUtils.isEmpty(tranLangCode) && TtsHelper.canTTS(context, tranLangCode)) {
                        holder.soundLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stops any ongoing playback before speaking this translation,
                                // passing the repeat count from preferences to doPlayWord.
                                TtsHelper.stop(context);
                                TtsHelper.doPlayWord(context, data.phraseTrans, tranLangCode, new PListener(){
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        // When playback ends, the highlight is cleared and the row
                                        // at the position captured at bind time is rebound.
                                        playWordPosition = -1;
                                        notifyItemChanged(mPosition);
                                    }

                                    @Override
                                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                        return false;
                                    }

                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        // Once the player is prepared, this row is marked as
                                        // speaking and rebound so its translation takes the
                                        // highlight color.
                                        playWordPosition = mPosition;
                                        notifyItemChanged(mPosition);
                                    }
                                }, AppPreferences.getInstance(context).getCountOfPhraseRepeat());
                                AnalyticsHelper.getInstance(context).writeLog("CLICK_CONVERSATION_PHRASE_SPEAKER");
                            }
                        });
                        holder.soundLayout.setVisibility(View.VISIBLE);
                        params.setMarginStart(GraphicsUtil.dpToPixel(context, 18));
                        params.setMarginEnd(GraphicsUtil.dpToPixel(context, 24));

                        int layoutMargin = GraphicsUtil.dpToPixel(context, 20);
                        ViewGroup.MarginLayoutParams param1 = (ViewGroup.MarginLayoutParams) holder.bookmarkLayout.getLayoutParams();
                        param1.setMarginEnd(layoutMargin);
                        ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams) holder.copyLayout.getLayoutParams();
                        param2.setMarginEnd(layoutMargin);
                        ViewGroup.MarginLayoutParams param3 = (ViewGroup.MarginLayoutParams) holder.shareLayout.getLayoutParams();
                        param3.setMarginEnd(layoutMargin);
                    }else{
                        holder.soundLayout.setVisibility(View.GONE);

                        int margin = GraphicsUtil.dpToPixel(context, 36);
                        params.setMarginStart(margin);
                        params.setMarginEnd(margin);

                        ViewGroup.MarginLayoutParams param1 = (ViewGroup.MarginLayoutParams) holder.bookmarkLayout.getLayoutParams();
                        param1.setMarginEnd(margin);
                        ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams) holder.copyLayout.getLayoutParams();
                        param2.setMarginEnd(margin);
                        ViewGroup.MarginLayoutParams param3 = (ViewGroup.MarginLayoutParams) holder.shareLayout.getLayoutParams();
                        param3.setMarginEnd(margin);
                    }
                    holder.tranResultLayout.setLayoutParams(params);

                    //북마크 설정
                    holder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flipping the checkbox fires its change listener below, which stores
                            // the bookmark; this click handler itself only toggles and logs.
                            if(holder.bookmarkCheckBox.isChecked()){
                                holder.bookmarkCheckBox.setChecked(false);
                            }else{
                                holder.bookmarkCheckBox.setChecked(true);
                            }
                            AnalyticsHelper.getInstance(context).writeLog("CLICK_CONVERSATION_PHRASE_BOOKMARK");
                        }
                    });

                    // The listener is removed before the stored state is applied, so binding a
                    // recycled holder neither writes that state back nor runs the previous row's
                    // listener.
                    holder.bookmarkCheckBox.setOnCheckedChangeListener(null);
                    holder.bookmarkCheckBox.setChecked(ConversationDBManager.getInstance(context).isBookmark(data.phraseId));
                    holder.bookmarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Stores each user change under this row's phraseId.
                            ConversationDBManager.getInstance(context).setBookmark(data.phraseId, isChecked);
                        }
                    });

                    //복사 버튼 클릭
                    holder.copyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copy, share and full-screen all act on the translated text, not the
                            // original.
                            CommonUtils.doCopy(context, view, data.phraseTrans);
                        }
                    });

                    //공유 버튼 클릭
                    holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtils.doShare(context, view, data.phraseTrans);
                        }
                    });

                    //전체화면 버튼 클릭
                    holder.fullLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.displayTextToFullScreen(context, data.phraseTrans, AppPreferences.getInstance(context).getConversationTransLang().lang_code);
                        }
                    });
                } else {
                    // Collapsed state shows only the parent card with the original text,
                    // highlighted in search mode.
                    holder.childCard.setVisibility(View.GONE);
                    holder.parentCard.setVisibility(View.VISIBLE);
                    TextHelper.setTextDirection(holder.parentText, AppPreferences.getInstance(context).getConversationOrgLang().lang_code);

                    if (searchMode) {
                        TextHelper.findText(holder.parentText, data.getPhraseOrg(), findStr, ThemeHelper.getColor(context, 2), true);
                    } else {
                        holder.parentText.setText(data.getPhraseOrg());
                    }
                }
                // Tapping any phrase row, collapsed or expanded, toggles it through toggleItem and
                // then passes the same data and bind-time position to the listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleItem(mPosition);
                        if (listener != null) {
                            listener.onClick(data, mPosition);
                        }
                    }
                });

                //맨 마지막 포지션인 경우 여백 추가
                updateBottomMargin(mPosition, holder);
            }
        }
    }

    public boolean isExpand() {
        return expanded;
    }

    /**
     * Expands the given row unconditionally; a null list or an out-of-range position is ignored.
     * Example: if row 2 is expanded, expandItem(5) rebinds 2 and 5; calling expandItem(5) again
     * keeps it expanded and rebinds only 5.
     */
    public void expandItem(int position){
        if (list == null || position < 0 || position >= list.size())
            return;

        int oldPosition = expandedPosition;
        if(expandedPosition != position) {
            expanded = true;
        }else{
            expanded = true;
            oldPosition = -1;
        }

        expandedPosition = position;
        if(oldPosition != -1){
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(expandedPosition);
    }

    /**
     * Works like expandItem, except that toggling the row already at expandedPosition flips
     * expanded. Example: with row 4 expanded, toggleItem(4) collapses it and rebinds only 4;
     * toggleItem(4) again expands it.
     */
    public void toggleItem(int position) {
        if (list == null || position < 0 || position >= list.size())
            return;

        int oldPosition = expandedPosition;
        if(expandedPosition != position) {
            expanded = true;
        }else{
            expanded = !expanded;
            oldPosition = -1;
        }

        expandedPosition = position;
        if(oldPosition != -1){
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(expandedPosition);
    }

    /**
     * Only the last row gets a margin, and every other row is reset to 0 because a recycled holder
     * may carry one from an earlier last position. Example: recycler height 1600, situation 120,
     * phrase 200 gives 1280px; before the heights are measured, the margin is the full recycler
     * height.
     */
    public final void updateBottomMargin(int position, RecyclerView.ViewHolder holder){
        if(recyclerView == null) return;
        View view = holder.itemView;

        if(position == getItemCount() - 1){
            if(addBotMargin) {
                ((RecyclerView.LayoutParams)view.getLayoutParams()).bottomMargin = recyclerView.getHeight() - situationHeight - phraseHeight;
            }else{
                ((RecyclerView.LayoutParams)view.getLayoutParams()).bottomMargin = GraphicsUtil.dpToPixel(context, 100);
            }
        }else{
            ((RecyclerView.LayoutParams)view.getLayoutParams()).bottomMargin = 0;
        }
    }

    //아이템에 대한 view binding 함수
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An IndexOutOfBoundsException from a stale position is printed and that row is left
        // unbound; other exceptions still propagate.
        try {
            bindItem(holder, position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Each attach adds another scroll listener, which measures the row heights that
        // updateBottomMargin uses.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is measured only when its holder is a SituationViewHolder, and
                // position 1 only when its holder is a PhraseViewHolder.
                if(situationHeight == 0){
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                    if(holder instanceof SituationViewHolder){
                        situationHeight = holder.itemView.getHeight();
                    }
                }

                if(phraseHeight == 0){
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(1);
                    if(holder instanceof PhraseViewHolder){
                        phraseHeight = holder.itemView.getHeight();
                    }
                }
            }
        });
    }

    @Override
    public int getHeaderLayout(int position) {
        // Returns the layout of a situation row for situation positions and the phrase layout for
        // every other position.
        if(getItemViewType(position) == TYPE_SITUATION) {
            return LayoutRes.list_item_conversation_phrase_situation;
        }else{
            return LayoutRes.list_item_conversation_phrase;
        }
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // A new holder wraps the header view on every call; since it is a SituationViewHolder,
        // bindItem writes getSituationOrg of the element at headerPosition.
        SituationViewHolder holder = new SituationViewHolder(header);
        bindItem(holder, headerPosition);
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return getItemViewType(itemPosition) == TYPE_SITUATION;
    }

    @Override
    public int getHeaderPositionForItem(int ItemPosition) {
        // Walks back from the item to the nearest situation row, falling back to 0. Example: types
        // [S, P, P, S, P] give 3 for item 4 and 0 for item 2.
        int headerPosition = 0;
        int position = ItemPosition;
        do {
            if (isHeader(position)) {
                headerPosition = position;
                break;
            }
            position -= 1;
        } while (position >= 0);
        return headerPosition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType's null-list path is never reached
        // through binding.
        if(list == null) return 0;
        return list.size();
    }

    public void setSearchMode(boolean searchMode){
        this.searchMode = searchMode;
    }

    public void setList(List<ConversationData> mList){
        this.list = mList;
    }

    public void refresh() {
        // Rebinds every row through notifyDataSetChanged; setList, setSearchMode, setFindStr,
        // setAddBotMargin and setPlayWordPosition do not notify on their own.
        notifyItemInserted(this.list.size() - 1);
        notifyDataSetChanged();
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any failure, such as an out-of-range position, a null element or an element of another
        // class, is printed and falls back to TYPE_PHRASE.
        try {
            if (list != null) {
                return ((ConversationData) list.get(position)).getType();
            } else {
                return super.getItemViewType(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TYPE_PHRASE;
    }

    /**
     * Stays 0 until the scroll listener has measured a situation row at position 0.
     */
    public int getSituationItemHeight(){
        return situationHeight;
    }

    public void setFindStr(String mFindStr) {
        this.findStr = mFindStr;
    }

    public void setAddBotMargin(boolean addMargin) {
        this.addBotMargin = addMargin;
    }

    public void setPlayWordPosition(int playWordPosition) {
        this.playWordPosition = playWordPosition;
    }
}
