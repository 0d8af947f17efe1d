package com.alvolor.talkingtranslator.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

/**
 * Home-screen translate widget, 3 x 1 cells: shows a conversation phrase and opens interpreting, translation,
 * the conversation screen or the widget settings (all through [WidgetManager]).
 */
class Translate3x1Widget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetManager.updateAppWidget(context, appWidgetManager, appWidgetIds, WidgetType.x31)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == WidgetManager.ACTION_PIN) {
            // Sent once the launcher has placed a pinned widget: fill it at once.
            WidgetManager.update(context, Translate3x1Widget::class.java)
        } else {
            WidgetManager.doAction(context, intent, false)
        }
    }
}
