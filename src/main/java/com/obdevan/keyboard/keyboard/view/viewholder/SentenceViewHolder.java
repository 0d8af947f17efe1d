/*
 * Shows a keyboard popup panel that lists shared sentences in a grid with native ads mixed in, a
 * swipeable detail pager, voting, editing and deleting, and a multi-select removal mode. Sentence
 * data lives in the SentenceStatus singleton: the adapters read it by position on every bind, and
 * onSentenceLoaded resets the panel after each load. bindViews must run before show(true), because
 * setupDetailPager needs detailPager and show(true) uses the list view. The list and the pager
 * each wrap their adapter in an ad adapter, so view positions are ad-adjusted and are mapped back
 * through an ad placer before sentences are looked up. selectionTracker is non-null only during
 * removal mode, and bindData, the click handlers and deleteSelectedSentences switch their
 * behaviour on that.
 */
package com.obdevan.keyboard.keyboard.view.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.SelectionPredicates;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.VolleyError;
import com.obdevan.keyboard.activity.KeyboardAlertActivity;
import com.obdevan.keyboard.activity.SentenceWriteActivity;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.sentence.SentenceDB;
import com.obdevan.keyboard.keyboard.sentence.SentenceStatus;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.keyboard.sentence.net.Res1010;
import com.obdevan.keyboard.keyboard.sentence.net.Res1020;
import com.obdevan.keyboard.keyboard.sentence.net.SentenceClient;
import com.obdevan.keyboard.keyboard.view.SentenceKeyboardListView;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.keyboard.view.adapter.SentenceDetailAdapter;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModalAlert;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.GridSpacingDecoration;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADSize;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADPlacer;
import com.lantatix.finead.view.FineADRecyclerAdapter;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCTAStyle;
import com.lantatix.finead.view.style.FineADIconStyle;
import com.lantatix.finead.view.style.FineADMediaStyle;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.lantatix.finead.view.style.FineADTAGStyle;
import com.lantatix.finead.view.style.FineADTextStyle;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Acts as the click listener for every button passed `this` in bindViews and bindDetailViews, and
 * as the SentenceStatus load listener while shown. onClick tells the buttons apart by view id.
 */
public class SentenceViewHolder extends PopupKeyboardViewHolder implements View.OnClickListener, SentenceStatus.OnSentenceLoadListener {

    /**
     * Ad-adjusted pager position of the page shown in the detail view. prev/next compare it
     * against detailAdPlacer's adjusted count, not against the number of sentences.
     */
    public int currentPosition;
    /**
     * Non-null only while the detail view shows a sentence: showDetailPage sets it and clears it
     * on hide. onBackButtonClick, the vote and input buttons and deleteSelectedSentences all rely
     * on it.
     */
    public Sentence selectedSentence;
    public View[] iconButtons;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The same interval is passed to both the list placer and the detail placer, so both use the
     * same ad spacing.
     */
    public final int termAdCount = 7;
    public FineADPlacer adPlacer;
    /**
     * The plain sentence adapter. The list view is given adRecyclerAdapter, which wraps this one,
     * and notifyListChanged notifies this inner adapter.
     */
    public RecyclerView.Adapter sentenceAdapter;
    public FineADRecyclerAdapter adRecyclerAdapter;

    public View listContainer;
    public SentenceKeyboardListView sentenceListView;
    public FineADPlacer detailAdPlacer;
    public View nextButton, prevButton;


    public TextView removeButton, removeSelectAllButton, removeSelectedButton, myFavoriteButton, mySentenceButton;
    public View etcMenu, myMenu, myRemoveMenu;
    /**
     * Category recorded each time the detail view is hidden, starting at -1 so the first
     * comparison never matches. onCategoryButtonClick uses it to detect a repeated tap, and
     * onSentenceLoaded uses it to detect a category change.
     */
    public long lastCategory = -1;
    public boolean adEnabled = true;

    public SentenceViewHolder(View keyboardView, ViewGroup popupParent) {
        super(keyboardView, popupParent);
        // Computed once per holder, at construction time.
        adEnabled = FineAdHelper.getInstance(keyboardView.getContext()).canShowAD();

    }

    /**
     * Posting puts the rebind on the list view's message queue, so it runs on the UI thread after
     * the current pass rather than inside a scroll or layout callback. It does nothing before
     * bindViews has found the list view, and any exception thrown by the refresh is only printed.
     */
    public final void notifyListChanged(){
        if(sentenceListView != null){
            sentenceListView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(getSentenceAdapter(SentenceViewHolder.this) != null)
                            getSentenceAdapter(SentenceViewHolder.this).notifyDataSetChanged();
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }
    }

    /**
     * Builds a new sentence adapter, ad placer and ad wrapper on every call, and show(true) calls
     * it each time the panel opens. The adapter keeps no copy of the data: it reads count and
     * items from SentenceStatus on demand, so any change there becomes visible on the next notify.
     */
    public final void setupRecentList() {

        sentenceAdapter = new RecyclerView.Adapter<SentenceItemViewHolder>() {
            @Override
            public long getItemId(int position) {
                return super.getItemId(position);
            }

            @Override
            public SentenceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = NR.inflateLayout("libkbd_keyboard_sentence_item");
                return new SentenceItemViewHolder(SentenceViewHolder.this, itemView);
            }

            @Override
            public void onBindViewHolder(SentenceItemViewHolder holder, int position) {
                // If no sentence is found at the position, the holder is not rebound and keeps
                // whatever it showed before.
                Sentence sentence = SentenceStatus.getInstance(getContext()).getSentenceAt(position);
                if (sentence != null)
                    holder.bindData(position, sentence);
            }

            @Override
            public int getItemCount() {
                return SentenceStatus.getInstance(getContext()).getSentenceCount();
            }
        };
        sentenceAdapter.setHasStableIds(true);

