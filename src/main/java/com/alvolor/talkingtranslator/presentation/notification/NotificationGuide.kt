/*
 * Declares singleton data-object values of NotificationGuide, each overriding toString with a
 * fixed string label.
 */
package com.alvolor.talkingtranslator.presentation.notification

interface NotificationGuide {

    data object SettingsSheet : NotificationGuide {
        override fun toString() = "SettingsSheet"
    }

    data object InviteSheet : NotificationGuide {
        override fun toString() = "InviteSheet"
    }

    data object DenyGuideDialog : NotificationGuide {
        override fun toString() = "DenyGuideDialog"
    }

    data object DeviceOffDialog : NotificationGuide {
        override fun toString() = "DeviceOffDialog"
    }

    /**
     * Its toString returns "None" rather than the object's name, so string comparisons must use
     * that label.
     */
    data object NoGuide : NotificationGuide {
        override fun toString() = "None"
    }
}
