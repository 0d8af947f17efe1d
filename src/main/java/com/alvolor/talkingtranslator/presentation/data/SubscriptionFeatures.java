/*
 * Supplies the fixed list of subscription features, each pairing a string resource with a drawable
 * resource. The list is built once during class initialization, and the getter hands back that
 * same list.
 */
package com.alvolor.talkingtranslator.presentation.data;

import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.StringResources;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public abstract class SubscriptionFeatures {
    /**
     * Six entries, kept in the order written here.
     */
    public static final List<SubscriptionFeatureData> subscriptionFeatures = CollectionsKt.listOf(new SubscriptionFeatureData[]{
            new SubscriptionFeatureData(StringResources.translate_subscription_features_remove_ad, DrawableResources.subscription_feature_remove_ad),
            new SubscriptionFeatureData(StringResources.translate_subscription_features_notice, DrawableResources.subscription_feature_notice),
            new SubscriptionFeatureData(StringResources.translate_subscription_features_sound_option, DrawableResources.subscription_feature_sound_option),
            new SubscriptionFeatureData(StringResources.translate_subscription_features_theme, DrawableResources.subscription_feature_theme),
            new SubscriptionFeatureData(StringResources.translate_subscription_features_repeat, DrawableResources.subscription_feature_repeat),
            new SubscriptionFeatureData(StringResources.translate_subscription_features_keyboard, DrawableResources.subscription_feature_keyboard)
    });

    @NotNull
    public static final List<SubscriptionFeatureData> getSubscriptionFeatures() {
        return subscriptionFeatures;
    }
}