        // Request for the small native ads inside the sentence grid: banner size, format 0, a
        // themed 12dp call-to-action, a 24x24dp icon with 4dp corners, and black title and
        // description. The binder maps the ad parts onto views of the sentence-item ad layout by
        // resource name.
        FineADRequest.Builder fineADBuilder = new FineADRequest.Builder();
        fineADBuilder.setADPlacement("native_banner");
        fineADBuilder.setADSize(FineADSize.BANNER);
        fineADBuilder.setADFormat(0);
        //Style
        fineADBuilder.setFineADStyle(new FineADNativeStyle.Builder(getContext())
                .setADCTA(new FineADCTAStyle.Builder(getContext())
                        .setText(new FineADTextStyle.Builder()
                                .setMaxLines(1)
                                .setTextColor(NR.getThemeColor())
                                .setTextSize(GraphicsUtil.dpToPixel(getContext(), 12))
                                .build())
                        .build())
                .setADIcon(new FineADIconStyle.Builder()
                        .setSize(GraphicsUtil.dpToPixel(getContext(), 24), GraphicsUtil.dpToPixel(getContext(), 24))
                        .setRadius(GraphicsUtil.dpToPixel(getContext(), 4))
                        .build())
                .setADTitle(new FineADTextStyle.Builder()
                        .setTextColor(Color.parseColor("#000000"))
                        .setTextSize(GraphicsUtil.dpToPixel(getContext(), 14))
                        .build())
                .setADDescription(new FineADTextStyle.Builder()
                        .setTextColor(Color.parseColor("#000000"))
                        .setTextSize(GraphicsUtil.dpToPixel(getContext(), 12))
                        .build())
                .setBinder(new FineADNativeBinder.Builder()
                        .setADContentLayoutRcsID(NR.layout.get("libkbd_keyboard_sentence_item_ad"))
                        .setADDescriptionRcsID(NR.id.get("native_ad_description"))
                        .setADIconRcsID(NR.id.get("native_ad_icon"))
                        .setADMediaRcsID(NR.id.get("native_ad_media"))
                        .setADPrivacyRcsID(NR.id.get("native_ad_privacy"))
                        .setADSponsoredRcsID(NR.id.get("native_ad_sponsored"))
                        .setADTagRcsID(NR.id.get("native_ad_tag"))
                        .setADTitleRcsID(NR.id.get("native_ad_title"))
                        .setADWarningsRcsID(NR.id.get("native_ad_warnings"))
                        .setADCtaRcsID(NR.id.get("native_ad_cta"))
                        .build()).build());

        FineADRecyclerLoader fineADRecyclerLoader = (new FineADRecyclerLoader.Builder(getContext()))
                .setFineADRequest(fineADBuilder.build())
                .build();
        // The placer decides which list positions hold ads, using the termAdCount interval.
        // bindData later calls its getAdjustedPosition to turn a sentence index into a list
        // position.
        adPlacer = new FineADPlacer.Builder(getContext())
                .setFineADRecyclerLoader(fineADRecyclerLoader)
                .setTermADCount(termAdCount, true).build();

