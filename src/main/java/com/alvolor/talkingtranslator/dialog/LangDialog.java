/*
 * Shows a language picker with a recent-languages list and a full list, both built for the kind of
 * screen that opened the dialog. onCreate binds the views, works out activityType from the hosting
 * context, and then fills both RecyclerViews. The list contents, the adapters and the title all
 * depend on langType, activityType and the selected langData passed to the constructor. A tap on a
 * language goes to the caller's OnItemClickListener through whichever adapter holds that item. A
 * tap on the outer parent layout dismisses the dialog.
 */
package com.alvolor.talkingtranslator.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.activity.InterpretingActivity;
import com.alvolor.talkingtranslator.activity.TTSSettingActivity;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.adapter.LangSelectAdapter;
import com.alvolor.talkingtranslator.adapter.OnItemClickListener;
import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.data.LangManager;
import com.alvolor.talkingtranslator.util.LangDB;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class LangDialog extends BaseDialog{
    /**
     * Adapter for the recent section; it stays null when the stored recent list is empty.
     */
    public LangSelectAdapter recentAdapter;
    public LangSelectAdapter allAdapter;
    public List recentList;
    public List allList;
    public int langType;
    public OnItemClickListener itemClickListener;
    public TextView tvRecent, tvAll;
    public View llLangRecent, rlLangParent;
    public Context context;
    public TextView tvSelect;
    /**
     * The currently selected language, passed to LangManager and to both adapters.
     */
    public LangData langData;
    public RecyclerView rvLangAll, rvLangRecent;
    /**
     * Optional title text; when it is non-empty it replaces the default title in setupTitle.
     */
    public String message;
    public int selectedPosition = 0;
    public boolean isConversation = false;
    /**
     * 0: interpreting, 1: translation, 2: other, 3: TTS settings
     */
    public int activityType = 0;

    /**
     * Without a message, the title keeps the layout's text or shows the translation prompt,
     * depending on langType.
     */
    public LangDialog(@NonNull Context context, int langType, LangData selectedLandData, OnItemClickListener itemClickListener) {
        super(context, ThemeResources.LangDialogTheme);
        this.context = context;
        this.langType = langType;
        this.langData = selectedLandData;
        this.itemClickListener = itemClickListener;
    }

    public LangDialog(@NonNull Context context, int langType, LangData selectedLandData, String message, OnItemClickListener itemClickListener) {
        super(context, ThemeResources.LangDialogTheme);
        this.context = context;
        this.langType = langType;
        this.langData = selectedLandData;
        this.message = message;
        this.itemClickListener = itemClickListener;
    }

    public final void bindViews() {
        tvRecent = findViewById(ViewIds.tv_recent);
        tvAll = findViewById(ViewIds.tv_all);
        llLangRecent = findViewById(ViewIds.ll_lang_recent);
        rlLangParent = findViewById(ViewIds.rl_lang_parent);
        tvSelect = findViewById(ViewIds.tv_select);
        rvLangAll = findViewById(ViewIds.rv_lang_all);
        rvLangRecent = findViewById(ViewIds.rv_lang_recent);
    }

    public final void setupAllList() {
        rvLangAll.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLangAll.setNestedScrollingEnabled(false);
        allList = new ArrayList<>();
        // The LangManager result is copied into a fresh ArrayList, so the adapter works on this
        // dialog's own list.
        allList.addAll(LangManager.getInstance(getContext()).getLandData(langType, langData, activityType));
        // The final false marks this adapter as the full list; the recent adapter passes true.
        allAdapter = new LangSelectAdapter(context, allList, langType, activityType, langData, false);
        allAdapter.setOnItemClick(itemClickListener);
        rvLangAll.setAdapter(allAdapter);
    }

    /**
     * Maps the hosting context to activityType; for example, a TranslationActivity gives 1, and a
     * context that is none of the three listed activities gives 2. This must run before the list
     * and title setup, which all read activityType.
     */
    public final void resolveActivityType() {
        if (context instanceof InterpretingActivity){
            activityType = 0;
        } else if (context instanceof TranslationActivity){
            activityType = 1;
        } else if (context instanceof TTSSettingActivity){
            activityType = 3;
        }else {
            activityType = 2;
        }
    }

    public final void setupDismissClick() {
        rlLangParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public final void setupRecentList() {
        rvLangRecent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLangRecent.setNestedScrollingEnabled(false);
        // Recent entries are queried by both langType and activityType, so each kind of screen
        // gets its own list.
        recentList = LangDB.getDatabase(getContext()).getLangRecentList(langType, activityType);
        // With no recent entries, the whole recent section is hidden and no adapter is created.
        if (recentList.isEmpty()) {
            llLangRecent.setVisibility(View.GONE);
        } else {
            llLangRecent.setVisibility(View.VISIBLE);
            recentAdapter = new LangSelectAdapter(context, recentList, langType, activityType, langData, true);
            recentAdapter.setOnItemClick(itemClickListener);
            rvLangRecent.setAdapter(recentAdapter);
        }
    }

    public final void applyTextColors() {
        tvRecent.setTextColor(ThemeHelper.getColor(getContext(), 0));
        tvAll.setTextColor(ThemeHelper.getColor(getContext(), 0));
    }

    /**
     * The three checks run in order: the translation type sets the translation prompt,
     * activityType 3 hides the title, and a non-empty message overwrites the text. A hidden title
     * stays hidden even when a message is set.
     */
    public final void setupTitle() {
        if(langType == LangDB.LangType.TRANS){
            tvSelect.setText(getContext().getString(StringResources.str_select_tran_lang));
        }
        if(activityType == 3){
            tvSelect.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            tvSelect.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window setup and setContentView run before super.onCreate; the view lookups below need
        // the content view to be in place.
        setupWindow();

        setContentView(LayoutRes.dialog_lang_select);
        super.onCreate(savedInstanceState);

        bindViews();
        applyTextColors();
        // activityType is resolved before setupAllList, setupRecentList and setupTitle; otherwise
        // they would all use the field's initial 0.
        resolveActivityType();
        setupAllList();
        setupRecentList();
        setupTitle();
        setupDismissClick();
    }

    public void setConversation(boolean mIsConversation) {
        isConversation = mIsConversation;
    }
}
