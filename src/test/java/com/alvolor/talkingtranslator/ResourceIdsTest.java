package com.alvolor.talkingtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.alvolor.talkingtranslator.databinding.ActivityRemoveAdBinding;
import com.alvolor.talkingtranslator.databinding.DialogGooglePermissionBinding;
import com.alvolor.talkingtranslator.databinding.DialogRequestPermissionBinding;
import com.alvolor.talkingtranslator.databinding.DrawerMainBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The numeric ids that the holder classes give keep their values in R (res/values/public.xml), the
 * layouts bind through their binding classes, and names the code looks up at run time resolve.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void everyHolderClassKeepsItsIdsInR() {
        assertEquals(R.id.tv_permission_ok, ViewIds.tv_permission_ok);
        assertEquals(R.layout.dialog_request_permission, LayoutRes.dialog_request_permission);
        assertEquals(R.drawable.translate_btn_delete, DrawableResources.translate_btn_delete);
        assertEquals(R.color.white, ColorResources.white);
        assertEquals(R.dimen.nav_header_height, DimensionResources.nav_header_height);
        assertEquals(R.mipmap.tt_playstore_appicon, MipmapRes.tt_playstore_appicon);
        assertEquals(R.menu.option_menu_items, MenuRes.option_menu_items);
        assertEquals(R.style.LangDialogTheme, ThemeResources.LangDialogTheme);
        assertEquals(R.array.billing_full_item_id, BillingThemeResources.billing_full_item_id);
        assertEquals(com.obdevan.fineadkeyboardsdk.R.string.libkbd_keytone_1, com.obdevan.fineadkeyboardsdk.StringIds.libkbd_keytone_1);
        assertEquals(com.lantatix.finechubsdk.R.id.BOTTOM_END, com.lantatix.finechubsdk.ViewIdConstants.BOTTOM_END);
        assertEquals(com.jalvano.feature.R.id.BOTTOM_END, com.jalvano.feature.ViewIds.BOTTOM_END);
        assertEquals(com.jalvano.feature.R.layout.libthm_activity_themeselect_v2, com.jalvano.feature.LayoutIds.libthm_activity_themeselect_v2);
    }

    @Test
    public void layoutsBindThroughTheirBindingClasses() {
        LayoutInflater inflater = LayoutInflater.from(themed());
        DialogRequestPermissionBinding permission = DialogRequestPermissionBinding.inflate(inflater);
        assertEquals(ViewIds.tv_permission_ok, permission.tvPermissionOk.getId());
        assertNotNull(DialogGooglePermissionBinding.inflate(inflater).tvGooglePermissionNext);
        // Included layouts bind through their own binding classes.
        ActivityRemoveAdBinding removeAd = ActivityRemoveAdBinding.inflate(inflater);
        assertNotNull(removeAd.viewNoVideoAd);
        DrawerMainBinding drawer = DrawerMainBinding.inflate(inflater);
        assertEquals(drawer.navView.getParent(), drawer.getRoot());
    }

    @Test
    public void namesLookedUpAtRunTimeResolve() {
        Context context = themed();
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        // The keyboard settings screen is inflated by name and its views found by name.
        int layout = res.getIdentifier("libkbd_activity_setting", "layout", pkg);
        assertNotEquals(0, layout);
        View root = LayoutInflater.from(context).inflate(layout, null);
        for (String id : new String[]{"ll_header", "testKeyboardContainer", "toolbar", "back"}) {
            assertNotNull(id, root.findViewById(res.getIdentifier(id, "id", pkg)));
        }
        // Theme colour arrays: index 6 holds a gradient colour only for the premium themes.
        assertNotEquals(0, res.getIntArray(res.getIdentifier("theme_mint", "array", pkg))[6]);
        assertEquals(0, res.getIntArray(res.getIdentifier("theme_gray", "array", pkg))[6]);
        // Format strings read by name take their one argument.
        String text = String.format(res.getString(res.getIdentifier("libkbd_delete_count", "string", pkg)), "3");
        assertTrue(text, text.endsWith("3"));
    }

    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }
}
