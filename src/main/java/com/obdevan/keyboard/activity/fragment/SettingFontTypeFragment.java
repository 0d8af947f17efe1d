/*
 * Shows a settings screen that lists keyboard fonts and lets the user pick, download or delete
 * one. onCreate reads the manager's current font twice: once as the selection that changes, once
 * as the starting value. Comparing their ids decides whether the back button shows a save toast
 * and whether onDestroy writes a selection event. The font list arrives through a callback, is
 * regrouped and handed to the adapter, whose view holders bind each row and route clicks to
 * selection, download or deletion. Refreshes and toasts are posted through a Handler made in
 * onCreate, so onCreate must run before any adapter update.
 */
package com.obdevan.keyboard.activity.fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.data.KBDFont;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.PicassoHelper;

import java.util.ArrayList;
import java.util.Collections;

public class SettingFontTypeFragment extends SettingFragment {
    private final String TAG = "SettingFontTypeFragment";

    private FontAdapter fontAdapter;
    private View mainSettingView;
    private StateListDrawable radioDrawable;
    private RecyclerView recyclerView;

    /**
     * Created in onCreate and bound to that thread's looper; list refreshes, download results and
     * delete results are all posted through it so they run there.
     */
    private Handler mHandler;

    private KBDFontManager kbdFontManager;
    /**
     * Null until onCreate; bind, onDestroy and the radio click dereference its id, so they rely on
     * onCreate having run and the manager returning a font.
     */
    private KBDFont mCurrentFont = null;
    /**
     * Fixed at the font current when the screen opened; only compared by id with mCurrentFont to
     * detect a change.
     */
    private KBDFont mInitFont = null;

    @Override
    public View getHeaderView() {
        // The title container is emptied before a new title view is added, so repeated calls
        // replace the title rather than stacking copies.
        if(header != null) {
            ((LinearLayout) NR().findViewById(header, "ll_title")).removeAllViews();
            View titleView = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
            ((LinearLayout) NR().findViewById(header, "ll_title")).addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView title = (TextView)titleView.findViewById(NR().id.get("title"));
            title.setText(NR().getString("libkbd_font_2"));
        }
        return header;
    }

