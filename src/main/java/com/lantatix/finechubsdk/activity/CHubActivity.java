/*
 * Opens the news list screen, first opening any URL passed in the launch intent. The static
 * starters build an intent that may carry a "contents_url" extra. onCreate turns on the banner and
 * calls initViews, which opens that URL, inflates the layout by resource name, finds the list and
 * progress views, then calls openNewsScreen. When the database manager reports stored data, a
 * ContentsDataLoader runs first and the news list loads once it finishes, whether it succeeded or
 * failed. Otherwise the list loads at once, with the same setup arguments.
 */
package com.lantatix.finechubsdk.activity;

import news.NewsListLoader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import callback.LoadCallback;

import com.lantatix.finechubsdk.CHubDBManager;
import com.lantatix.finechubsdk.util.Logger;
import com.lantatix.finechubsdk.util.UrlOpener;

import data.ContentsDataLoader;

/**
 * 뉴스 화면을 담당하는 Activity
 */
public class CHubActivity extends CHubBannerActivity {

    /**
     * Assigned in initViews and handed to every NewsListLoader, so all three fields stay null
     * until initViews has run.
     */
    public RecyclerView listView;
    public View progressView;
    public CHubDBManager dbManager;

    /**
     * NEW_TASK lets this start from a non-Activity context, and SINGLE_TOP reuses an instance
     * already at the top instead of stacking a new one.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CHubActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String contentsUrl) {
        Intent intent = new Intent(context, CHubActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A null or empty URL leaves the extra out, so initViews opens nothing.
        if (!TextUtils.isEmpty(contentsUrl))
            intent.putExtra("contents_url", contentsUrl);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBannerEnabled(true);
        initViews();
    }

    public final void initViews() {

        // Failure reading or opening the URL is only logged, so the news screen is still built.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("contents_url")) {
                    String url = bundle.getString("contents_url");
                    if (!TextUtils.isEmpty(url))
                        UrlOpener.openUrl(mContext, url);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        // Must be set before openNewsScreen, which calls hasData on it.
        dbManager = CHubDBManager.getInstance(mContext);

        setContentView(mResourceLoader.inflateLayout("chub_activity_contentshub"));
        // The views can only be found after setContentView, and openNewsScreen passes them to the
        // loader.
        listView = (RecyclerView) mResourceLoader.findViewById(CHubActivity.this, "chub_activity_contentshub_listview");
        progressView = mResourceLoader.findViewById(CHubActivity.this, "chub_activity_contentshub_progress");

        try {
            openNewsScreen();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final void openNewsScreen() {
        // Stored data decides whether contents are reloaded before the list opens.
        if (dbManager.hasData()) {
            //데이터 존재함 => 데이터 로딩후 화면 열기...
            ContentsDataLoader dataLoader = new ContentsDataLoader(mContext);
            dataLoader.setListener(new LoadCallback() {
                @Override
                public void onSuccess() {
                    NewsListLoader opener = new NewsListLoader(CHubActivity.this.mContext);
                    opener.setup("fineScreen", "newsActivity", listView, progressView);
                    opener.load(true);
                }

                // Loads the same list as onSuccess, so a failed data load still shows the screen.
                @Override
                public void onFailure() {
                    NewsListLoader opener = new NewsListLoader(CHubActivity.this.mContext);
                    opener.setup("fineScreen", "newsActivity", listView, progressView);
                    opener.load(true);
                }
            });
            dataLoader.load();
        } else {
            //바로 화면으로 열기
            NewsListLoader opener = new NewsListLoader(mContext);
            opener.setup("fineScreen", "newsActivity", listView, progressView);
            opener.load(true);
        }
    }
}
