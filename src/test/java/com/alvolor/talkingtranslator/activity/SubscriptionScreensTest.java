package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.StoreAccount;
import com.lantatix.finetranslationsdk.FineTranslateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.SubscriptionAccount;

/** The purchase screens open from the start command, list the products of the billing stand-in and end unpaid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscriptionScreensTest {

    @Test
    public void subscriptionScreenListsProductsAndPurchaseEndsUnpaid() throws Exception {
        Activity a = StartApp.launch(".activity.SubscriptionActivity", "");
        RecyclerView products = a.findViewById(R.id.rv_subs);
        Screens.waitFor(() -> products.getAdapter() != null && products.getChildCount() == 2);
        // the regular month and year products; the "_dp" sale products stand aside until a discount period
        assertEquals("1 month", ((TextView) products.getChildAt(0).findViewById(R.id.tv_item_subs_period)).getText().toString());
        assertEquals("12 months", ((TextView) products.getChildAt(1).findViewById(R.id.tv_item_subs_period)).getText().toString());
        // nor does a discount text show, on the page or on a plan
        assertFalse(a.findViewById(R.id.tv_subs_discount_title).isShown());
        assertFalse(products.getChildAt(0).findViewById(R.id.tv_item_subs_discount_percent).isShown());
        a.findViewById(R.id.cv_subs_premium_start).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        assertFalse(AppPreferences.getInstance(a).isFullVersion());
    }

    @Test
    public void composeSubscriptionPageListsProductsAndPurchaseEndsUnpaid() throws Exception {
        Activity a = StartApp.launch(".activity.SubscriptionActivityV2", "");
        SubscriptionViewModel model = new ViewModelProvider((androidx.activity.ComponentActivity) a).get(SubscriptionViewModel.class);
        Screens.waitFor(() -> model.getSubscriptions().getValue().size() == 2);
        model.purchase(a);
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        assertFalse(AppPreferences.getInstance(a).isFullVersion());
    }

    @Test
    public void composeSubscriptionPageSelectsTheTappedPlanAndShowsItsDiscount() throws Exception {
        Activity a = StartApp.launch(".activity.SubscriptionActivityV2", "");
        SubscriptionViewModel model = new ViewModelProvider((androidx.activity.ComponentActivity) a).get(SubscriptionViewModel.class);
        Screens.waitFor(() -> model.getSubscriptions().getValue().size() == 2);
        ProductDetails monthly = model.getSubscriptions().getValue().get(1); // the yearly plan, dearer, comes first and is chosen
        // the test's window is reported hidden (GONE), so its lazy list lays out no cards that come later by itself:
        // the page is laid out here as a tall phone would lay it out, with the plan cards on it
        View root = a.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        String month = a.getString(R.string.translate_subscription_month_pricing);
        assertTrue(texts(root).contains(month));
        ComposeClicks.click(root, n -> ComposeClicks.text(n).contains(month));
        ShadowLooper.idleMainLooper();
        assertEquals(monthly.getProductId(), model.getSelectedSubscription().getValue().getProductId());
        assertTrue(texts(root).contains("25% off"));
    }

    @Test
    public void aSubscriptionBoughtInTheStoreIsSentToTheSubscriptionServer() throws Exception {
        // the subscription is bought in the store (test code only); the management screen finds it and has it verified
        String token = StoreAccount.subscribe("1y_subscriptions");
        try {
            Activity a = StartApp.launch(".activity.SubscriptionManagementActivity", "");
            String verify = FineTranslateManager.getInstance(a).getDeviceUUID() + " " + token;
            Screens.waitFor(() -> SubscriptionAccount.verifies().contains(verify));
        } finally {
            StoreAccount.clear();
            SubscriptionAccount.clear();
            // AppPreferences outlives a test: the plan list started the discount offer
            AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setLong("LONG_SUBSCRIPTION_DISCOUNT_START", 0L);
        }
    }

    @Test
    public void aSubscriptionCachedAsActiveIsVerifiedOnceAtTheAppsEntry() throws Exception {
        // the subscription is bought in the store and known to the subscription server (test code only), and cached
        String token = StoreAccount.subscribe("1y_subscriptions");
        SubscriptionAccount.activate(token);
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setFullVersion(true);
        try {
            Activity a = StartApp.launch("", "");
            Screens.waitFor(() -> !SubscriptionAccount.verifies().isEmpty());
            Screens.settle();
            assertEquals(List.of(FineTranslateManager.getInstance(a).getDeviceUUID() + " " + token), SubscriptionAccount.verifies());
        } finally {
            StoreAccount.clear();
            SubscriptionAccount.clear();
            prefs.setFullVersion(false);
        }
    }

    @Test
    public void promotionShowsInTheSecondDiscountPeriodAndLeadsToTheSubscriptionScreen() throws Exception {
        // the popup's upgrade button pulses without end: frames run only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        Activity host = StartApp.launch(".activity.SubscriptionActivity", "");
        AppPreferences prefs = AppPreferences.getInstance(host);
        // the offer started ten and a half days ago: the second discount period (day 10 to 11)
        prefs.setLong("LONG_SUBSCRIPTION_DISCOUNT_START", System.currentTimeMillis() - 252L * 3600 * 1000);
        prefs.setShowSubscriptionPromotion(true);
        SubscriptionPromotionActivity.startActivity(host);
        Intent promo = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(SubscriptionPromotionActivity.class.getName(), promo.getComponent().getClassName());
        Activity a = StartApp.launch(".activity.SubscriptionPromotionActivity", "");
        TextView remain = a.findViewById(R.id.tv_subs_prom_remain_time);
        String shown = "\\d+:\\d\\d:\\d\\d left"; // the offer's remaining time, refreshed by the screen's timer
        Screens.waitFor(() -> remain.getText().toString().matches(shown));
        assertTrue(remain.getText().toString(), remain.getText().toString().matches(shown));
        a.findViewById(R.id.tv_subs_prom_upgrade).performClick();
        assertEquals(SubscriptionActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        prefs.setLong("LONG_SUBSCRIPTION_DISCOUNT_START", 0L);
    }

    @Test
    public void successPopupThanksWithTheAnimationLoaded() throws Exception {
        Activity a = StartApp.launch(".activity.SubscriptionSuccessActivity", "");
        assertEquals("Welcome to Premium", ((TextView) a.findViewById(R.id.tv_subs_suc)).getText().toString());
        com.airbnb.lottie.LottieAnimationView animation = a.findViewById(R.id.lav_subs_suc);
        Screens.waitFor(() -> animation.getComposition() != null);
    }

    @Test
    public void keyboardUpsellAsksThenOpensTheSubscriptionScreen() throws Exception {
        InappPurchaseActivity.startActivityWithPurchaseInfo(RuntimeEnvironment.getApplication(), InappPurchaseActivity.PURCHASE_FROM_XBUTTON);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Shadows.shadowOf((android.app.KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Activity a = org.robolectric.Robolectric.buildActivity(InappPurchaseActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SubscriptionActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Every text the Compose screens of the window show. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof RootForTest) collect(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static void collect(SemanticsNode n, List<String> out) {
        String text = ComposeClicks.text(n);
        if (!text.isEmpty()) out.add(text);
        for (SemanticsNode c : n.getChildren()) collect(c, out);
    }

    @Test
    public void managementScreenFromTheSettingsShowsUnpaidPlansThenPremium() throws Exception {
        SettingActivity setting = (SettingActivity) StartApp.launch(".activity.SettingActivity", "");
        SettingActivityTest.clickRow(setting, setting.getString(R.string.translate_setting_subscription_management_title));
        Intent next = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(SubscriptionManagementActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SubscriptionManagementActivity> screen = Robolectric.buildActivity(SubscriptionManagementActivity.class, next).setup();
        View root = screen.get().getWindow().getDecorView();
        Screens.waitFor(() -> texts(root).contains("Yearly plan") && texts(root).contains("Monthly plan"));
        assertTrue(texts(root).contains("You have no active subscription."));
        assertFalse(AppPreferences.getInstance(setting).isFullVersion());

        // the subscription is bought in the store (test code only); the screen shows it when the user comes back
        StoreAccount.subscribe("1y_subscriptions");
        try {
            screen.pause().resume();
            Screens.waitFor(() -> texts(root).contains("Premium is active"));
            assertTrue(texts(root).contains("Plan: 1y_subscriptions"));
            assertFalse(texts(root).contains("Yearly plan"));
        } finally {
            StoreAccount.clear();
            // AppPreferences outlives a test: the plan list started the discount offer
            AppPreferences.getInstance(setting).setLong("LONG_SUBSCRIPTION_DISCOUNT_START", 0L);
        }
    }

    @Test
    public void subscriptionFoundInTheStoreOpensThePremiumColour() throws Exception {
        // the subscription is bought in the store (test code only)
        StoreAccount.subscribe("talkingtranslator_1m_rp");
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        String theme = prefs.getTheme();
        prefs.setSubscriptionCheckTime(0L); // AppPreferences outlives a test: no check was made yet
        try {
            Activity first = StartApp.launch("", ""); // the first screen checks the one-time full version
            Screens.waitFor(() -> !AppPreferences.getInstance(first).isCheckFullVersionState());
            ColorSettingActivity a = (ColorSettingActivity) StartApp.launch(".activity.ColorSettingActivity", ""); // the next, the subscription
            Screens.waitFor(() -> AppPreferences.getInstance(a).isFullVersion());
            int premium = 0;
            while (!a.colorModels.get(premium).isPremium || premium == a.selectedIndex) premium++; // one not chosen yet
            RecyclerView rv = a.recyclerView;
            rv.scrollToPosition(premium);
            int at = premium;
            Screens.waitFor(() -> !rv.isLayoutRequested() && rv.findViewHolderForAdapterPosition(at) != null); // the window has laid the list out
            Screens.tap(rv.findViewHolderForAdapterPosition(premium).itemView.findViewById(com.alvolor.talkingtranslator.ViewIds.cv_color));
            ShadowLooper.idleMainLooper();
            a.finishCard.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(a.themeNames[premium], AppPreferences.getInstance(a).getTheme());
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            assertTrue(next == null || !SubscriptionActivity.class.getName().equals(next.getComponent().getClassName()));
        } finally {
            StoreAccount.clear();
            prefs.setFullVersion(false);
            prefs.setTheme(theme);
        }
    }
}