    @Override
    public boolean onBackButtonClick() {
        OWNER().hideKeyboard();
        // A toast is shown only when the selected font id now differs from the one at creation.
        if(isUpdateSetting()) {
            String message;
            String title = NR().getString("libkbd_setting_item_font");
            message = String.format(NR().getString("libkbd_message_save_template"), title);
            showToast(message);
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the thread running onCreate, so posted
        // runnables run on that thread.
        mHandler = new Handler();
        kbdFontManager = KBDFontManager.getInstance(getContext());
        // Both fields start from the same manager read, so isUpdateSetting stays false until a
        // font with a different id is applied.
        mCurrentFont = kbdFontManager.getCurrentFont();
        mInitFont = kbdFontManager.getCurrentFont();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainSettingView = inflater.inflate(NR().layout.get("libkbd_view_setting_font_type"), null);
        recyclerView = (RecyclerView) NR().findViewById(mainSettingView, "rv_list");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fontAdapter = new FontAdapter();
        fontAdapter.setHasStableIds(true);
        recyclerView.setAdapter(fontAdapter);
        // Loading starts after the adapter is attached, so the callback's setData always has an
        // adapter to fill.
        doLoadFontList();
        return mainSettingView;
    }

    private void doLoadFontList() {
        kbdFontManager.doLoadFontList("setting", new KBDFontManager.FontListReceiveListener() {
            @Override
            public void onReceive(boolean isSucess, ArrayList<KBDFont> mList) {
                if(mList != null) {
                    // Sorting first and then splitting into groups keeps each group in sorted
                    // order. Id -1 always goes to the base group even if flagged hot or new, and
                    // hot wins over new. Example: sorted [A hot, base, B new, C] becomes [base, A,
                    // B, C].
                    Collections.sort(mList);
                    ArrayList<KBDFont> baseList = new ArrayList<>();
                    ArrayList<KBDFont> hotList = new ArrayList<>();
                    ArrayList<KBDFont> newList = new ArrayList<>();
                    ArrayList<KBDFont> etcList = new ArrayList<>();
                    for(KBDFont f : mList) {
                        if(f.id == -1) {
                            baseList.add(f);
                        }else {
                            if(f.isHot) {
                                hotList.add(f);
                            }else if(f.isNew) {
                                newList.add(f);
                            }else {
                                etcList.add(f);
                            }
                        }
                    }
                    // The received list is reordered in place rather than copied before it goes to
                    // the adapter.
                    mList.clear();
                    mList.addAll(baseList);
                    mList.addAll(hotList);
                    mList.addAll(newList);
                    mList.addAll(etcList);
                }
                // Called even when the list is null: setData then clears the rows, addAll throws
                // and is logged, and no refresh is posted.
                fontAdapter.setData(mList);
            }
        });
    }

    public class FontAdapter extends RecyclerView.Adapter {

        /**
         * setData only clears and refills this list and never replaces the reference, so the null
         * check in getItemCount never fires in the code here.
         */
        private ArrayList<KBDFont> mFonts = new ArrayList<KBDFont>();

        @Override
        @NonNull
        public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = NR().inflateLayout(getContextThemeWrapper(), NR().layout.get("libkbd_view_setting_font_type_item"), parent, false);
            FontViewHolder holder = new FontViewHolder(view);
            // Holders are not reused, so every bind starts from a freshly inflated row.
            holder.setIsRecyclable(false);
            return holder;
        }

        /**
         * An out-of-range position is logged and returns null instead of throwing.
         */
        @Nullable public KBDFont getItem(int position) {
            try {
                return mFonts.get(position);
            }
            catch(Exception e) {
                LogUtil.printStackTrace(e);
            }

            return null;
        }

        @Override
        public int getItemCount() {
            if (mFonts == null)
                return 0;
            return mFonts.size();
        }

        @Override
        public long getItemId(int position) {
            try {
                return mFonts.get(position).id;
            }
            catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns FontViewHolder.
            onBindViewHolder((FontViewHolder)holder, position);
        }

        public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
            try {
                holder.bind(mFonts.get(position), position);
            }
            catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        public void setData(ArrayList<KBDFont> mLists) {
            try {
                mFonts.clear();
                mFonts.addAll(mLists);
                updateList();
            }
            catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        public void updateList() {
            // notifyDataSetChanged is posted rather than called directly, so callers such as the
            // download listener can use it and the refresh runs after the current work on the
            // handler thread.
            mHandler.post(new Runnable(){
                @Override
                public void run() {
                    try {
                        FontAdapter.this.notifyDataSetChanged();
                    }
                    catch(Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }});
        }
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_badge, iv_title, iv_delete, iv_download;
        RadioButton rb_select;
        LinearLayout ll_item, ll_title, ll_divider;
        ProgressBar pb_progress;
        TextView tv_title, tv_size;

        public FontViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(NR().id.get("ll_item"));
            iv_badge = (ImageView) itemView.findViewById(NR().id.get("iv_badge"));
            rb_select = (RadioButton) itemView.findViewById(NR().id.get("rb_select"));

            // Each holder builds its own drawable and overwrites the fragment field, so every
            // radio button gets a separate instance; on failure it keeps its default button image.
            radioDrawable = getRadioDrawable();

            if (radioDrawable != null)
                rb_select.setButtonDrawable(radioDrawable);

            pb_progress = (ProgressBar) itemView.findViewById(NR().id.get("pb_progress"));
            iv_download = (ImageView) itemView.findViewById(NR().id.get("iv_download"));
            iv_title = (ImageView) itemView.findViewById(NR().id.get("iv_title"));
            ll_title = (LinearLayout) itemView.findViewById(NR().id.get("ll_title"));
            tv_title = (TextView) itemView.findViewById(NR().id.get("tv_title"));
            iv_delete = (ImageView) itemView.findViewById(NR().id.get("iv_delete"));
            ll_divider = (LinearLayout) itemView.findViewById(NR().id.get("ll_divider"));
            tv_size = (TextView) itemView.findViewById(NR().id.get("tv_size"));
        }

        private synchronized void doDownload(final KBDFont kbdFont) {
            // Marking the font as loading before refreshing makes bind show the progress bar in
            // place of the download button and radio until the result arrives.
            kbdFont.isLoading = true;
            kbdFontManager.setFontClick(kbdFont);
            refreshList();

            kbdFontManager.downloadFont(kbdFont, new KBDFontManager.FontDownloadReceiveListener() {
                @Override
                public void onReceive(final int nResult) {
                    mHandler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          String toast;
                                          // A result of 0 counts as success and applies the
                                          // downloaded font at once; any other value only shows
                                          // the failure toast.
                                          if (nResult == 0) {
                                              toast = NR().getString("libkbd_str_download_completed");
                                              setFontFace(kbdFont);
                                              try{
                                                  EventLogger.getInstance(getContext()).writeLog(EventLogger.FONT_DOWNLOAD_COMPLETE);
                                              }catch (Exception e){ LogUtil.printStackTrace(e); }
                                          } else {
                                              toast = NR().getString("libkbd_toast_send_report_fail");
                                          }
                                          showToast(toast);
                                      }
                                  }
                    );

                    // These run in the listener itself, not in the posted runnable, so the loading
                    // flag is cleared and a refresh queued before the posted toast and font change
                    // run.
                    kbdFont.isLoading = false;
                    refreshList();
                }
            });
        }

        private boolean isCompatibleFont(KBDFont kbdFont) {
            final boolean isCompatible = kbdFontManager.isCompatibleKeyboard(kbdFont);
            // Every caller returns early on false, so an incompatible font is never applied or
            // downloaded, and the user sees a toast instead.
            if (!isCompatible) {
                showToast(NR().getString("libkbd_incompatible_font_toast"));
            }

            return isCompatible;
        }

        private void refreshList() {
            if (fontAdapter != null)
                fontAdapter.updateList();
        }

        private void setFontFace(KBDFont kbdFont) {
            try {
                kbdFontManager.setCurrentFont(kbdFont);
                // Read back from the manager rather than taken from the argument, so the checked
                // row follows whatever the manager actually stored.
                mCurrentFont = kbdFontManager.getCurrentFont();
                refreshList();
                OWNER().showKeyboard();
                OWNER().onSettingChanged();
            }catch(Exception e){ LogUtil.printStackTrace(e); }
        }

        public void bind(final KBDFont kbdFont, final int mPosition) {
            try {
                // Only one badge shows: hot takes priority over new, and fonts with neither hide
                // it.
                if (kbdFontManager.isHot(kbdFont)) {
                    iv_badge.setVisibility(View.VISIBLE);
                    iv_badge.setImageResource(NR().drawable.get("libkbd_hot"));
                } else if (kbdFontManager.isNew(kbdFont)) {
                    iv_badge.setVisibility(View.VISIBLE);
                    iv_badge.setImageResource(NR().drawable.get("libkbd_new"));
                } else {
                    iv_badge.setVisibility(View.GONE);
                }
                // Each bind resets these controls first, because the branches below only change
                // some of them and the row would otherwise keep stale visibility.
                iv_delete.setVisibility(View.INVISIBLE);

                iv_download.setVisibility(View.GONE);
                pb_progress.setVisibility(View.GONE);
                rb_select.setVisibility(View.VISIBLE);
                rb_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isCompatibleFont(kbdFont)) {
                            // Rebinding puts the radio button the user just tapped back to match
                            // mCurrentFont.
                            refreshList();
                            return;
                        }

                        // Applying is skipped when the tapped font is already current, but the
                        // keyboard is shown either way.
                        if (mCurrentFont.id != kbdFont.id) {
                            setFontFace(kbdFont);
                        }
                        OWNER().showKeyboard();
                    }
                });
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isCompatibleFont(kbdFont)) {
                            return;
                        }

                        // The base font (id -1) is applied directly without a file check. Any
                        // other font is applied if its file exists and downloaded otherwise; only
                        // non-base fonts are passed to setFontClick.
                        if (kbdFontManager.isExistFontFile(kbdFont) || kbdFont.id == -1) {
                            if(kbdFont.id != -1) {
                                kbdFontManager.setFontClick(kbdFont);
                            }
                            setFontFace(kbdFont);
                            OWNER().showKeyboard();
                        } else {
                            doDownload(kbdFont);
                        }
                    }
                };

                ll_title.setOnClickListener(listener);
                iv_title.setOnClickListener(listener);

                // The base row shows a text title. Every other row shows a tinted preview image
                // loaded from imageUrl together with its size text.
                if (kbdFont.id == -1) {
                    ll_title.setVisibility(View.VISIBLE);
                    iv_title.setVisibility(View.GONE);
                    tv_size.setVisibility(View.GONE);
                } else {
                    ll_title.setVisibility(View.GONE);
                    iv_title.setVisibility(View.VISIBLE);
                    GraphicsUtil.setImageViewColor(iv_title, NR().getColor(getContextThemeWrapper(), "libkbd_setting_fon4"));
                    tv_size.setText(kbdFont.getFontSizeString(getContext()));
                    try {
                        // Image loading failures, including a bad or null URL, are caught and
                        // logged so the rest of the row still binds.
                        PicassoHelper.getPicasso(getContext()).load(Uri.parse(kbdFont.imageUrl)).into(iv_title);
                    }catch(Throwable e){ LogUtil.printStackTrace(e); }

                    // Downloaded fonts trade the size label for a delete button. The radio stays
                    // visible so the font can be selected.
                    if (kbdFontManager.isExistFontFile(kbdFont)) {
                        tv_size.setVisibility(View.GONE);
                        iv_delete.setVisibility(View.VISIBLE);
                        iv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion runs on a new thread; the result is posted back to the
                                // handler, which refreshes the list and shows a toast.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        final boolean isSuccess = kbdFontManager.deleteFont(kbdFont);
                                        mHandler.post(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              FontViewHolder.this.refreshList();

                                                              String message;
                                                              if (isSuccess) {
                                                                  message = NR().getString("libkbd_message_font_del");
                                                                  try{
                                                                      EventLogger.getInstance(getContext()).writeLog(EventLogger.FONT_DELETE_COMPLETE);
                                                                  }catch (Exception e){ LogUtil.printStackTrace(e); }
                                                              } else {
                                                                  message = NR().getString("libkbd_message_font_del_failed");
                                                              }
                                                              showToast(message);
                                                          }
                                                      }
                                        );
                                    }
                                }.start();
                            }
                        });

                        LogUtil.e(TAG, "mCurrentFont.id : " + mCurrentFont.id + " / kbdFont.id : " + kbdFont.id);

                    } else {
                        // A font without a file cannot be selected: the radio is hidden, and the
                        // size and a download button are shown instead.
                        rb_select.setVisibility(View.GONE);
                        tv_size.setVisibility(View.VISIBLE);
                        iv_download.setVisibility(View.VISIBLE);
                        iv_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isCompatibleFont(kbdFont)) {
                                    return;
                                }
                                doDownload(kbdFont);
                            }
                        });
                    }
                }

                // While downloading, the progress bar replaces both the download button and the
                // radio, whatever the branches above set.
                if (kbdFont.isLoading) {
                    iv_download.setVisibility(View.GONE);
                    pb_progress.setVisibility(View.VISIBLE);
                    rb_select.setVisibility(View.GONE);
                }
                // The current font's row always has its delete button hidden and its radio
                // checked; every other row is unchecked.
                if (mCurrentFont.id == kbdFont.id) {
                    iv_delete.setVisibility(View.INVISIBLE);
                    rb_select.setChecked(true);
                } else {
                    rb_select.setChecked(false);
                }
            }catch (Exception e){ LogUtil.printStackTrace(e); }
        }
    }

    /**
     * Returns null if any resource lookup fails, and holders then keep the default radio image.
     */
    private StateListDrawable getRadioDrawable() {
        try {
            StateListDrawable stateListDrawable = new StateListDrawable();

            int on_color = NR().getColor("libkbd_main_on_color");

            Drawable drawable_off = NR().getDrawable("libkbd_radio");
            Drawable drawable_on = NR().getDrawable("libkbd_radio_on");

            GraphicsUtil.setImageColor(drawable_off, on_color);
            // Both states get the same tint, so the checked and unchecked images differ only in
            // shape.
            GraphicsUtil.setImageColor(drawable_on, on_color);

            // The checked state must be added before the empty state set, because
            // StateListDrawable uses the first matching entry and an empty set matches every
            // state.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawable_on);
            stateListDrawable.addState(new int[]{}, drawable_off);

            return stateListDrawable;
        }
        catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        kbdFontManager.setFontClickAll();

        if(isUpdateSetting()) {
            try {
                // The base font (id -1) logs FONT_SELECT_BASIC; any other final choice logs
                // FONT_SELECT_ETC.
                int logNumber = EventLogger.FONT_SELECT_BASIC;
                if(mCurrentFont.id != -1){
                    logNumber = EventLogger.FONT_SELECT_ETC;
                }
                EventLogger.getInstance(getContext()).writeLog(logNumber);
            }catch (Exception e){ LogUtil.printStackTrace(e);}
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    private boolean isUpdateSetting() {
        try {
            // Any exception, such as a null font, is logged and counts as no change.
            return (mCurrentFont.id != mInitFont.id);
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }
}
