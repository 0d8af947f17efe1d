package com.alvolor.talkingtranslator.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

/**
 * Home-screen translate widget, 4 x 2 cells: shows a conversation phrase and opens interpreting, translation,
 * the conversation screen or the widget settings (all through [WidgetManager]).
 */
class Translate4x2Widget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetManager.updateAppWidget(context, appWidgetManager, appWidgetIds, WidgetType.x42)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == WidgetManager.ACTION_PIN) {
            // Sent once the launcher has placed a pinned widget: fill it at once.
            WidgetManager.update(context, Translate4x2Widget::class.java)
        } else {
            WidgetManager.doAction(context, intent, true)
        }
    }
}
