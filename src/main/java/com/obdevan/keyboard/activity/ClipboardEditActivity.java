/*
 * Shows the saved clipboard entries in a grid and lets the user delete them or move them into the
 * frequent-sentence list. The adapter's list stays null until onResume calls update(), which
 * reloads every entry from SentenceDB. The reload then goes through onSelect() to onSelected(),
 * which sets the bottom button, and through onUpdated(), which toggles the empty guide. The
 * action-bar popup menu picks a mode through doModeSetup(). In an edit mode, tapping an item flips
 * its in-memory selection, and the bottom button runs the delete dialog or the conversion. When
 * ads are allowed, the adapter adds one wide banner footer after the capped list.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.fineadkeyboardsdk.KbdStrings;
import com.obdevan.keyboard.activity.view.WideFooterViewHolder;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.sentence.SentenceDB;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.keyboard.view.SpannedGridLayoutManager;
import com.obdevan.keyboard.keyboard.view.SizeInfo;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.EventLogger;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public class ClipboardEditActivity extends BaseADCompatActivity
{
    private static final String TAG = "ClipboardEditActivity";

    /**
     * mMode holds one of these three values; any value other than MODE_NORMAL counts as edit mode
     * in isEditMode(), which shows check boxes and makes taps toggle selection.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_DELETE = 1;
    private static final int MODE_CONVERT = 2;

    private ResourceLoader resourceLoader;

    private RecyclerView recyclerView;
    private TextView btn_more;

    private ClipboardAdapter clipboardAdapter;
    /**
     * Holds whichever dialog was created last, either the delete confirmation or the conversion
     * result, so the dismiss calls act on the most recent one.
     */
    AlertDialog confirmDialog;
    PopupWindow mPopupMenu;
    private int mMode = MODE_NORMAL;
    private TextView actionBarSwitch, actionBarDelete, actionBarTitle, actionBarSelectAll;
    /**
     * Tracks whether the select-all button currently reads as "cancel select all"; btnSelectAll()
     * sets it and uses it to pick the label.
     */
    private boolean bSelectAll = false;

    private SentenceDB sentenceDB;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The ResourceLoader is created before setContentView because the layout, every view id
        // and every string in this screen are looked up through it by name.
        CommonUtil.setDataDirectorySuffix(this);
        resourceLoader = ResourceLoader.createInstance(this);
        sentenceDB = SentenceDB.getInstance(this);
        ImeCommon.initGlobalInstance(this);

        setContentView(resourceLoader.layout.get("libkbd_activity_edit_clipboard"));

        try
        {
            btn_more = (TextView)findViewById(resourceLoader.id.get("btn_more"));

            try
            {
                recyclerView = (RecyclerView) findViewById(resourceLoader.id.get("rv_list"));
                // Uses 3 columns in landscape and 2 in portrait, from getSentenceColCount().
                SpannedGridLayoutManager glayout = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, getSentenceColCount(this));
                glayout.setItemHeight(resourceLoader.getDimension("libkbd_sentence_item_height"));
                // The lookup reads clipboardAdapter, which is assigned only a few lines below.
                // This works because the layout manager calls the lookup at layout time, after the
                // adapter has been set.
                glayout.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SizeInfo>() {
                    @Override
                    public SizeInfo invoke(Integer position) {
                        // The ad footer position is treated as having no item, so the footer gets
                        // its own size.
                        ClipboardItem item = clipboardAdapter.getItemViewType(position) == WideFooterViewHolder.VIEW_TYPE_FOOTER ? null : clipboardAdapter.getItem(position);
                        // getItem() returns null for any position past the list, so such positions
                        // also get the footer size. Example: text item gives SizeInfo(1,1), image
                        // item gives (1,2), footer gives (2,4).
                        if ( item != null ) {
                            if (item.sentence.isImageContent) {
                                return new SizeInfo(1, 2);
                            } else
                                return new SizeInfo(1, 1);
                        } else {
                            return new SizeInfo(2, 4);
                        }
                    }
                }));

                recyclerView.setLayoutManager(glayout);

                clipboardAdapter = new ClipboardAdapter();
                recyclerView.setAdapter(clipboardAdapter);

                // Starts the list at the first, most recently loaded entry.
                recyclerView.smoothScrollToPosition(0);

            } catch (Exception e) {
                e.printStackTrace();
            }

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null)
            {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                View v = resourceLoader.inflateLayout("libkbd_custom_action_bar_clipboard");
                actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

                // The custom view's parent is the support Toolbar. Zeroing its content insets lets
                // the custom view span the full width with no start gap.
                Toolbar parent =(Toolbar) v.getParent();
                parent.setContentInsetsAbsolute(0,0);
                v.findViewById(resourceLoader.id.get("iv_icon")).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPopupMenu(v);
                            }
                        }
                );
                ImageView btnHome 			= (ImageView) resourceLoader.findViewById(v, "btnHome");
                btnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            onBackPressed();
                        }catch(Exception e){ LogUtil.printStackTrace(e); }
                    }
                });
                // Tints the back arrow white, whatever colour the drawable was loaded with.
                GraphicsUtil.setImageColor(btnHome.getDrawable(), 0xFFFFFFFF);
                actionBarTitle 		= (TextView)resourceLoader.findViewById(v, "tvTitle");
                View btnDelete 		= resourceLoader.findViewById(v, "btnCancel");
                // The cancel button in the edit bar leaves edit mode. doModeSetup(MODE_NORMAL)
                // always ends in MODE_NORMAL, whatever the current mode.
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doModeSetup(MODE_NORMAL);
                    }
                });
                actionBarSelectAll 		= (TextView)resourceLoader.findViewById(v, "btnSelectAll");
                actionBarSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            btnSelectAll(!bSelectAll);
                        } catch (Exception e) {LogUtil.printStackTrace(e);}
                    }
                });
            }
            // mMode is still MODE_NORMAL here, so doModeSetup() keeps normal mode. Its real effect
            // is to reset the select-all state and lay out the action bar for normal mode.
            doModeSetup(mMode);
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * Pairs a stored sentence with a selection flag that lives only in memory; every update()
     * builds fresh items, so selection is lost on reload.
     */
    public class ClipboardItem
    {
        public Sentence sentence;
        public boolean isSelected = false;
    }

    /**
     * Returns the grid column count: 3 when KeyboardSizeHelper reports landscape, otherwise 2.
     */
    public int getSentenceColCount(final Context context) {
        KeyboardSizeHelper person = KeyboardSizeHelper.getInstance(context) ;
        if (person.isLandscape()) {
            return 3 ;
        } else {
            return 2 ;
        }
    }

    /**
     * Caches the views of one clipboard cell. The row background is set here once per holder, and
     * onBindViewHolder later changes only its alpha.
     */
    public class ClipboardViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout ll_item;
        CardView    cv_item;
        TextView 	tv_sentence;
        FrameLayout 	cb_check;
        ImageView		cb_check_bg;
        LinearLayout ll_text, ll_image;
        ImageView iv_image ;

        public ClipboardViewHolder(View itemView)
        {
            super(itemView);

            ll_item = (LinearLayout)itemView.findViewById(resourceLoader.id.get("ll_item"));
            ll_item.setBackground(resourceLoader.getDrawable("libkbd_bg_clipboard_item_selector"));
            cv_item = (CardView)itemView.findViewById(resourceLoader.id.get("cv_item"));
            tv_sentence 	= (TextView)itemView.findViewById(resourceLoader.id.get("tv_sentence"));
            cb_check 		= (FrameLayout)itemView.findViewById(resourceLoader.id.get("cb_check"));
            cb_check_bg		= (ImageView) itemView.findViewById(resourceLoader.id.get("cb_check_bg"));
            ll_text = (LinearLayout)itemView.findViewById(resourceLoader.id.get("ll_text"));
            ll_image = (LinearLayout)itemView.findViewById(resourceLoader.id.get("ll_image"));
            iv_image = (ImageView)itemView.findViewById(resourceLoader.id.get("iv_image"));
        }
    }

    /**
     * Serves the clipboard items plus an optional ad footer. canShowAD is read once in the
     * constructor, so the footer's presence is fixed for this adapter's lifetime.
     */
    public class ClipboardAdapter extends RecyclerView.Adapter {
        private ArrayList<ClipboardItem> mClipboards;
        private Drawable mChecked, mUnChecked;

        private boolean canShowAD = false;

        public ClipboardAdapter() {
            mChecked	= resourceLoader.getDrawable("libkbd_bg_circle_def_on");
            mUnChecked 	= resourceLoader.getDrawable("libkbd_check_unselected");
            // Decided once; a later change in ad eligibility does not add or remove the footer
            // until a new adapter is built.
            canShowAD = FineAdHelper.getInstance(ClipboardEditActivity.this).canShowAD();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The footer gets its own wide layout and holder; every other view type becomes a
            // clipboard cell.
            if (viewType == WideFooterViewHolder.VIEW_TYPE_FOOTER) {
                View footerRoot = resourceLoader
                        .inflateLayout("libkbd_view_recycler_footer_wide", parent, false);
                return new WideFooterViewHolder(footerRoot);
            }

            View v = resourceLoader.inflateLayout("libkbd_keyboard_sentence_item_v2", parent, false);
            final ClipboardViewHolder clipboardViewHolder = new ClipboardViewHolder(v);

            clipboardViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try {
                        // Taps only do something in delete or convert mode; in normal mode the
                        // listener does nothing.
                        if (isEditMode()) {
                            try {
                                // The position is read at click time through getAdapterPosition(),
                                // because a recycled holder may now show a different row than when
                                // the listener was attached.
                                getItem(clipboardViewHolder.getAdapterPosition()).isSelected = !getItem(clipboardViewHolder.getAdapterPosition()).isSelected;
                                // onSelect() recounts the selection to refresh the bottom button,
                                // then notifyDataSetChanged() redraws the check marks.
                                onSelect();
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    } catch ( Exception e) {
                        LogUtil.printStackTrace(e);
                    }


                }
            });
            return clipboardViewHolder;
        }

        /**
         * 목록 아이템의 view와 데이터를 binding 한다.
         * 마지막 footer 위치에는 와이드 배너 광고를 붙인다.
         * @param holder view, 데이터 binding에 사용되는 holder 객체.
         * @param position 해당 아이템 index.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try
            {
                if ( holder instanceof ClipboardViewHolder ) {
                    final ClipboardViewHolder clipboardHolder = (ClipboardViewHolder)holder;
                    final ClipboardItem item = mClipboards.get(position);


                    // Every bind resets the selected state, alpha, check background and check
                    // overlay. A recycled holder would otherwise keep the look of the row it
                    // showed before.
                    clipboardHolder.ll_item.setSelected(item.isSelected);

                    // 알파값을 줄여서 perssed 상태처럼 변경
                    clipboardHolder.ll_item.getBackground().setAlpha(item.isSelected ? 76 : 255);

                    // check box 기본상태로 리셋
                    clipboardHolder.cb_check.setBackground(mUnChecked);
                    // The check is reset to unchecked and its overlay hidden on every bind; only a
                    // selected item in edit mode turns them back on below.
                    clipboardHolder.cb_check_bg.setVisibility(View.INVISIBLE);

                    //편집 모드일 경우
                    if (isEditMode()) {
                        clipboardHolder.cb_check.setVisibility(View.VISIBLE);
                        if (item.isSelected) {
                            clipboardHolder.cb_check.setBackground(mChecked);
                            clipboardHolder.cb_check_bg.setVisibility(View.VISIBLE);
                        }

                    } else {
                        clipboardHolder.cb_check.setVisibility(View.INVISIBLE);
                    }

                    // Newlines are replaced with spaces so multi-line text shows as one line in
                    // the cell.
                    clipboardHolder.tv_sentence.setText(com.obdevan.keyboard.util.StringUtil.replaceNewLine(item.sentence.content, " "));
                    // For image entries, content holds what Glide loads into iv_image, and the
                    // text block is hidden; text entries show the text block and hide the image
                    // block.
                    if (item.sentence.isImageContent) {
                        clipboardHolder.ll_text.setVisibility(View.GONE);
                        clipboardHolder.ll_image.setVisibility(View.VISIBLE);
                        Glide.with(ImeCommon.mIme).load(item.sentence.content).into(
                                clipboardHolder.iv_image
                        );
                    } else {
                        clipboardHolder.ll_text.setVisibility(View.VISIBLE);
                        clipboardHolder.ll_image.setVisibility(View.GONE);
                    }
                } else {
                    // Any holder that is not a clipboard cell is the ad footer. mWideADView is not
                    // declared in this class; while it is null, the ad manager is built here and
                    // its load starts.
                    ViewGroup itemView = (ViewGroup)holder.itemView;
                    if ( mWideADView == null ) {

                        setWideBannerADView(itemView, null);

                        fineADManagerWide = new FineADManager.Builder(ClipboardEditActivity.this)
                                .loadWideBannerAd(true)
                                .setWideBannerADPlacement("wide")
                                .setWideBannerListener(new FineADListener.SimpleFineADListener() {
                                    @Override
                                    public void onADLoaded(FineADView fineADView) {
                                    }

                                    @Override
                                    public void onADFailed(FineADError fineADError) {
                                        // On a failed load, the footer's children are removed, so
                                        // it stays in the list as an empty space.
                                        itemView.removeAllViews();
                                    }
                                }).build();
                    } else {
                        // Once an ad view exists, later binds reattach that same view to the
                        // footer instead of requesting a new ad.
                        setWideBannerADView(itemView, mWideADView);
                    }
                }

            }
            catch (Exception e)
            {
                LogUtil.printStackTrace(e);
            }
        }

        @Override
        public int getItemCount() {
            if ( mClipboards == null ) return 0;
            // 최대 70개로 제한 한다.
            int itemCnt =  Math.min(mClipboards.size(), 70);
            return canShowAD ? itemCnt + 1 : itemCnt;
        }

        @Override
        public int getItemViewType(int position) {
            if (!canShowAD) return 0;
            // The footer is always the last position; every other position returns view type 0.
            return position == getItemCount() - 1 ? WideFooterViewHolder.VIEW_TYPE_FOOTER : 0;
        }

        /**
         * 아이템 선택 처리.
         * 선택된 개수와 전체 선택 여부를 전달한다.
         */
        private void onSelect() {
            try {
                if (mClipboards != null) {
                    int selected = 0;
                    Iterator<ClipboardItem> iterator = mClipboards.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isSelected) {
                            selected++;
                        }
                    }

                    // isAll is true only when every loaded entry is selected. An empty list gives
                    // 0 == 0, so isAll is true, but onSelected() hides the button because the
                    // count is 0.
                    onSelected(selected, selected == mClipboards.size() ? true : false);
                }
            }catch(Exception e){  LogUtil.printStackTrace(e);  }

        }

        public void convertSelected() {

            try {
                // New frequent sentences get consecutive ids after the current last one. Example:
                // last id 5 and two selected items are saved as ids 6 and 7, in list order.
                int id = sentenceDB.getLastFreqSentenceID();
                for ( ClipboardItem item : mClipboards ) {
                    if ( item.isSelected ) {
                        sentenceDB.saveFreqSentence(id+1, item.sentence.content);
                        id++;
                    }
                }
                // Converted entries are then removed from the clipboard and the list reloads
                // before the result dialog is shown, so conversion moves entries rather than
                // copying them.
                deleteSelected();
                doShowConvertPopup();
            }catch(Exception e){  LogUtil.printStackTrace(e);  }
        }

        public void deleteSelected() {
            try {
                for (ClipboardItem item : mClipboards) {
                    if (item.isSelected) {
                        // The stored id is cast to int for removeClipboard(); removal goes one
                        // selected item at a time, and the list reloads only after the loop.
                        sentenceDB.removeClipboard((int) item.sentence.id);
                    }
                }
                update();
            }catch(Exception e){  LogUtil.printStackTrace(e);  }
        }

        /**
         * database에서 데이터를 읽어와서 mClipboards에 저장한다.
         */
        public void update()
        {
            // The list object is reused when it already exists, so other references to mClipboards
            // stay valid. All rebuilt items start unselected.
            ArrayList<Sentence> clipboards = sentenceDB.getSentence(0);
            if ( mClipboards == null ) {
                mClipboards = new ArrayList<ClipboardItem>();
            } else {
                mClipboards.clear();
            }

            for(Sentence item : clipboards)
            {
                ClipboardItem clip_item = new ClipboardItem();
                clip_item.sentence = item;
                mClipboards.add(clip_item);
            }

            // Runs onSelect() after the reload so the bottom button drops its old count, then
            // onUpdated() shows or hides the empty guide.
            onSelect();
            onUpdated(mClipboards.size());
        }

        @Nullable
        public ClipboardItem getItem(int position) {
            try {
                // Returns null instead of throwing for positions at or past the end, such as the
                // footer position. The span lookup relies on this.
                if ( mClipboards.size() > position ) return mClipboards.get(position);
            } catch ( Exception e ) { LogUtil.printStackTrace(e);  }
            return null;
        }

        /**
         * 리스트 전체선택.
         *
         * @param bSelect 전체선택 여부 (true, false)
         */
        public void selectAll(boolean bSelect)
        {
            // Flags every loaded entry, including ones past the 70 shown. The count sent to
            // onSelected() can therefore exceed the number of visible rows.
            try {
                if (mClipboards != null) {
                    int size = mClipboards.size();
                    for (int i = 0; i < size; i++) {
                        mClipboards.get(i).isSelected = bSelect;
                    }
                }
            }catch(Exception e){  LogUtil.printStackTrace(e);  }

            onSelect();
            notifyDataSetChanged();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the popup menu so the PopupWindow is not left showing over a paused activity.
        hidePopupMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clipboardAdapter != null) {
            // The list is loaded here rather than in onCreate, so returning to the screen picks up
            // entries saved meanwhile.
            clipboardAdapter.update();
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes the popup menu, then leaves edit mode, and only from normal mode falls
        // through to the default handler that finishes the activity.
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            hidePopupMenu();
            return;
        }
        if (mMode != MODE_NORMAL) {
            doModeSetup(MODE_NORMAL);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismissing the open dialog keeps its window from staying attached to the destroyed
        // activity.
        if(confirmDialog != null)
            confirmDialog.dismiss();
    }

    public static void startActivity(Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ClipboardEditActivity.class);

        // Starting an activity from a context that is not an Activity, such as a service, requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 리스트 전체 선택 또는 해제 후 전체 선택 버튼 문구를 변경.
     *
     * @param isSelect 전체 선택 여부 (true, false)
     */
    private void btnSelectAll(boolean isSelect) {
        bSelectAll = isSelect;

        try {
            if (clipboardAdapter != null) {
                // Applies the flag to every item through the adapter, which also refreshes the
                // bottom button and redraws the grid.
                clipboardAdapter.selectAll(bSelectAll);
            }
        }catch(Exception e){  LogUtil.printStackTrace(e);  }

        try {
            if (bSelectAll) {
                actionBarSelectAll.setText(resourceLoader.getString("libkbd_select_whole_cancel"));
            } else {
                actionBarSelectAll.setText(resourceLoader.getString("libkbd_select_whole"));
            }
        }catch(Exception e){ LogUtil.printStackTrace(e);  }
    }

    /**
     * ACTION_BAR를 셋팅하는 함수
     */
    private void setActionBar() {
        ActionBar actionbar = getSupportActionBar() ;
        if (actionbar!=null) {
            try {
                // The title is the same in every mode; only which of the two header groups is
                // visible changes.
                actionBarTitle.setText(resourceLoader.string.get("libkbd_k_menu_icon_14"));

                if (isEditMode()) {
                    // Edit modes hide the normal header group (ll_actionbar) and show the edit
                    // group (ll_edit) with its cancel and select-all controls.
                    actionbar.getCustomView().findViewById(resourceLoader.id.get("ll_actionbar")).setVisibility(View.GONE);
                    actionbar.getCustomView().findViewById(resourceLoader.id.get("ll_edit")).setVisibility(View.VISIBLE);

                    // Select-all is offered only in delete mode; convert mode hides it, so
                    // converting needs items picked one by one.
                    if (mMode == MODE_CONVERT) {
                        actionBarSelectAll.setVisibility(View.GONE);
                    } else {
                        actionBarSelectAll.setVisibility(View.VISIBLE);
                    }
                } else {
                    actionbar.getCustomView().findViewById(resourceLoader.id.get("ll_actionbar")).setVisibility(View.VISIBLE);
                    actionbar.getCustomView().findViewById(resourceLoader.id.get("ll_edit")).setVisibility(View.GONE);
                }

            } catch(Exception e) { LogUtil.printStackTrace(e); }
        }
    }

    /**
     * 선택 항목 삭제 확인 다이얼로그 호출
     */
    private void doShowDeletePopup(final int cnt, final boolean isAll) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, resourceLoader.style.get("CustomTransparentDialog"));

            View campaignBlockView = resourceLoader.inflateLayout("libkbd_clipboard_delete_alert");

            TextView tvContent 	= (TextView)campaignBlockView.findViewById(resourceLoader.id.get("tv_content"));
            TextView btnCancel		= (TextView)campaignBlockView.findViewById(resourceLoader.id.get("btn_cancel"));
            TextView btnDelete	= (TextView)campaignBlockView.findViewById(resourceLoader.id.get("btn_delete"));

            String deleteString = resourceLoader.getString("libkbd_sentence_delete_confirm");

            // The "delete all" wording is used only when everything is selected and there is more
            // than one item. Example: one entry in a one-item list gets the normal confirmation
            // text.
            if (isAll && cnt > 1) {
                deleteString = String.format(resourceLoader.getString("libkbd_confirm_delete_all"), resourceLoader.getString("libkbd_k_menu_icon_14"));
            }
            tvContent.setText(deleteString);
            btnDelete.setText(resourceLoader.string.get("libkbd_button_sentence_delete"));
            btnCancel.setText(resourceLoader.string.get("libkbd_btn_cancel"));

            btnDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // doDeleteSelected() removes the entries and returns to normal mode before
                        // the toast and the dialog dismissal.
                        doDeleteSelected();
                        String msg = resourceLoader.getString("libkbd_deleted_clipboard");
                        if (isAll && cnt > 1) {
                            msg =String.format(resourceLoader.getString("libkbd_deleted_all"), resourceLoader.getString("libkbd_k_menu_icon_14"));
                        }
                        try {
                            // Tries the toast through the global IME instance first and falls back
                            // to a plain toast on this activity if that call throws.
                            ImeCommon.mIme.showToast(msg);
                        } catch (Exception e) {
                            CommonUtil.showToast(ClipboardEditActivity.this, msg);
                            LogUtil.printStackTrace(e);
                        }
                        if (confirmDialog != null) confirmDialog.dismiss();
                    } catch(Exception e) { LogUtil.printStackTrace(e); }

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Cancelling clears the whole selection, so the bottom button disappears
                        // along with the dialog.
                        btnSelectAll(false);
                        if (confirmDialog != null) confirmDialog.dismiss();
                    } catch(Exception e) { LogUtil.printStackTrace(e); }

                }
            });

            builder.setView(campaignBlockView);

            confirmDialog = builder.create();
            // Closing the dialog with back or an outside tap also clears the selection, the same
            // as the cancel button.
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    btnSelectAll(false);
                    dialog.dismiss();
                }
            });

            confirmDialog.show();

        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }
    /**
     * 자주 쓰는 문장 전환 완료 다이얼로그 호출, 확인시 해당 화면으로 이동
     */
    private void doShowConvertPopup() {
        try {
            TextView btnDelete;
            AlertDialog.Builder builder = new AlertDialog.Builder(this, resourceLoader.style.get("CustomTransparentDialog"));

            // Reuses the delete alert layout; its delete button becomes "yes", which opens the
            // frequent-sentence editor, and its cancel button becomes "no".
            View campaignBlockView = resourceLoader.inflateLayout("libkbd_clipboard_delete_alert");

            TextView tvContent 	= (TextView)campaignBlockView.findViewById(resourceLoader.id.get("tv_content"));
            TextView btnCancel		= (TextView)campaignBlockView.findViewById(resourceLoader.id.get("btn_cancel"));
            btnDelete	= (TextView)campaignBlockView.findViewById(resourceLoader.id.get("btn_delete"));

            tvContent.setText(resourceLoader.getString("libkbd_freq_sentence_convert_done") + "\n"
                    + resourceLoader.getString("libkbd_freq_sentence_move"));
            btnDelete.setText(resourceLoader.string.get("libkbd_setting_confirm_yes"));
            btnCancel.setText(resourceLoader.string.get("libkbd_setting_confirm_no"));

            btnDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        FreqEditActivity.startActivity(ClipboardEditActivity.this);
                        confirmDialog.dismiss();
                    } catch(Exception e) { LogUtil.printStackTrace(e); }

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        confirmDialog.dismiss();
                    } catch(Exception e) { LogUtil.printStackTrace(e); }

                }
            });

            builder.setView(campaignBlockView);

            confirmDialog = builder.create();
            confirmDialog.show();

        } catch(Exception e) { LogUtil.printStackTrace(e); }
    }

    /**
     * edit mode 설정. 현재 모드와 같으면 노멀로 되돌린다.
     *
     * @param mode MODE_NORMAL(노멀), MODE_DELETE(삭제), MODE_CONVERT(전환)
     */
    private void doModeSetup(int mode) {
        try {
            // A repeated mode acts as a toggle. Example: in MODE_DELETE, picking delete again
            // returns to MODE_NORMAL, while picking convert switches straight to MODE_CONVERT.
            if ( mode == mMode ) {
                mMode = MODE_NORMAL;
            } else {
                mMode = mode;
            }
            // Each mode change starts with nothing selected and the select-all label reset, before
            // the action bar is redrawn for the new mode.
            btnSelectAll(false);
            setActionBar();
            // Only entering an edit mode redraws the grid here, so the check boxes appear.
            if (mMode != MODE_NORMAL) { setEditMode(); }
        } catch ( Exception e ) {
            LogUtil.printStackTrace(e);
        }
    }

    private void setEditMode() {
        try {
            if ( recyclerView != null ) {
                if ( isEditMode() == false ) {
                    clipboardAdapter.selectAll(false);
                }
                // A full redraw is needed because every cell's check box visibility depends on the
                // mode.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch ( Exception e ) {
            LogUtil.printStackTrace(e);
        }
    }
    private boolean isEditMode() {
        return mMode != MODE_NORMAL;
    }

    /**
     * 선택된 리스트 삭제
     */
    private void doDeleteSelected()
    {
        try {
            if (clipboardAdapter != null) {
                clipboardAdapter.deleteSelected();
            }
            // Called after the adapter reloads, so the screen returns to normal mode with the new
            // list.
            doModeSetup(MODE_NORMAL);
        }catch(Exception e){  LogUtil.printStackTrace(e);  }
    }

    /**
     * 선택된 리스트를 자주 쓰는 문장으로 옮김
     */
    private void doConvertSelected() {
        try {
            if ( clipboardAdapter != null ) {
                // convertSelected() saves, removes and shows the result dialog; the mode reset and
                // event log entry follow afterwards.
                clipboardAdapter.convertSelected();
            }
            doModeSetup(MODE_NORMAL);
            EventLogger.getInstance(this).writeLog("CLIPBOARD_TO_FREQ");
        }catch(Exception e){  LogUtil.printStackTrace(e);  }
    }
    /**
     * 아이템 선택 처리.
     * 하단 버튼 문구와 동작 셋팅.
     *
     * @param cnt :선택된 아이템 총 개수
     * @param isAll :전체 아이템 선택 여부
     */
    private void onSelected(final int cnt, final boolean isAll) {
        try {
            // With nothing selected the button is hidden; otherwise its text and action depend on
            // the mode. In convert mode the text always shows the count.
            if (cnt > 0) {
                btn_more.setVisibility(View.VISIBLE);

                if (mMode == MODE_DELETE) {
                    // Mirrors the dialog rule: "delete all" text only for a full selection of two
                    // or more. Example: 3 of 5 selected gives the count text with 3.
                    if ( isAll && cnt > 1 ) {
                        btn_more.setText(resourceLoader.getString("libkbd_btn_delete_all"));
                    } else {
                        btn_more.setText(String.format(resourceLoader.getString("libkbd_delete_count"), String.valueOf(cnt)));
                    }
                } else {
                    btn_more.setText(String.format(resourceLoader.getString("libkbd_convert_freq_count"), String.valueOf(cnt)));
                }

                // The listener is replaced on every selection change, so it captures the latest
                // cnt and isAll for the delete dialog.
                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (mMode == MODE_DELETE) {
                                doShowDeletePopup(cnt, isAll);
                            } else if ( mMode == MODE_CONVERT ) {
                                doConvertSelected();
                            }
                        }catch(Exception e){  LogUtil.printStackTrace(e);  }
                    }
                });
            } else {
                btn_more.setVisibility(View.GONE);
            }
        } catch(Exception e){  LogUtil.printStackTrace(e);  }

    }

    /**
     * 리스트 업데이트 이벤트 처리
     * @param count 항목 개수
     */
    private void onUpdated ( int count )
    {
        // An empty list shows the guide view and forces normal mode, since there is nothing left
        // to select.
        if ( count == 0 ) {
            findViewById(resourceLoader.id.get("guide_view")).setVisibility(View.VISIBLE);

            ImageView ivWarning = (ImageView)findViewById(resourceLoader.id.get("iv_warning"));
            TextView tvWarning = (TextView)findViewById(resourceLoader.id.get("tv_warning"));
            // 0x8a alpha on black gives about 54% opaque black, used for both the icon tint and
            // the text colour.
            int color = Color.parseColor("#8a000000");
            GraphicsUtil.setImageColor(ivWarning.getDrawable(), color);
            tvWarning.setTextColor(color);
            ivWarning.setImageResource(resourceLoader.drawable.get("libkbd_clip_empty"));
            tvWarning.setText(resourceLoader.getString("libkbd_guide_clipboard_empty"));

            doModeSetup(MODE_NORMAL);
        } else {
            findViewById(resourceLoader.id.get("guide_view")).setVisibility(View.GONE);
        }
    }

    private void hidePopupMenu() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }
    }

    /**
     * 전환/삭제 메뉴 팝업 표시, 선택한 메뉴에 따라 edit mode 전환.
     */
    private void showPopupMenu(View anchor) {
        // Ignores the request while a menu is already showing, so taps on the icon never stack a
        // second popup.
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            LogUtil.e(TAG, "showPopupWindow isShowing ::: return");
            return;
        }

        mPopupMenu = new PopupWindow ();
        mPopupMenu.setOutsideTouchable(true);

        View popupView = resourceLoader.inflateLayout("libkbd_clipboard_menu_item");
        actionBarSwitch = (TextView)resourceLoader.findViewById(popupView, "btnSwitch");
        actionBarSwitch.setText(String.format(resourceLoader.getString("libkbd_switch_tab"), resourceLoader.getString("libkbd_k_menu_icon_15")));
        actionBarSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                doModeSetup(MODE_CONVERT);
                hidePopupMenu();
            }
        });
        actionBarDelete = (TextView)popupView.findViewById(ViewIds.btnDelete);
        actionBarDelete.setText(KbdStrings.libkbd_button_sentence_delete);
        actionBarDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                doModeSetup(MODE_DELETE);
                hidePopupMenu();
            }
        });

        mPopupMenu.setContentView(popupView);
        // measure(0, 0) is an unspecified measure, so getMeasuredWidth() below returns the menu's
        // natural width before it is shown.
        popupView.measure(0, 0);
        mPopupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setElevation(20);

        // The x offset lines the menu's right edge up with the anchor's right edge, and the y
        // offset raises it over the anchor. Example: 48px anchor and 200px menu give offsets
        // (-152, -48).
        mPopupMenu.showAsDropDown(anchor, -popupView.getMeasuredWidth() + anchor.getWidth(), -anchor.getHeight() );
    }
}
