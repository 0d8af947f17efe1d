package com.alvolor.talkingtranslator.keyboard;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide builds its generated app API from this annotated module; the empty body keeps Glide's
 * defaults.
 */
@GlideModule
public class TranslateAppGlideModule extends AppGlideModule {
}
