/*
 * Shows one conversation category as a ViewPager2 of situation pages, with a strip of situations
 * that switches between one horizontal row and a two-column grid. onCreateView builds everything
 * in a fixed order: the audio service and arguments first, then the situation adapter, then the
 * pager adapter, whose page callback writes to that situation adapter, then the click listeners
 * and the initial UI state. Full listening belongs to the detail adapter's listening flag. The
 * fragment only toggles that flag, keeps the screen on while it plays and swaps the play/stop
 * button. Playback pauses on pause, on any options item and when a touch ends outside the
 * listening button.
 */
package com.alvolor.talkingtranslator.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.common.util.GraphicsUtil;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.activity.WideADActivity;
import com.alvolor.talkingtranslator.adapter.ConversationDetailAdapter;
import com.alvolor.talkingtranslator.adapter.ConversationSituationAdapter;
import com.alvolor.talkingtranslator.conversation.ConversationDBManager;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.databinding.FragmentConversationDetailBinding;
import com.alvolor.talkingtranslator.dialog.ConversationPhraseRepeatDialog;
import com.alvolor.talkingtranslator.dialog.ConversationSituationCategoryDialog;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.GridSpacingDecoration;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.TtsHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipBuilder;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipView;
import com.alvolor.talkingtranslator.mode.SituationLayoutMode;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ConversationDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ConversationDetailFragment extends BaseFragment {
    public static final String TAG = "ConversationDetailFragment";

    /**
     * Argument keys written by newInstance and read back by readArguments.
     */
    private static final String EXTRA_CONVERSATION_DATA = "EXTRA_CONVERSATION_DATA";
    private static final String EXTRA_SCROLL_TO_PHRASE = "EXTRA_SCROLL_TO_PHRASE";
    /**
     * Number of notification entries, counting the current one, at which showWideAdIfNeeded opens
     * the full-screen ad and resets the stored count.
     */
    public static final int COUNT_SHOW_WIDE_AD = 2;

    /**
     * Assigned in onCreateView; most methods below dereference it, so they must run only after
     * inflation.
     */
    public FragmentConversationDetailBinding binding;
    /**
     * readArguments must run before loadSituationList and setupPager, because both read its
     * categoryId.
     */
    public ConversationData conversationData;             // 초기에 전달된 데이터
    /**
     * True when the screen opens on a specific phrase; it also gates the notification-entry ad
     * count.
     */
    public boolean scrollToPhrase;
    public List situationList;
    public ConversationDetailAdapter detailAdapter;
    public ConversationSituationAdapter situationAdapter;

    /**
     * Set from SituationLayoutMode constants by resetSituationList and the expand handler, and
     * passed to situationAdapter each time it changes.
     */
    public int layoutMode = 0; // 0: horizontal, 1:vertical
    /**
     * Kept so that resetSituationList can remove the grid spacing the expand handler added.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * Last repeat-count dialog created; onResume refreshes it through refreshRepeatDialog while it
     * is still showing.
     */
    public ConversationPhraseRepeatDialog repeatDialog;
    /**
     * Set only when the first-run repeat tip is shown; any user interaction removes it.
     */
    public ToolTipView toolTipView;


    public AudioManager audioManager;
    public OnFragmentInteractionListener listener;

    public ConversationDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the data in as a Parcelable and the flag as a boolean, so the fragment arguments carry
     * them across recreation; readArguments unpacks them.
     */
    public static ConversationDetailFragment newInstance(ConversationData data, boolean scrollToPhrase) {
        ConversationDetailFragment fragment = new ConversationDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONVERSATION_DATA, data);
        args.putBoolean(EXTRA_SCROLL_TO_PHRASE, scrollToPhrase);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Caches the AudioManager that getMediaVolume uses; with no context it stays null, the volume
     * reads 0 and full listening is refused.
     */
    public final void init(){
        if(getContext() != null){
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * With no arguments, the fields keep their defaults: null data and false.
     */
    public final void readArguments(){
        if(getArguments() != null) {
            conversationData = getArguments().getParcelable(EXTRA_CONVERSATION_DATA);
            scrollToPhrase = getArguments().getBoolean(EXTRA_SCROLL_TO_PHRASE, false);
        }
    }

    /**
     * Music-stream volume; startFullListening requires it to be above 0 before it plays.
     */
    public final int getMediaVolume(){
        if(audioManager != null){
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * Stores the result in situationList as well as returning it, so reload and
     * initSituationAdapter share the same cached list.
     */
    public final List loadSituationList(){
        situationList = ConversationDBManager.getInstance(getContext()).getSituationList(conversationData.categoryId, false);
        return situationList;
    }

    // datata 전체 다시 로딩하도록 요청
    public void reload(){
        // The situations are reloaded before the detail pages, and the listening buttons are
        // checked last against the current TTS language code.
        situationAdapter.setList(loadSituationList());
        situationAdapter.refresh();
        detailAdapter.reload(true);
        updateListeningVisibility();
    }

    /**
     * Reads the RecyclerView held in ViewPager2 field "mRecyclerView" by reflection and multiplies
     * the int in its field "mTouchSlop" by 3, e.g. 8 becomes 24. The field names must match the
     * ViewPager2 and RecyclerView classes actually in the app; if either is missing, the exception
     * is printed and the pager keeps its default. Each call multiplies again, so it should run once per pager.
     */
    public final void scaleViewPagerFling() {
        try {
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(binding.conversationDetailPager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(recyclerView);
            touchSlopField.set(recyclerView, touchSlop * 3);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * situationAdapter must already exist because the page callback writes its selected position;
     * onCreateView calls initSituationAdapter first.
     */
    public final void setupPager(){
        detailAdapter = new ConversationDetailAdapter(requireContext(), conversationData.categoryId,
                new ConversationDetailAdapter.Callback() {
            @Override
            public void requestPauseListening() {
                // The adapter asks the fragment to pause, so the button icon, the text and the
                // keep-screen-on flag reset together.
                pauseListening();
            }
        });

        binding.conversationDetailPager.setAdapter(detailAdapter);
        binding.conversationDetailPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the strip in step: the selected situation follows the page and the
                // strip scrolls to it.
                situationAdapter.setSelectedPosition(position);
                CommonUtils.scrollToPosition(binding.rvConversationDetailSituation, position);
            }
        });

        // Applied once here, after the adapter is attached.
        scaleViewPagerFling();
    }

    public final void setupListeners(){
        situationAdapter.setOnItemClick(new ConversationSituationAdapter.OnItemClick() {
            @Override
            public void onItemClick(@Nullable ConversationData data, int position) {
                if(data != null){
                    // A tap jumps the pager without animation; the page callback then updates the
                    // strip selection.
                    binding.conversationDetailPager.setCurrentItem(position, false);
                }
            }
        });

        binding.cvConversationDetailAllListening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 부모 뷰가 터치 이벤트를 가로채지 않도록 한다
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Works as a toggle: it pauses while playing and otherwise starts from the
                // selected situation, and each branch logs its own analytics event.
                if(isListening()){
                    pauseListening();
                    if(getContext() != null) {
                        AnalyticsHelper.getInstance(getContext()).writeLog("CLICK_CONVERSATION_STOP_LISTENING");
                    }
                } else {
                    startFullListening();
                    if(getContext() != null) {
                        AnalyticsHelper.getInstance(getContext()).writeLog("CLICK_CONVERSATION_FULL_LISTENING");
                    }
                }
            }
        });

        binding.rlConversationDetailRepeatListening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getContext() != null){
                    // Each click builds a new dialog; on dismiss the saved repeat count is read
                    // again and pushed to the adapter and the label.
                    repeatDialog = new ConversationPhraseRepeatDialog(getContext());
                    repeatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            updateRepeatCount();
                        }
                    });
                    repeatDialog.show();
                }
            }
        });

        binding.ivConversationDetailSituationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getContext() != null){
                    // Expands the strip into a two-column grid with 16dp spacing and swaps the add
                    // button for the extended header; resetSituationList undoes each of these
                    // steps.
                    layoutMode = SituationLayoutMode.GRID;
                    situationAdapter.setLayoutMode(layoutMode);
                    itemDecoration = new GridSpacingDecoration(GraphicsUtil.dpToPixel(getContext(), 16f), 0, 2, false);
                    binding.rvConversationDetailSituation.addItemDecoration(itemDecoration);
                    binding.rvConversationDetailSituation.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    binding.rvConversationDetailSituation.setAdapter(situationAdapter);
                    binding.ivConversationDetailSituationAdd.setVisibility(View.GONE);
                    binding.rlConversationDetailSituationExtend.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.tvConversationDetailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category dialog reloads everything when it is dismissed.
                showCategoryDialog();
            }
        });
        binding.tvConversationDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing collapses the grid back to the single horizontal row.
                resetSituationList();
            }
        });
    }

    public final void dismissToolTip(){
        if(toolTipView != null){
            toolTipView.remove();
        }
    }

    // TTS 언어 코드가 있을 때만 듣기 버튼을 표시
    public final void updateListeningVisibility() {
        if(getContext() != null){
            AppPreferences appPreferences = AppPreferences.getInstance(getContext());
            // Both listening controls become INVISIBLE rather than GONE, so they keep their space
            // in the layout.
            if(!TextUtils.isEmpty(appPreferences.getConversationTransLang().mTTS_lang_code)){
                binding.cvConversationDetailAllListening.setVisibility(View.VISIBLE);
                binding.rlConversationDetailRepeatListening.setVisibility(View.VISIBLE);
            } else {
                binding.cvConversationDetailAllListening.setVisibility(View.INVISIBLE);
                binding.rlConversationDetailRepeatListening.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void updateRepeatCount(){
        if(getContext() != null){
            // The saved count goes to the adapter for playback and to the label, so a count of 3
            // shows "x3".
            int count = AppPreferences.getInstance(getContext()).getCountOfPhraseRepeat();
            detailAdapter.setReapetCount(count);
            binding.tvConversationDetailRepeatListeningCount.setText("x" + String.valueOf(count));
        }
    }

    public final void applyElevation(){
        if(getContext() != null){
            ViewCompat.setElevation(binding.rlConversationDetailRepeatListening, GraphicsUtil.dpToPixel(getContext(), 2));
        }
    }

    public final void initSituationAdapter(){
        binding.rvConversationDetailSituation.setHasFixedSize(true);
        // Builds the adapter from freshly loaded situations, then lays out the strip in collapsed
        // horizontal mode through resetSituationList.
        situationAdapter = new ConversationSituationAdapter(getContext(), loadSituationList());
        resetSituationList();
    }

    public final boolean isListening(){
        // The listening state lives in detailAdapter; the fragment keeps no flag of its own.
        return detailAdapter.isListening();
    }

    // 전체 듣기 일시정지
    public void pauseListening(){
        if(getContext() != null){
            // Does nothing when not playing, so onPause, menu items and the touch check can all
            // call it freely.
            if(isListening()){
                if(getActivity() != null){
                    // Clears the keep-screen-on flag that startFullListening added.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                detailAdapter.pauseListening(binding.conversationDetailPager);
                binding.ivConversationDetailAllListening.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.translate_btn_play));
                binding.tvConversationDetailAllListening.setText(getString(StringResources.conversation_phrase_full_listening));
            }
        }
    }

    // 전체 듣기
    public final void startFullListening(){
        if(getContext() != null) {
            if(!isListening()) {
                // When the music volume is 0, playback is refused and a toast is shown instead.
                if (getMediaVolume() > 0) {
                    if(getActivity() != null){
                        // The screen stays on during playback until pauseListening clears the
                        // flag.
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    // The adapter's listening flag is set, and any TTS already speaking is
                    // stopped, before the first word is requested from the selected situation's
                    // id.
                    detailAdapter.setListening(true);
                    TtsHelper.stop(getContext());
                    detailAdapter.doPlayNextWord(binding.conversationDetailPager, situationAdapter.getSelectedId());
                    binding.ivConversationDetailAllListening.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.translate_btn_stop));
                    binding.tvConversationDetailAllListening.setText(getString(StringResources.conversation_phrase_stop_listening));
                } else {
                    ViewHelper.showToast(getContext(), getString(StringResources.str_media_volume_state_off));
                }
            }
        }
    }

    public final void resetSituationList() {
        if(getContext() != null){
            layoutMode = SituationLayoutMode.LINEAR;
            situationAdapter.setLayoutMode(layoutMode);
            // The grid spacing exists only after an expand, so it is removed only when it was
            // created.
            if(itemDecoration != null){
                binding.rvConversationDetailSituation.removeItemDecoration(itemDecoration);
            }
            binding.rvConversationDetailSituation.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.rvConversationDetailSituation.setAdapter(situationAdapter);
            binding.ivConversationDetailSituationAdd.setVisibility(View.VISIBLE);
            binding.rlConversationDetailSituationExtend.setVisibility(View.GONE);
            // Scrolls back to the selected situation so it stays visible after the layout change.
            CommonUtils.scrollToPosition(binding.rvConversationDetailSituation, situationAdapter.getSelectedPosition());
        }
    }

    public final void showCategoryDialog(){
        if(getContext() != null) {
            ConversationSituationCategoryDialog categoryDialog = new ConversationSituationCategoryDialog(getContext(), conversationData.categoryId);
            categoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // After edits, the situations and pages reload and the strip returns to its
                    // first item.
                    reload();
                    CommonUtils.scrollToPosition(binding.rvConversationDetailSituation, 0);
                }
            });
            categoryDialog.show();
        }
    }

    public final void refreshRepeatDialog(){
        // 반복듣기 다이얼로그가 표시 중이면 레이아웃을 갱신
        if(repeatDialog != null && repeatDialog.isShowing()){
            repeatDialog.refresh();
        }
    }

    // 테마 색상 적용
    public final void applyTheme(){
        if(getContext() != null){
            // Runs from onResume, so colours are reapplied each time the fragment comes back; each
            // themed part uses ThemeHelper colour 0, and only the add icon uses a fixed surface
            // colour.
            binding.cvConversationDetailAllListening.setCardBackgroundColor(ThemeHelper.getColor(getContext(), 0));
            binding.ivConversationDetailRepeatListening.setColorFilter(ThemeHelper.getColor(getContext(), 0), PorterDuff.Mode.SRC_IN);
            Drawable drawable = binding.rlConversationDetailRepeatListening.getBackground();
            // The 0.5dp outline in the theme colour is drawn only when the background is a
            // GradientDrawable.
            if(drawable instanceof GradientDrawable && getContext() != null){
                ((GradientDrawable) drawable).setStroke(GraphicsUtil.dpToPixel(getContext(), 0.5f), ThemeHelper.getColor(getContext(), 0));
            }

            binding.rlConversationDetailSituation.setBackgroundColor(ThemeHelper.getColor(getContext(), 0));
            binding.ivConversationDetailSituationAdd.setColorFilter(ContextCompat.getColor(getContext(), ColorResources.surface_000), PorterDuff.Mode.SRC_IN);
            binding.tvConversationDetailRepeatListeningCount.setTextColor(ThemeHelper.getColor(getContext(), 0));

        }
    }

    public void onUserInteraction(){
        // Any user interaction removes the repeat tip once it has been created.
        dismissToolTip();
    }

    // 터치가 전체듣기 버튼 밖에서 끝나면 재생을 멈춘다
    public void dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Does nothing before inflation, when binding is still null.
            if (binding != null) {
                View allListeningView = binding.cvConversationDetailAllListening;
                Rect rect = new Rect();
                allListeningView.getGlobalVisibleRect(rect);
                // A release inside the button's visible screen rectangle is left to its click
                // handler, which does the toggling.
                if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                    pauseListening();
                }
            }
        }
    }

    public final void syncRepeatListeningHeight(){
        // Posted so that the card's height is read after layout; the repeat button then gets the
        // same height.
        binding.cvConversationDetailAllListening.post(new Runnable() {
            @Override
            public void run() {
                int height = binding.cvConversationDetailAllListening.getHeight();
                binding.rlConversationDetailRepeatListening.getLayoutParams().height = height;
                binding.rlConversationDetailRepeatListening.requestLayout();
            }
        });
    }

    public final void showRepeatBubbleTip(){
        if(getContext() != null){
            if(AppPreferences.getInstance(getContext()).getBoolean("BOOLEAN_SHOW_CONVERSATION_REPEAT_BUBBLE_TIP", true)) {
                // The flag is cleared before the tip is built, so only the first call that sees it
                // still true shows the tip.
                AppPreferences.getInstance(getContext()).setBoolean("BOOLEAN_SHOW_CONVERSATION_REPEAT_BUBBLE_TIP", false);
                ToolTipBuilder toolTipBuilder = new ToolTipBuilder()
                        .withText(getString(StringResources.str_bubble_phrase_repeat))
                        .withColor(ThemeHelper.getColor(getContext(), 0))
                        .withTextColor(ContextCompat.getColor(getContext(), ColorResources.surface_000))
                        .withShadow()
                        .withAnimationType(ToolTipBuilder.AnimationType.NONE)
                        .withShowBellow(false)
                        .withMargin(0, 0, GraphicsUtil.dpToPixel(getContext(), 8), 0);
                // Shown above the repeat button, because withShowBellow is false, with an 8dp
                // right margin.
                toolTipView = binding.ttrConversationDetail.showToolTipForView(toolTipBuilder, binding.rlConversationDetailRepeatListening);

                int padding = (int)getContext().getResources().getDimension(DimensionResources.bubble_text_padding);
                // Padding is applied to the tip's text view after it is created, taken from the
                // bubble_text_padding dimension.
                if(toolTipView != null) toolTipView.getToolTipTV().setPadding(padding,padding,padding,padding);
            }
        }
    }

    public final void showWideAdIfNeeded(){
        // 알림으로 진입한 횟수가 COUNT_SHOW_WIDE_AD 에 도달하면 전면 광고를 보여준다.
        if(getContext() != null && conversationData != null){
            if(scrollToPhrase){
                int currentCount = AppPreferences.getInstance(getContext()).getClickConversationNotiCount();
                // With COUNT_SHOW_WIDE_AD at 2: a stored 0 becomes 1 and is saved; on the next
                // entry 1 becomes 2, the ad opens and the count resets.
                currentCount++;
                if(currentCount >= COUNT_SHOW_WIDE_AD){
                    WideADActivity.startActivity(getContext());
                    AppPreferences.getInstance(getContext()).initClickConversationNotiCount();
                } else {
                    AppPreferences.getInstance(getContext()).setClickConversationNotiCount(currentCount);
                }
            }
        }
    }

    public final void scrollToPhraseIfNeeded(){
        if(scrollToPhrase){
            // Runs only for phrase-targeted openings: the pager moves to the phrase in
            // conversationData, then the entry is counted toward the ad.
            detailAdapter.scrollToPhrase(binding.conversationDetailPager, conversationData);
            showWideAdIfNeeded();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme colours and the repeat dialog layout are refreshed on every resume.
        applyTheme();
        refreshRepeatDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: init and readArguments fill audioManager and conversationData, the
        // situation adapter must exist before setupPager and the listeners use it, and
        // detailAdapter must exist before updateRepeatCount and scrollToPhraseIfNeeded.
        binding = FragmentConversationDetailBinding.inflate(getLayoutInflater(), container, false);
        init();
        readArguments();
        initSituationAdapter();
        setupPager();
        setupListeners();
        applyElevation();
        updateRepeatCount();
        scrollToPhraseIfNeeded();
        showRepeatBubbleTip();
        syncRepeatListeningHeight();
        updateListeningVisibility();

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any menu action stops playback first.
        pauseListening();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback and clears the keep-screen-on flag.
        pauseListening();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored only when the host implements the interface; otherwise it stays null.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that the fragment holds no reference to the detached host.
        listener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
