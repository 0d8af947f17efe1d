/*
 * Hosts a FineADGameFragment for a game configuration passed as JSON in the intent. startActivity
 * fills in defaults and serializes the config; onCreate parses it back, resolves it again, applies
 * the theme and layout, and creates a FineADManager only when the config allows ads. The
 * activity's pause, resume and destroy calls are passed to that manager when it exists.
 */
package com.lantatix.finead.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.R;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADGameConfig;
import com.lantatix.finead.fragment.FineADGameFragment;
import com.lantatix.finead.util.FineADManager;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

public class FineADGameActivity extends AppCompatActivity
{
    public static final String PARAM_GAME_CONFIG = "gameConfig";
    public FineADManager adManager;

    public FineADGameActivity() {
    }

    private void createAdManager() {
        // Ads are on and a banner is requested; adManager stays null when the config turns ads
        // off, which the lifecycle methods check.
        this.adManager = (new FineADManager.Builder(this)).showAd(true).loadBannerAd(true, 0).build();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key matches PARAM_GAME_CONFIG; Gson returns null for a missing extra, and
        // resolveConfig replaces that with a default config.
        String gameConfigStr = this.getIntent().getStringExtra("gameConfig");
        FineADGameConfig gameConfig = null;

        gameConfig = new Gson().fromJson(gameConfigStr, FineADGameConfig.class);
        gameConfig = resolveConfig(this, gameConfig);
        ResourceLoader resourceLoader = ResourceLoader.createInstance(this);
        // The theme is looked up by name and must be set before setContentView inflates the
        // layout.
        this.setTheme(resourceLoader.style.get("FineADTheme.NoActionbar"));
        this.setContentView(R.layout.finead_activity_minigame);
        if (gameConfig.isShowAD()) {
            this.createAdManager();
        }

        try {
            FineADGameFragment fragment = new FineADGameFragment(gameConfig, true);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_fragment_layout, fragment);
            transaction.commit();
        } catch (IllegalStateException e) {
            Logger.printStackTrace(e);
        }

    }

    public void onDestroy() {
        super.onDestroy();
        if (this.adManager != null) {
            this.adManager.onDestroy();
        }

    }

    public boolean onOptionsItemSelected(@NonNull @NotNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button closes the activity.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        if (this.adManager != null) {
            this.adManager.onPause();
        }

    }

    public void onResume() {
        super.onResume();
        if (this.adManager != null) {
            this.adManager.onResume();
        }

    }

    private static FineADGameConfig resolveConfig(Context ctx, FineADGameConfig reqGameConfig) {
        FineADGameConfig result = reqGameConfig;
        // A null config becomes a default one, and an empty user ID is filled from the stored
        // UUID; the passed object is changed in place.
        if (reqGameConfig == null) {
            result = new FineADGameConfig();
        }

        if (TextUtils.isEmpty(result.getUserID())) {
            result.setUserID(FineADConfig.getInstance(ctx).getUUID());
        }

        return result;
    }

    public static void startActivity(Context ctx, FineADGameConfig gameConfig) {
        Intent intent = new Intent(ctx, FineADGameActivity.class);
        intent.putExtra(PARAM_GAME_CONFIG, new Gson().toJson(resolveConfig(ctx, gameConfig)));
        // A context that is not an Activity (the keyboard's service) has no task to launch into.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