        adRecyclerAdapter = new FineADRecyclerAdapter(getContext(), sentenceAdapter, adPlacer);
        if (sentenceListView != null) {
            // The list gets the wrapper, so every position the RecyclerView and the selection
            // tracker see counts ad rows as well.
            sentenceListView.setAdapter(adRecyclerAdapter);
            sentenceListView.setOnNeedMoreListener(new SentenceKeyboardListView.OnNeedMoreListener() {
                @Override
                public void onNeedMore(SentenceKeyboardListView listView) {
                    // Loading is set here and cleared only in onSentenceLoaded, which keeps a
                    // second request from starting while one is pending.
                    listView.setLoading(true);
                    SentenceStatus.getInstance(getContext()).loadSentenceMore();
                }
            });
        }
    }

    public SentenceDetailAdapter detailAdapter;
    /**
     * Called once from bindViews, after bindDetailViews has bound detailPager, which this method
     * uses directly. Unlike the list adapter, the detail adapter and its placer are not rebuilt
     * when the panel is shown again.
     */
    public final void setupDetailPager(){
        detailAdapter = new SentenceDetailAdapter(getContext());

        FineADRequest.Builder fineADBuilder = new FineADRequest.Builder();
        fineADBuilder.setADPlacement("native_wide");
        fineADBuilder.setADSize(FineADSize.WIDE);
        fineADBuilder.setADFormat(0);

        // 25dp is used for both width and height, so the ad icon is square.
        int iconSize = GraphicsUtil.dpToPixel(getContext(), 25);

        int tagPaddingBottom = GraphicsUtil.dpToPixel(getContext(), 5);
        //Style
        fineADBuilder.setFineADStyle(new FineADNativeStyle.Builder(getContext())
                .setBackgroundColor(Color.WHITE)
                .setBannerContentsPadding(
                        0,
                        GraphicsUtil.dpToPixel(getContext(), 12),
                        0,
                        GraphicsUtil.dpToPixel(getContext(), 12)
                )
                .setADTag(new FineADTAGStyle.Builder()
                        .setBackgroundColor(NR.getThemeColor())
                        .setRadius(9, tagPaddingBottom)
                        .build())
                .setADIcon(new FineADIconStyle.Builder()
                        .setSize(iconSize, iconSize)
                        .setRadius(GraphicsUtil.dpToPixel(getContext(), 4))
                        .build())
                .setADMedia(new FineADMediaStyle.Builder()
                        .setRadius(GraphicsUtil.dpToPixel(getContext(), 4))
                        .setSize(GraphicsUtil.dpToPixel(getContext(), 250), GraphicsUtil.dpToPixel(getContext(), 140))
                        .build())
                .setADTitle(new FineADTextStyle.Builder()
                        .setMaxLines(1)
                        .setTextColor(Color.parseColor("#de000000"))
                        .setTextSize(GraphicsUtil.dpToPixel(getContext(), 14))
                        .build())
                .setADDescription(new FineADTextStyle.Builder()
                        .setMaxLines(1)
                        .setTextColor(Color.parseColor("#646464"))
                        .setTextSize(GraphicsUtil.dpToPixel(getContext(), 12))
                        .build())
                .setADCTA(new FineADCTAStyle.Builder(getContext())
                        .setText(new FineADTextStyle.Builder()
                                .setMaxLines(1)
                                .setTextColor(NR.getThemeColor())
                                .setTextSize(GraphicsUtil.dpToPixel(getContext(), 14))
                                .build())
                        .build())
                .setBinder(new FineADNativeBinder.Builder()
                        .setADContentLayoutRcsID(NR.layout.get("libkbd_keyboard_sentence_view_ad_item"))
                        .setADDescriptionRcsID(NR.id.get("native_ad_description"))
                        .setADIconRcsID(NR.id.get("native_ad_icon"))
                        .setADMediaRcsID(NR.id.get("native_ad_media"))
                        .setADPrivacyRcsID(NR.id.get("native_ad_privacy"))
                        .setADSponsoredRcsID(NR.id.get("native_ad_sponsored"))
                        .setADTagRcsID(NR.id.get("native_ad_tag"))
                        .setADTitleRcsID(NR.id.get("native_ad_title"))
                        .setADWarningsRcsID(NR.id.get("native_ad_warnings"))
                        .setADCtaRcsID(NR.id.get("native_ad_cta"))
                        .build()).build());

        FineADRequest request = fineADBuilder.build();
        // Unlike the list loader, this one also enables icon-style ads, sized at half ratio.
        FineADRecyclerLoader fineADRecyclerLoader = (new FineADRecyclerLoader.Builder(getContext()))
                .setFineADRequest(request)
                .setUseIconAD(true)
                .setIconADSizeRatio(0.5f)
                .build();
        // MATCH_PARENT item height makes each ad fill a whole pager page, like a sentence page
        // does. Positions from this placer are what showDetailPage and the prev/next buttons work
        // with.
        detailAdPlacer = new FineADPlacer.Builder(getContext())
                .setFineADRecyclerLoader(fineADRecyclerLoader)
                .setTermADCount(termAdCount, true)
                .setItemHeight(FrameLayout.LayoutParams.MATCH_PARENT)
                .addOnADLoadListener(new FineADListener.SimpleFineADListener(){
                    @Override
                    public void onADLoaded(FineADView fineADView) {
                    }
                })
                .build();

        FineADRecyclerAdapter fineAdapter = new FineADRecyclerAdapter(getContext(), detailAdapter, detailAdPlacer);
        detailPager.setAdapter(fineAdapter);
        // Swiping reports the new page with isScrolling false. The detail view is updated, but
        // setCurrentItem is not called again, so this callback does not trigger itself.
        detailPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showDetailPage(true, position, false);
            }
        });

    }

    /**
     * Shows "deselect all" only when the selection size equals the loaded sentence count, for
     * example 5 selected of 5. Otherwise it shows "select all". It does nothing outside selection
     * mode.
     */
    public final void updateSelectAllLabel(){
        SelectionTracker<Long> tracker = getSelectionTracker(this);
        if(tracker != null){
            if(tracker.getSelection().size() == SentenceStatus.getInstance(getContext()).getSentenceCount()){
                removeSelectAllButton.setText(NR.getString("libkbd_btn_deselect_all"));
            }else{
                removeSelectAllButton.setText(NR.getString("libkbd_btn_select_all"));
            }
        }
    }

    public SelectionTracker<Long> selectionTracker;
    /**
     * Creates a new tracker each time removal mode starts. Keys are sentence ids, so a selection
     * stays tied to sentences, not rows, when ads shift positions. bindData reads the tracker to
     * draw check marks, so the list must be rebound afterwards, which onClick does with
     * notifyListChanged.
     */
    public final void startSelectionMode(){
        selectionTracker = new SelectionTracker.Builder<>(
                "sentenceSelection",
                getSentenceListView(this),
                new ItemKeyProvider<Long>(ItemKeyProvider.SCOPE_CACHED) {
                    @Override
                    public Long getKey(int position) {
                        // A position with no sentence gets the key -1.
                        Sentence sentence = SentenceStatus.getInstance(getContext()).getSentenceAt(position);
                        if(sentence != null)
                            return sentence.id;
                        return -1L;
                    }

                    @Override
                    public int getPosition(@NonNull @NotNull Long key) {
                        // Maps a key back to a position through SentenceStatus rather than through
                        // the list.
                        return SentenceStatus.getInstance(getContext()).getPosition(key);
                    }
                },
                new ItemDetailsLookup<Long>() {
                    @Nullable
                    @org.jetbrains.annotations.Nullable
                    @Override
                    public ItemDetails<Long> getItemDetails(@NonNull @NotNull MotionEvent e) {
                        // Only sentence rows return details. A touch on an ad row or on empty
                        // space returns null, so it cannot start or change a selection.
                        View view = getSentenceListView(SentenceViewHolder.this).findChildViewUnder(e.getX(), e.getY());
                        if (view != null && getSentenceListView(SentenceViewHolder.this).getChildViewHolder(view) instanceof SentenceItemViewHolder) {
                            return ((SentenceItemViewHolder) getSentenceListView(SentenceViewHolder.this).getChildViewHolder(view))
                                    .getItemDetails();
                        }
                        return null;
                    }
                },
                StorageStrategy.createLongStorage()
        )
        .withSelectionPredicate(SelectionPredicates.createSelectAnything())
        .build();


        // With a non-zero count the remove button shows it through the format string, for example
        // 3 gives the remove text formatted with 3, and the select-all label is refreshed. At zero
        // the button is hidden and the label is left as it was.
        selectionTracker.addObserver(new SelectionTracker.SelectionObserver<Long>() {
            @Override
            public void onSelectionChanged() {
                SelectionTracker<Long> tracker = getSelectionTracker(SentenceViewHolder.this);
                if(tracker != null){
                    int selectedCount = tracker.getSelection().size();
                    if(selectedCount > 0){
                        getRemoveSelectedButton(SentenceViewHolder.this).setText(String.format(NR.getString("libkbd_btn_selected_item_remove"), selectedCount));
                        getRemoveSelectedButton(SentenceViewHolder.this).setVisibility(View.VISIBLE);
                        updateSelectAllLabel();
                    }else{
                        getRemoveSelectedButton(SentenceViewHolder.this).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSelectionRefresh() {
                getRemoveSelectedButton(SentenceViewHolder.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * The remove button is shown only when all three hold: my-sentence mode, the "recent" type,
     * and at least one loaded sentence.
     */
    public final void updateRemoveButtonVisibility(){
        SentenceStatus status = SentenceStatus.getInstance(getContext());
        if (status.isMySentenceMode() && status.getCurrentType().equals("recent")
                && status.getSentences().size() > 0) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so it can read the outer holder's selection tracker and ad placer directly,
     * besides the owner it is given.
     */
    public class SentenceItemViewHolder extends RecyclerView.ViewHolder {
        public SentenceViewHolder mOwner;
        public TextView mGoodCountView;
        public TextView mContentView;
        public TextView writeIdInitView;
        public TextView writeIdView;
        public ImageView selectStateView;

        public int mPosition;
        public Sentence mSentence;

        public SentenceItemViewHolder(SentenceViewHolder owner, View itemView) {
            super(itemView);
            // Child views are looked up by resource name at creation, once per recycled holder,
            // not on every bind.
            ResourceLoader resoureLoader = ResourceLoader.createInstance(itemView.getContext());
            mOwner = owner;
            mGoodCountView = itemView.findViewById(resoureLoader.id.get("good_count"));
            mContentView = itemView.findViewById(resoureLoader.id.get("content"));
            writeIdInitView = itemView.findViewById(resoureLoader.id.get("write_id_init"));
            writeIdView = itemView.findViewById(resoureLoader.id.get("write_id"));
            selectStateView = itemView.findViewById(resoureLoader.id.get("iv_sentence_select_state"));
        }

        /**
         * The position passed in is the index into SentenceStatus, not the list position. It is
         * kept for getItemDetails and turned into a list position only when the row is tapped.
         */
        public void bindData(int position, Sentence sentence) {
            this.mPosition = position;
            this.mSentence = sentence;
            mGoodCountView.setText("" + sentence.good);
            mContentView.setText(sentence.content);
            String nickname = sentence.nickname;
            // An empty or null nickname falls back to a fixed name, so the charAt(0) below always
            // has a character, for example "Kim" gives the initial "K".
            if(TextUtils.isEmpty(nickname))
                nickname = "Unknown";
            writeIdInitView.setText(String.valueOf(nickname.charAt(0)));
            writeIdView.setText(nickname);

            // Check icons are hidden by default and shown only while a selection tracker exists,
            // so leaving removal mode hides them again after a rebind.
            selectStateView.setVisibility(View.GONE);
            if(getSelectionTracker(SentenceViewHolder.this) != null){
                itemView.setOnClickListener(null);

                selectStateView.setVisibility(View.VISIBLE);
                if(getSelectionTracker(SentenceViewHolder.this).isSelected(sentence.id)){
                    selectStateView.setImageDrawable(NR.getDrawable("libkbd_check_selected"));
                }else{
                    selectStateView.setImageDrawable(NR.getDrawable("libkbd_check_unselected"));
                }
                // Toggling goes through the tracker by sentence id, and the tracker's observer
                // then updates the remove button and the select-all label.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getSelectionTracker(SentenceViewHolder.this).isSelected(sentence.id)){
                            getSelectionTracker(SentenceViewHolder.this).deselect(sentence.id);
                        }else{
                            getSelectionTracker(SentenceViewHolder.this).select(sentence.id);
                        }
                    }
                });

            }else{
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Converts the sentence index into the list's ad-adjusted position before
                        // opening the detail view. showDetailPage then maps that value back
                        // through detailAdPlacer.
                        SentenceViewHolder.this.openDetailAt(getAdPlacer(SentenceViewHolder.this).getAdjustedPosition(position));
                    }
                });
            }
        }

        /**
         * Gives the selection library the position and id from the last bindData call, so it is
         * only meaningful after the holder has been bound.
         */
        public ItemDetailsLookup.ItemDetails<Long> getItemDetails() {
            return new ItemDetailsLookup.ItemDetails<Long>() {
                @Override
                public int getPosition() {
                    return mPosition;
                }

                @Nullable
                @org.jetbrains.annotations.Nullable
                @Override
                public Long getSelectionKey() {
                    return mSentence.id;
                }
            };
        }
    }

    /**
     * Each id is sent as its own delete request. The local copy in SentenceStatus is removed only
     * when the server answers with result 1; a null response, a network error or any other result
     * shows the delete-error toast and leaves the list as it was.
     */
    public final void deleteSentence(long sentenceId){
        Context context = getContext();
        final SentenceStatus sentenceStatus = SentenceStatus.getInstance(context);
        SentenceClient.getInstance(context).deleteSentence((int) sentenceId, new SentenceClient.OnSentenceResponseListener<Res1020>() {
            @Override
            public void onSentenceRes(Res1020 response, VolleyError e) {
                if (response != null && response.result == 1 && sentenceStatus != null) {
                    sentenceStatus.deleteSentence(sentenceId);
                } else {
                    ToastHelper.makeText(context, NR.string.get("libkbd_toast_msg_sentence_delete_error"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Does nothing while ImeCommon.mIme is null. On OK it starts the deletes and closes the modal
     * at once, without waiting for the asynchronous server replies.
     */
    public final void showDeleteConfirm(){
        ImeCommon ime = ImeCommon.mIme;
        if(ime != null) {
            KeyboardModalAlert modalAlert = new KeyboardModalAlert(ime)
                    .setTitle(NR.getString("libkbd_title_delete_sentence"))
                    .setContent(NR.getString("libkbd_sentence_delete_confirm"))
                    .setOnOkListener(null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callDeleteSelected(SentenceViewHolder.this);
                            ime.getKeyboardContainer().hideModal();
                        }
                    })
                    .setOnCancelListener(null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ime.getKeyboardContainer().hideModal();
                        }
                    });
            ime.getKeyboardContainer().showModal(modalAlert);
        }
    }

    @Override
    public void bindViews() {
        // Two tab buttons whose selected state onSentenceLoaded sets, one per list type.
        iconButtons = new View[2];
        iconButtons[0] = findViewById("btn_icon_1");
        iconButtons[1] = findViewById("btn_icon_2");
        for (View v : iconButtons) {
            if (v != null)
                v.setOnClickListener(this);
        }

        // Theme "on" color, used to tint the active icons here and in updateDetailView.
        int defaultNotesColor = NR.getColor("libkbd_main_on_color");

        View sentenceButton = findViewById("btn_sentence_write");
        if(sentenceButton != null)
            sentenceButton.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById("iv_sentence_write");
        GraphicsUtil.setImageColor(imageView.getDrawable(), defaultNotesColor);
        sentenceButton = findViewById("btn_sentence_write_2");
        if(sentenceButton != null)
            sentenceButton.setOnClickListener(this);

        removeButton = (TextView) findViewById("tv_sentence_remove");
        if(removeButton != null){
            removeButton.setOnClickListener(this);
        }

        removeSelectAllButton = (TextView) findViewById("tv_sentence_remove_select_all");
        if(removeSelectAllButton != null){
            removeSelectAllButton.setOnClickListener(this);
        }

        removeSelectedButton = (TextView) findViewById("tv_sentence_remove_selected_item");
        if(removeSelectedButton != null){
            removeSelectedButton.setOnClickListener(this);
        }

        sentenceButton = findViewById("tv_sentence_remove_cancel");
        if(sentenceButton != null){
            sentenceButton.setOnClickListener(this);
        }

        imageView = (ImageView) findViewById("iv_sentence_write_2");
        GraphicsUtil.setImageColor(imageView.getDrawable(), defaultNotesColor);

        // Same write gate as writeSentence: when writing is not allowed, the user sees
        // SentenceStatus's failure message instead of the nickname dialog.
        sentenceButton = findViewById("btn_sentence_nickname");
        if(sentenceButton != null)
            sentenceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    SentenceStatus status = SentenceStatus.getInstance(context);
                    if (status.isAvailableWriteSentence()) {
                        KeyboardAlertActivity.showWriteNicknameAlert(getContext());
                    } else {
                        ToastHelper.makeText(context, SentenceStatus.getInstance(context).getFailureMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });


        imageView = (ImageView) findViewById("iv_sentence_nickname");
        GraphicsUtil.setImageColor(imageView.getDrawable(), defaultNotesColor);

        etcMenu = findViewById("menu_etc");
        myMenu = findViewById("menu_my");
        myRemoveMenu = findViewById("menu_my_remove");
        mySentenceButton = (TextView) findViewById("btn_mysentence");
        myFavoriteButton = (TextView) findViewById("btn_myfavorite");

        // A missing resource or view here only logs the error, leaving the icon with its layout
        // default.
        try {
            // A StateListDrawable uses the first state set that matches, so the pressed and
            // selected entries must come before the empty catch-all set. The tinted "over" image
            // then shows both on touch and when onSentenceLoaded marks the tab selected.
            StateListDrawable d = new StateListDrawable();
            Drawable overDrawable = NR.getDrawable("libkbd_sentence_icon1_over");
            GraphicsUtil.setImageColor(overDrawable, defaultNotesColor);
            d.addState(new int[]{android.R.attr.state_pressed}, overDrawable);
            d.addState(new int[]{android.R.attr.state_selected}, overDrawable);
            d.addState(new int[]{}, NR.getDrawable("libkbd_sentence_icon1"));

            ((ImageView) findViewById("iv_btn_icon_1")).setImageDrawable(d);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            StateListDrawable d = new StateListDrawable();
            Drawable overDrawable = NR.getDrawable("libkbd_sentence_icon2_over");
            GraphicsUtil.setImageColor(overDrawable, defaultNotesColor);
            d.addState(new int[]{android.R.attr.state_pressed}, overDrawable);
            d.addState(new int[]{android.R.attr.state_selected}, overDrawable);
            d.addState(new int[]{}, NR.getDrawable("libkbd_sentence_icon2"));

            ((ImageView) findViewById("iv_btn_icon_2")).setImageDrawable(d);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // These text tabs switch to the same two list types as the icon tabs, and onSentenceLoaded
        // sets their selected state the same way.
        if (mySentenceButton != null)
            mySentenceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListType("recent");
                }
            });
        if (myFavoriteButton != null)
            myFavoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListType("best");
                }
            });


        final Context context = getContext();

        refreshLayout = (SwipeRefreshLayout)findViewById("srl_sentence");
        // A pull reloads from SentenceStatus. The spinner stops only when onSentenceLoaded runs.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SentenceStatus.getInstance(getContext()).reloadSentence();
            }
        });


        listContainer = findViewById("sentence_list_container");
        sentenceListView = (SentenceKeyboardListView) findViewById("sentencelist");
        if (sentenceListView != null) {
            // The column count is read once here, so an orientation change takes effect only when
            // the views are bound again. The same count is passed to the spacing decoration so
            // gaps match the grid.
            int spacing = GraphicsUtil.dpToPixel(getContext(), 6);
            sentenceListView.setLayoutManager(new GridLayoutManager(context, getColumnCount(context)));
            sentenceListView.addItemDecoration(new GridSpacingDecoration(getColumnCount(context), spacing, spacing, false));
        }

        // Order matters: setupDetailPager uses detailPager, which bindDetailViews assigns.
        bindDetailViews(defaultNotesColor);
        setupDetailPager();

    }

    /**
     * Three columns in landscape, two otherwise, as reported by KeyboardSizeHelper.
     */
    public static int getColumnCount(Context context) {
        if (KeyboardSizeHelper.getInstance(context).isLandscape())
            return 3;
        return 2;
    }


    @Override
    public boolean onBackButtonClick() {
        // While a sentence is open, back only closes the detail view and consumes the event;
        // otherwise the parent class handles it.
        if (selectedSentence != null) {
            setDetailVisible(false, -1);
            return true;
        }
        return super.onBackButtonClick();
    }

    @Override
    public void onCategoryButtonClick(long categoryInfo) {
        // Any category tap first returns to the list, which also records the current category in
        // lastCategory. A tap matching the category recorded before scrolls back to the top.
        setDetailVisible(false, -1);
        try{
            if(lastCategory == categoryInfo && sentenceListView != null){
                sentenceListView.smoothScrollToPosition(0);
            }
        }catch (Exception e){e.printStackTrace();}
    }



    @Override
    public void onClick(View v) {

        // These lookups run on every click, even for buttons that do not use them.
        Context context = getContext();
        SentenceDB sentenceDb = SentenceDB.getInstance(context);
        SentenceClient sc = SentenceClient.getInstance(context);

        if (v.getId() == NR.id.get("btn_icon_1")) {
            setListType("recent");
        } else if (v.getId() == NR.id.get("btn_icon_2")) {
            setListType("best");
        } else if (v.getId() == NR.id.get("btn_sentence_good")) {

            if(selectedSentence != null){
                long sentenceId = selectedSentence.id;
                // The good button has two roles: on the user's own sentence it opens the editor
                // with that sentence, otherwise it votes.
                if (sc.isMySentence(selectedSentence)) { // 내 문장 수정.
                    writeSentence(getContext(), selectedSentence);
                } else if (sentenceDb.isBadByMe(sentenceId)) {
                    ToastHelper.makeText(context, NR.string.get("libkbd_toast_already_set_good_bad"), Toast.LENGTH_LONG).show();
                } else {
                    // The vote toggles. If already marked good, false is sent to cancel it,
                    // otherwise true to set it.
                    final boolean isGood = !sentenceDb.isGoodByMe(sentenceId);
                    // The sentence is captured now so the reply updates the one that was voted on,
                    // even if the user has moved to another page meanwhile.
                    final Sentence votedSentence = selectedSentence;
                    // The button stays disabled until a reply or an error arrives, which blocks
                    // duplicate votes.
                    v.setEnabled(false);
                    sc.setGood(sentenceId, isGood, new SentenceClient.OnSentenceResponseListener<Res1010>() {
                        @Override
                        public void onSentenceRes(Res1010 response, VolleyError e) {
                            v.setEnabled(true);
                            // Result 1 or -3 is treated as success here. The local vote flag and
                            // both counts are then taken from the server's data, and on any other
                            // result nothing changes.
                            if (response != null && (response.result == 1 || response.result == -3)) {
                                try {
                                    sentenceDb.setGood(sentenceId, isGood);
                                    votedSentence.good = response.data.good;
                                    votedSentence.bad = response.data.bad;
                                    refreshDetailView(SentenceViewHolder.this, false);
                                    if (isGood) {
                                        ToastHelper.makeText(context, NR.string.get("libkbd_toast_set_good"), Toast.LENGTH_LONG).show();
                                    } else {
                                        ToastHelper.makeText(context, NR.string.get("libkbd_toast_cancel_good"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
                }

            }



        } else if (v.getId() == NR.id.get("btn_sentence_bad")) {
            if(selectedSentence != null) {
                long sentenceId = selectedSentence.id;
                // On the user's own sentence the bad button deletes instead of voting, after a
                // confirmation.
                if (sc.isMySentence(selectedSentence)) {
                    showDeleteConfirm();
                } else if (sentenceDb.isGoodByMe(sentenceId)) {
                    ToastHelper.makeText(context, NR.string.get("libkbd_toast_already_set_good_bad"), Toast.LENGTH_LONG).show();
                } else {
                    // Same toggle and guard as the good vote, but only result 1 counts as success.
                    final boolean isBad = !sentenceDb.isBadByMe(sentenceId);
                    final Sentence votedSentence = selectedSentence;
                    v.setEnabled(false);
                    sc.setBad(sentenceId, isBad, new SentenceClient.OnSentenceResponseListener<Res1010>() {
                        @Override
                        public void onSentenceRes(Res1010 response, VolleyError e) {
                            v.setEnabled(true);
                            if (response != null && response.result == 1) {
                                try {
                                    sentenceDb.setBad(sentenceId, isBad);
                                    votedSentence.good = response.data.good;
                                    votedSentence.bad = response.data.bad;

                                    refreshDetailView(SentenceViewHolder.this, false);
                                    if (isBad) {
                                        ToastHelper.makeText(context, NR.string.get("libkbd_toast_set_bad"), Toast.LENGTH_LONG).show();
                                    } else {
                                        ToastHelper.makeText(context, NR.string.get("libkbd_toast_cancel_bad"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        } else if (v.getId() == NR.id.get("btn_sentence_input")) {

            // Records the use, types the sentence text into the editor, returns to the list and
            // tells the listener. A failure at any step, including no selected sentence, is caught
            // and printed, and the later steps are skipped.
            try {
                SentenceClient.getInstance(getContext()).setUse(selectedSentence.id, null);
                if(keyboardViewHandler != null)
                    keyboardViewHandler.onStringKeyPressed(selectedSentence.content);
                setDetailVisible(false, -1);
                if (sentenceCompletedListener != null)
                    sentenceCompletedListener.onSentenceInputed();
            }catch (Throwable e){e.printStackTrace();}
        } else if (v.getId() == NR.id.get("btn_sentence_write") || v.getId() == NR.id.get("btn_sentence_write_2")) {
            writeSentence(context, null);
        } else if(v.getId() == nextButton.getId()){
            SentenceStatus.getInstance(getContext());
            // Bounded by the detail placer's adjusted count, which includes ad pages. For example,
            // with a count of 10, next from position 9 does nothing.
            int adjustedCount = detailAdPlacer.getAdjustedCount();
            if(currentPosition < adjustedCount-1){
                setDetailVisible(true, currentPosition+1);
            }
        }else if(v.getId() == prevButton.getId()){
            // Previous stops at position 0.
            if(currentPosition > 0)
                setDetailVisible(true, currentPosition-1);
        }
        else if(v.getId() == removeButton.getId()){
            // Entering removal mode needs a rebind so every row shows a check icon and switches to
            // select-on-tap.
            startSelectionMode();
            notifyListChanged();
            myRemoveMenu.setVisibility(View.VISIBLE);
        }else if(v.getId() == removeSelectAllButton.getId()){
            // Any selection, even a partial one such as 2 of 5, is cleared completely. Only an
            // empty selection makes the button select every loaded sentence.
            if(selectionTracker.getSelection().size() > 0){
                selectionTracker.clearSelection();
                removeSelectAllButton.setText(NR.getString("libkbd_btn_select_all"));
            }else{
                List<Sentence> list = SentenceStatus.getInstance(getContext()).getSentences();
                for(Sentence item : list){
                    selectionTracker.select(item.id);
                }

                updateSelectAllLabel();
            }
        }else if(v.getId() == removeSelectedButton.getId()){
            // Both this button and the delete button in the detail view go through the same
            // confirmation, and deleteSelectedSentences picks the target from whether selection
            // mode is on.
            showDeleteConfirm();
        }else if(v.getId() == NR.id.get("tv_sentence_remove_cancel")){
            // Drops the tracker itself, not only its items, so the rebind returns rows to
            // tap-to-open.
            clearSelection();
            notifyListChanged();
            myRemoveMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after each load reported by SentenceStatus, and show(true) also calls it directly so
     * the panel matches the cached state before a reload finishes. It always leaves removal mode,
     * closes the detail view and rebinds the list.
     */
    @Override
    public void onSentenceLoaded() {
        sentenceListView.setLoading(false);
        SentenceStatus status = SentenceStatus.getInstance(getContext());

        // The ad wrapper is reinitialised only when the category differs from the one recorded the
        // last time the detail view was hidden.
        if(lastCategory != status.getCurrentCategory() && adRecyclerAdapter != null){
            adRecyclerAdapter.init();
        }

        // An empty list is scrolled to the top so a later, non-empty load starts there.
        if (sentenceAdapter.getItemCount() < 1) {
            if (sentenceListView != null)
                sentenceListView.scrollToPosition(0);
        }

        final boolean isRecentMode = status.isRecentMode();
        iconButtons[0].setSelected(isRecentMode);
        iconButtons[1].setSelected(!isRecentMode);

        final boolean myMode = status.isMySentenceMode();

        etcMenu.setVisibility(myMode ? View.GONE : View.VISIBLE);
        myMenu.setVisibility(myMode ? View.VISIBLE : View.GONE);

        myRemoveMenu.setVisibility(View.GONE);
        updateRemoveButtonVisibility();
        // Any selection is dropped on each load, because its ids may no longer match the new list.
        clearSelection();
        mySentenceButton.setSelected(isRecentMode);
        myFavoriteButton.setSelected(!isRecentMode);
        // This also records the current category into lastCategory, which the check above reads on
        // the next load.
        setDetailVisible(false, -1);
        notifyListChanged();

        // Ends the pull-to-refresh spinner started by the refresh listener.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Expects an ad-adjusted position; showDetailPage maps it back to a sentence index.
     */
    public void openDetailAt(int position){
        setDetailVisible(true, position);
    }

    @Override
    public void show(boolean bShow) {
        SentenceStatus senStatus = SentenceStatus.getInstance(getContext());
        if (bShow) {
            // Forces the panel to the keyboard's current height each time it opens.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = keyboardView.getHeight();
                view.setLayoutParams(params);
            }
            // Order matters here: the new adapter is attached first, the listener is registered
            // before the reload so its result reaches onSentenceLoaded, and the direct
            // onSentenceLoaded call shows cached data before the reload.
            setupRecentList();
            setDetailVisible(false, -1);
            senStatus.addDataChangeListeners(this);
            senStatus.setCategory(senStatus.getCurrentCategory());
            onSentenceLoaded();
            senStatus.reloadSentence();
        } else {
            // Unregistering on hide stops loads from touching this panel's views while it is not
            // shown.
            senStatus.removeDataChangeListeners(this);
        }
        super.show(bShow);
    }

    public final void setListType(String type) {
        SentenceStatus.getInstance(getContext()).setType(type);
    }

    /**
     * On the user's own sentence the two vote buttons become edit and delete with fixed labels.
     * Otherwise they show the good and bad counts, in the "on" color only for the vote the user
     * has cast.
     */
    public final void updateDetailView(boolean isScrolling){
        if(isScrolling){
            notifyListChanged();
        }

        if(selectedSentence != null) {
            boolean mySentence = SentenceClient.getInstance(getContext()).isMySentence(selectedSentence);
            SentenceDB sentenceDb = SentenceDB.getInstance(getContext());
            boolean isGoodByMe = sentenceDb.isGoodByMe(selectedSentence.id);
            boolean isBadByMe = sentenceDb.isBadByMe(selectedSentence.id);

            int defaultNotesColor = NR.getColor("libkbd_main_on_color");
            int sentenceOffColor = NR.getColor("libkbd_main_off_color");

            ImageView imageView = (ImageView) findViewById("icon_good");
            Drawable drawable = null;
            if (mySentence) {
                drawable = NR.getDrawable("libkbd_sentence_edit");
                try {
                    GraphicsUtil.setImageColor(drawable, defaultNotesColor);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            } else {
                if (isGoodByMe) {
                    drawable = NR.getDrawable("libkbd_sentence_icon5");
                    try {
                        // mutate() stops this drawable sharing state with others from the same
                        // resource, and the copy made from its constant state is the one tinted. A
                        // failure only logs and keeps the untinted image.
                        drawable = drawable.mutate().getConstantState().newDrawable();
                        GraphicsUtil.setImageColor(drawable, defaultNotesColor);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                } else {
                    // Without the user's vote the plain resource drawable is used, untinted.
                    drawable = NR.getDrawable("libkbd_sentence_icon5");
                }
            }
            imageView.setImageDrawable(drawable);

            imageView = (ImageView) findViewById("icon_bad");
            drawable = null;
            if (mySentence) {
                drawable = NR.getDrawable("libkbd_sentence_delete");
                try {
                    GraphicsUtil.setImageColor(drawable, defaultNotesColor);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            } else {
                if (isBadByMe) {
                    drawable = NR.getDrawable("libkbd_sentence_icon6");
                    try {
                        drawable = drawable.mutate().getConstantState().newDrawable();
                        GraphicsUtil.setImageColor(drawable, defaultNotesColor);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                } else {
                    drawable = NR.getDrawable("libkbd_sentence_icon6");
                }
            }
            imageView.setImageDrawable(drawable);

            TextView textView = (TextView) findViewById("btn_label_good");
            TextView textView1 = (TextView) findViewById("btn_label_bad");
            textView.setText(mySentence ? NR.getString("libkbd_button_sentence_edit") : String.valueOf(selectedSentence.good));
            textView1.setText(mySentence ? NR.getString("libkbd_button_sentence_delete") : String.valueOf(selectedSentence.bad));

            textView.setTextColor(isGoodByMe && !mySentence ? defaultNotesColor : sentenceOffColor);
            textView1.setTextColor(isBadByMe && !mySentence ? defaultNotesColor : sentenceOffColor);
            // Only the isScrolling path rebinds the pager pages, posted to run after the current
            // frame; a swipe or a vote reply updates the buttons alone.
            if(isScrolling){
                detailPager.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            getDetailAdapter(SentenceViewHolder.this).notifyDataSetChanged();
                        }catch (Exception e){e.printStackTrace();}
                    }
                });

            }
        }
    }

    /**
     * Always passes isScrolling true, so it switches containers and moves the pager, unlike
     * swipe-driven calls.
     */
    public final void setDetailVisible(boolean show, int position) {
        showDetailPage(show, position, true);
    }

    public final void showDetailPage(boolean show, int position, boolean isScrolling){
        if(show){
            // The position is in the detail placer's ad-adjusted space. If no sentence is found at
            // the mapped index, the method returns and changes nothing.
            int originPosition = detailAdPlacer.getOriginalPosition(position);
            Sentence sentence = SentenceStatus.getInstance(getContext()).getSentenceAt(originPosition);
            if(sentence == null)
                return;


            selectedSentence = sentence;
            currentPosition = position;

            // For example, with an adjusted count of 10, prev is hidden at position 0 and next is
            // hidden at position 9.
            int maxPosition = detailAdPlacer.getAdjustedCount() - 1;
            prevButton.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            nextButton.setVisibility(position < maxPosition ? View.VISIBLE : View.GONE);

            // The vote and input bar is hidden on pages where the placer put an ad.
            detailBottomContainer.setVisibility(detailAdPlacer.isPlacedAd(position) ? View.GONE : View.VISIBLE);
            updateDetailView(isScrolling);

            if(isScrolling){
                listContainer.setVisibility(View.GONE);
                detailContainer.setVisibility(View.VISIBLE);

                // The pager move is posted so it runs after the container becomes visible. false
                // skips the animation, and the resulting page callback then calls this method
                // again with isScrolling false.
                detailPager.post(new Runnable() {
                    @Override
                    public void run() {
                        getDetailPager(SentenceViewHolder.this).setCurrentItem(position, false);
                    }
                });

            }
        }else{
            // Every hide records the current category, which onCategoryButtonClick and
            // onSentenceLoaded compare against.
            lastCategory = SentenceStatus.getInstance(getContext()).getCurrentCategory();
            selectedSentence = null;
            listContainer.setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the field to null is what ends removal mode: bindData, onClick and
     * deleteSelectedSentences all test for a null tracker.
     */
    public final void clearSelection(){
        if(selectionTracker != null){
            selectionTracker.clearSelection();
        }
        selectionTracker = null;
    }

    public View detailContainer, detailBottomContainer;
    public ViewPager2 detailPager;
    public View goodButton, badButton, inputButton;
    /**
     * Only the prev and next views are assumed non-null by onClick, which reads their ids there.
     */
    public final void bindDetailViews(int defaultNotesColor) {
        detailContainer = findViewById("sentence_detail_container");
        detailBottomContainer = findViewById("sentence_detail_bottom_container");
        detailPager = (ViewPager2) findViewById("vp_sentence_detail");


        goodButton = findViewById("btn_sentence_good");
        badButton = findViewById("btn_sentence_bad");
        inputButton = findViewById("btn_sentence_input");

        ImageView imageView = (ImageView) findViewById("iv_sentence_input");
        GraphicsUtil.setImageColor(imageView.getDrawable(), defaultNotesColor);

        prevButton = findViewById("btn_sentence_prev");
        nextButton = findViewById("btn_sentence_next");



        if(prevButton != null)
            prevButton.setOnClickListener(this);

        if(nextButton != null)
            nextButton.setOnClickListener(this);

        if (goodButton != null) goodButton.setOnClickListener(this);
        if (badButton != null) badButton.setOnClickListener(this);
        if (inputButton != null) inputButton.setOnClickListener(this);
    }

    /**
     * A null sentence opens the editor for a new sentence, a non-null one edits that sentence.
     * SentenceStatus can refuse, and then only its failure message is shown.
     */
    public final void writeSentence(Context context, Sentence sentence){
        SentenceStatus status = SentenceStatus.getInstance(context);
        if(status.isAvailableWriteSentence()) {
            SentenceWriteActivity.startActivity(context, sentence);
        }else{
            ToastHelper.makeText(context, SentenceStatus.getInstance(context).getFailureMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * In removal mode every selected id gets its own delete request. Otherwise only the open
     * detail sentence is deleted, and only if it belongs to the user.
     */
    public final void deleteSelectedSentences(){
        Context context = getContext();
        SelectionTracker<Long> tracker = getSelectionTracker(this);
        if(tracker != null){
            for(long sentenceId : tracker.getSelection()){
                deleteSentence(sentenceId);
            }
        }else{
            SentenceClient sentenceClient = SentenceClient.getInstance(context);
            if(selectedSentence != null && sentenceClient.isMySentence(selectedSentence)){ //내글
                deleteSentence(selectedSentence.id);
            }
        }
    }

    //탭 변경(recent, best)
    public static void changeListType(SentenceViewHolder holder, String type){
        // Static entry points that forward to the instance methods above, for callers holding a
        // holder reference.
        holder.setListType(type);
    }

    //디테일뷰 새로고침
    public static void refreshDetailView(SentenceViewHolder holder, boolean isScrolling){
        holder.updateDetailView(isScrolling);
    }

    //디테일뷰 페이지 변경
    public static void applyDetailPage(SentenceViewHolder holder, boolean show, int position, boolean isScrolling){
        holder.showDetailPage(show, position, isScrolling);
    }

    //선택된 문장 삭제
    public static void callDeleteSelected(SentenceViewHolder holder){
        holder.deleteSelectedSentences();
    }

    //전체선택
    public static void refreshSelectAllLabel(SentenceViewHolder holder){
        holder.updateSelectAllLabel();
    }

    /**
     * Static getters return the fields as they are at call time, so they give null before
     * bindViews, before setupRecentList, or outside selection mode.
     */
    public static TextView getRemoveSelectedButton(SentenceViewHolder holder){
        return holder.removeSelectedButton;
    }

    public static FineADPlacer getAdPlacer(SentenceViewHolder holder){
        return holder.adPlacer;
    }
    public static SelectionTracker<Long> getSelectionTracker(SentenceViewHolder holder){
        // Null whenever removal mode is off, which is how bindData and the observers detect that
        // mode.
        return holder.selectionTracker;
    }
    public static SentenceKeyboardListView getSentenceListView(SentenceViewHolder holder){
        return holder.sentenceListView;
    }

    public static Sentence getSelectedSentence(SentenceViewHolder holder){
        return holder.selectedSentence;
    }

    public static RecyclerView.Adapter getSentenceAdapter(SentenceViewHolder holder){
        return holder.sentenceAdapter;
    }

    public static SentenceDetailAdapter getDetailAdapter(SentenceViewHolder holder){
        return holder.detailAdapter;
    }

    public static ViewPager2 getDetailPager(SentenceViewHolder holder){
        return holder.detailPager;
    }
}
