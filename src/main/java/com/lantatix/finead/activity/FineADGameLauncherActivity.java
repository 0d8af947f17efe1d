/*
 * Runs a mini game in a web view and shows ads when the game page asks. onCreate reads the game
 * and config from intent JSON, starts the game page, then begins an ad load. adLoading and
 * adLoaded track that load: showLoadedAd shows a ready ad, and a failed show or a closed ad starts
 * the next load so one is ready for the following request. Once the game ends, no further loads
 * start, and closing an ad finishes the activity.
 */
package com.lantatix.finead.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.common.util.DialogLoader;
import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADGameEventListener;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADGame;
import com.lantatix.finead.data.FineADGameConfig;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADGameWebview;
import com.google.gson.Gson;

public class FineADGameLauncherActivity extends AppCompatActivity
{
    public FineAD fineAD;
    private ResourceLoader resourceLoader;
    private FineADGameWebview gameWebview;
    /**
     * Set by the load listener when an ad arrives, and cleared when a new load starts or fails;
     * showLoadedAd shows only while it is true.
     */
    private boolean adLoaded = false;
    /**
     * True while a load is pending. showLoadedAd does not start another load while it is set.
     */
    private boolean adLoading = false;
    private AlertDialog quitDialog;
    private FineADGameConfig gameConfig;
    /**
     * Set when the game page ends the game; from then on loadAd returns early.
     */
    private boolean gameEnded = false;

    private void init()
    {
        resourceLoader = ResourceLoader.createInstance(this);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String gameConfigStr = getIntent().getStringExtra("gameConfig");
        gameConfig = new Gson().fromJson(gameConfigStr, FineADGameConfig.class);
        // startActivity leaves out a null config; the defaults stand for it.
        if (gameConfig == null)
            gameConfig = new FineADGameConfig();
        init();
        setTheme(resourceLoader.style.get("FineADTheme.NoActionbar"));
        setContentView(resourceLoader.layout.get("finead_activity_minigame_launcher"));
        findGameWebview();
        // finish() in startGame does not return from onCreate, so the ad load below still runs its
        // checks even when the game extra is missing.
        startGame();
        loadAdDefault();
    }

    @Override
    public void onBackPressed()
    {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(this);
        // Closing needs confirmation: cancel only dismisses the dialog, while close dismisses it
        // and finishes the activity.
        quitDialog = new DialogLoader.Builder(this)
                .setContentsText(resourceLoader.getString("finead_quit_game"))
                .setNegativeBtn(resourceLoader.getString("finead_btn_cancel"), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (quitDialog != null)
                        {
                            quitDialog.dismiss();
                        }
                    }
                })
                .setPositiveBtn(resourceLoader.getString("finead_btn_close"), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (quitDialog != null)
                        {
                            quitDialog.dismiss();
                        }

                        finish();
                    }
                })
                .build().show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (fineAD != null)
        {
            fineAD.onDestroy();
        }

        // Dismissing here keeps an open quit dialog from outliving the activity's window.
        if (quitDialog != null)
        {
            quitDialog.dismiss();
        }
    }

    private FineADListener createAdListener(boolean reLoad)
    {
        return new FineADListener.SimpleFineADListener()
        {
            @Override
            public void onADFailed(FineADError error)
            {
                // Both outcomes clear adLoading, so showLoadedAd may start another load after a
                // failure.
                adLoading = false;
                adLoaded = false;
            }

            @Override
            public void onADLoaded(FineADData data)
            {
                adLoading = false;
                adLoaded = true;
            }
        };
    }

    private FineADRequest createAdRequest()
    {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        // If this request reaches FineADChain.load, its positive expire delay of 10000 ms becomes
        // the per-loader timeout in place of the 3000 ms default.
        builder.setADPlacement("minigame");
        builder.setExpireLoadDelay(10000);
        builder.setADFormat(2);
        return builder.build();
    }

    private void findGameWebview()
    {
        gameWebview = findViewById(resourceLoader.id.get("finead_game_webview"));
    }

    private void loadAd(boolean reLoad)
    {
        try
        {
            // No load starts when the config turns ads off or the game has ended.
            if (!gameConfig.isShowAD())
                return;

            if (gameEnded)
                return;

            // Only one FineAD is kept; the previous one is destroyed before a new one replaces it.
            if (fineAD != null)
            {
                fineAD.onDestroy();
            }
            // Cleared before the new load so a show request cannot reach an ad from the destroyed
            // instance.
            adLoaded = false;
            FineADRequest request = createAdRequest();
            fineAD = new FineAD.Builder(this).setADRequest(request).build();
            // Set before load so that a callback arriving during load is not overwritten
            // afterwards.
            adLoading = true;
            fineAD.load(createAdListener(reLoad));
        }catch (Exception e)
        {
            // A failed setup clears adLoading so the next show request can retry the load.
            adLoading = false;
            Logger.printStackTrace(e);
        }
    }

    private void loadAdDefault()
    {
        loadAd(false);
    }

    //게임 시작
    private void startGame()
    {
        // Without a game extra there is nothing to run, and the activity closes.
        String modelStr = getIntent().getStringExtra("PARAM_FINAD_MINIGAME");
        if (TextUtils.isEmpty(modelStr))
        {
            finish();
            return;
        }
        FineADGame game = new Gson().fromJson(modelStr, FineADGame.class);
        // The game page drives the ads: endGame marks the game over and closes, and openAD asks
        // for an ad.
        gameWebview.setOnADEventListener(gameConfig.getUserID(), game, new FineADGameEventListener()
        {
            @Override
            public void endGame()
            {
                gameEnded = true;
                finish();
            }

            @Override
            public void openAD()
            {
                showLoadedAd();
            }
        });
        gameWebview.loadUrl(game.getLink());
    }

    private void showLoadedAd()
    {
        // Shows only when an ad has loaded. Otherwise this request gets no ad and, unless a load is
        // pending, a reload starts with reLoad true.
        if (adLoaded)
        {
            // A failed show restarts loading so a later request can succeed.
            fineAD.show(this, new FineADListener.SimpleFineADListener() {
                @Override
                public void onADFailed(FineADError error) {
                    Logger.e("FineMiniGame :show onADFailed");
                    loadAdDefault();
                }

                @Override
                public void onADClicked() {
                    Logger.e("FineMiniGame :onADClicked");
                }

                @Override
                public void onADDismiss(boolean bFinish) {
                    Logger.e("FineMiniGame :onADDismiss bFinish : " + bFinish);
                }

                @Override
                public void onAdOpened() {
                    Logger.e("FineMiniGame :show onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Logger.e("FineMiniGame :show onAdClosed");
                    // The closed ad is counted in the web view before the next step.
                    if (gameWebview != null)
                    {
                        gameWebview.addADCount();
                    }
                    // A game that ended while the ad was up closes now; otherwise the next ad
                    // starts loading.
                    if (gameEnded)
                    {
                        finish();
                    } else
                    {
                        loadAdDefault();
                    }
                }
            });
        } else if (!adLoading)
        {
            //광고가 없다면
            loadAd(true);
        }
    }

    public static void startActivity(@NonNull Context ctx, FineADGame game, FineADGameConfig gameConfig)
    {
        Intent intent = new Intent(ctx, FineADGameLauncherActivity.class);
        // Both extras are optional: without a game the activity closes at once.
        if (game != null)
        {
            intent.putExtra("PARAM_FINAD_MINIGAME", new Gson().toJson(game));
        }
        if (gameConfig != null)
        {
            intent.putExtra("gameConfig", new Gson().toJson(gameConfig));
        }

        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(ctx instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ctx.startActivity(intent);
    }
}
