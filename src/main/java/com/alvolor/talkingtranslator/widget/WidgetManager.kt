/*
 * Fills, refreshes and previews the two sizes of translate home-screen widget, and turns their
 * click broadcasts into activity launches or refreshes. updateAppWidget is the main path. It reads
 * a conversation entry and the background alpha off the main thread, then fills one RemoteViews
 * through setConversationData, setWidgetView, setWidgetBackgroundAlpha and setClickListener, and
 * finally hands it to AppWidgetManager. Each clickable view gets a broadcast PendingIntent aimed
 * at the widget provider of the same size, carrying one of the APP_WIDGET_CLICK_* actions.
 * doAction maps those actions back to work. setWidgetPreview reuses the same view-filling steps
 * but inflates the result into an ordinary ViewGroup instead of publishing it.
 */
package com.alvolor.talkingtranslator.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.lantatix.common.util.GraphicsUtil
import com.alvolor.talkingtranslator.ColorResources
import com.alvolor.talkingtranslator.DrawableResources
import com.alvolor.talkingtranslator.LayoutRes
import com.alvolor.talkingtranslator.ViewIds
import com.alvolor.talkingtranslator.activity.ConversationActivity
import com.alvolor.talkingtranslator.activity.InterpretingActivity
import com.alvolor.talkingtranslator.activity.TranslationActivity
import com.alvolor.talkingtranslator.activity.WidgetSettingActivity
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.conversation.ConversationData
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.CommonUtils
import com.alvolor.talkingtranslator.util.DeviceInfo2
import com.alvolor.talkingtranslator.util.Logger2
import com.alvolor.talkingtranslator.util.ThemeHelper
import com.alvolor.talkingtranslator.util.preference.WidgetPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object WidgetManager {

/**
 * The two provider classes that updateAll walks through; getWidgets hands out this same list.
 */
private val widgetClasses = listOf<Class<out AppWidgetProvider>>(Translate3x1Widget::class.java, Translate4x2Widget::class.java)

/**
 * Extra key under which getPendingSelfIntent stores a ConversationData and the
 * APP_WIDGET_CLICK_CONVERSATION branch of doAction reads it back.
 */
const val APP_WIDGET_CONVERSATION_DATA = "APP_WIDGET_CONVERSATION_DATA"
const val APP_WIDGET_CLICK_NEXT = "APP_WIDGET_CLICK_NEXT"
const val APP_WIDGET_CLICK_SETTING = "APP_WIDGET_CLICK_SETTING"
const val APP_WIDGET_CLICK_INTERPRETING = "APP_WIDGET_CLICK_INTERPRETING"
const val APP_WIDGET_CLICK_TRANSLATE = "APP_WIDGET_CLICK_TRANSLATE"
const val APP_WIDGET_CLICK_CONVERSATION = "APP_WIDGET_CLICK_CONVERSATION"
/**
 * Category id that getWidgetCategorys drops from the list it returns.
 */
const val CONVERSATION_ID_FAVORITES = 10
const val ACTION_PIN = "ACTION_PIN"

fun getWidgets(): List<Class<out AppWidgetProvider>> {
    return widgetClasses
}

/**
 * Returns at once; the work runs in a new Main-dispatcher coroutine. The widget type picks the
 * layout and the argument to getConversationData (2 for 4x2, 1 for 3x1).
 * appWidgetManager.updateAppWidget is the last step because nothing set on the RemoteViews shows
 * until it is pushed. Any exception is printed and the push is skipped, so a failed read leaves
 * the widget as it was.
 */
fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, widgetType: WidgetType = WidgetType.x31) {
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val is4x2 = widgetType == WidgetType.x42
            val layoutResId = getLayoutResId(is4x2)
            val views = RemoteViews(context.packageName, layoutResId)
            Logger2.e("WidgetManager", "updateAppWidget >>> is4x2 : $is4x2")
            // Each async is awaited right away, so the two reads run one after the other, not in
            // parallel.
            val data = async(Dispatchers.IO) {
                ConversationDBManager.getInstance(context).getConversationData(if(is4x2) 2 else 1)
            }.await()
            val backgroundAlpha = async(Dispatchers.IO) {
                WidgetPreferences.getInstance(context).getBackgroundAlpha()
            }.await()
            setConversationData(context, views, data)
            val nightMode = isDarkMode(context)
            setWidgetView(context, views, nightMode)
            setWidgetBackgroundAlpha(views, backgroundAlpha)
            setClickListener(context, views, is4x2, data)
            appWidgetManager.updateAppWidget(appWidgetIds, views)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Runs its database calls on the calling thread. When no widget selection is saved, every category
 * is marked selected. Otherwise each category copies situationSelected from the selected entries
 * with the same categoryId, and the last match wins. A category with no match keeps the value it
 * was loaded with. The map call is used only for its side effect.
 */
fun getWidgetCategorys(context: Context): List<ConversationData> {
    val list = ConversationDBManager.getInstance(context).getCategoryList().filter{it.categoryId != CONVERSATION_ID_FAVORITES}
    val selectedList = ConversationDBManager.getInstance(context).getSelectedWidgetList()
    list.forEach {
        if(selectedList.size > 0) {
            val item = selectedList.filter{select->select.categoryId == it.categoryId}
            item.map {data->
                it.situationSelected = data.situationSelected
            }
        } else {
            it.situationSelected = true
        }
    }
    return list
}

/**
 * Returns the first widget id of cls, or 0 when none is placed: the out-of-range index, or any
 * other failure, is swallowed.
 */
@JvmStatic
fun getId(context: Context, cls: Class<*>): Int {
    var id = 0
    try {
        id = AppWidgetManager.getInstance(context.applicationContext).getAppWidgetIds(ComponentName(context.applicationContext, cls))[0]
    } catch(e: Exception) { }
    return id
}

/**
 * The array is empty when no widget of cls is on the home screen.
 */
fun getIds(context: Context, cls: Class<*>): IntArray {
    return AppWidgetManager.getInstance(context.applicationContext).getAppWidgetIds(ComponentName(context.applicationContext, cls))
}

@JvmStatic
fun updateAll(context: Context) {
    for(widgetClass in widgetClasses) {
        update(context, widgetClass)
    }
}

/**
 * A null context does nothing. Otherwise it sends an explicit ACTION_APPWIDGET_UPDATE broadcast to
 * cls listing all its ids, and sends it even when that list is empty.
 */
fun update(context: Context?, cls: Class<*>) {
    context?.let {
        val intent = Intent(context.applicationContext, cls)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, getIds(context, cls))
        context.sendBroadcast(intent)
    }
}

/**
 * A null data sets null text on both phrase views, while the app name is always set.
 */
suspend fun setConversationData(context: Context, views: RemoteViews, data: ConversationData?) {
    coroutineScope {
        views.setTextViewText(ViewIds.appwidgetPhraseTrans, data?.phraseTrans)
        views.setTextViewText(ViewIds.appwidget_app_name, CommonUtils.getAppName(context))
        views.setTextViewText(ViewIds.appwidgetPhraseOrg, data?.phraseOrg)
    }
}

/**
 * Uses entries 4 and 3 rather than the 2 and 1 shown on the real widget. If the lookup gives null,
 * the phrase texts are left as the layout defines them.
 */
suspend fun setConversationDataToPreView(context: Context, views: RemoteViews, is4x2: Boolean) {
    coroutineScope {
        val data = async(Dispatchers.IO) {
            ConversationDBManager.getInstance(context).getConversationData(if(is4x2) 4 else 3)
        }.await() ?: return@coroutineScope
        setConversationData(context, views, data)
    }
}

/**
 * The target class matches the widget size, so each click broadcast goes back to the provider that
 * drew it. Both conversation targets carry the current data. Every PendingIntent uses request code
 * 0 and differs only by action and component. The two conversation intents are therefore the same
 * PendingIntent, and FLAG_UPDATE_CURRENT leaves it holding the latest data.
 */
fun setClickListener(context: Context, views: RemoteViews, is4x2: Boolean, data: ConversationData?) {
    val cls = if(is4x2) Translate4x2Widget::class.java else Translate3x1Widget::class.java
    views.setOnClickPendingIntent(ViewIds.appwidget_next, getPendingSelfIntent(context, cls, APP_WIDGET_CLICK_NEXT))
    views.setOnClickPendingIntent(ViewIds.appwidget_setting, getPendingSelfIntent(context, cls, APP_WIDGET_CLICK_SETTING))
    views.setOnClickPendingIntent(ViewIds.appWidgetTranslateContainer, getPendingSelfIntent(context, cls, APP_WIDGET_CLICK_TRANSLATE))
    views.setOnClickPendingIntent(ViewIds.appWidgetInterPretingContainer, getPendingSelfIntent(context, cls, APP_WIDGET_CLICK_INTERPRETING))
    views.setOnClickPendingIntent(ViewIds.appwidgetPhraseTrans, getPendingSelfIntent(context, cls, APP_WIDGET_CLICK_CONVERSATION, data))
    views.setOnClickPendingIntent(ViewIds.trnaslate_widget_common_container, getPendingSelfIntent(context, cls, APP_WIDGET_CLICK_CONVERSATION, data))
}

/**
 * Maps a percentage onto 0–255 with integer division, e.g. 50 gives 255*50/100 = 127. Values
 * outside 0–100 are not clamped.
 */
fun setWidgetBackgroundAlpha(views: RemoteViews, backgroundAlpha: Int) {
    val alpha = (0xff * backgroundAlpha) / 100
    views.setInt(ViewIds.appWidgetBackground, "setImageAlpha", alpha)
}

/**
 * With night mode and the "theme_black" theme, text turns near-white and the app icon takes theme
 * color 2. In every other case both use theme color 0. The settings and next icons are tinted a
 * fixed grey and the mic icon white, and they are decoded on the Default dispatcher. Each async is
 * awaited at once, so the steps run in sequence.
 */
suspend fun setWidgetView(context: Context, views: RemoteViews, nightMode: Boolean) {
    coroutineScope {
        val theme = async(Dispatchers.IO) {
            AppPreferences.getInstance(context).theme
        }.await()
        val textColor = async(Dispatchers.IO) {
            if(nightMode && theme == "theme_black") 0xFFF5F5F5.toInt() else ThemeHelper.getColor(context, 0)
        }.await()
        val tintColor = async(Dispatchers.IO) {
            ThemeHelper.getColor(context, 2)
        }.await()
        var appIconTint = textColor
        if(nightMode && theme == "theme_black") {
            appIconTint = tintColor
        }
        val setIcon = async(Dispatchers.Default) {
            getBitmapWithColorFilter(context, DrawableResources.translate_btn_widget_set, PorterDuffColorFilter(0xFFA0A0A0.toInt(), PorterDuff.Mode.SRC_IN))
        }.await()
        val nextIcon = async(Dispatchers.Default) {
            getBitmapWithColorFilter(context, DrawableResources.translate_btn_widget_re, PorterDuffColorFilter(0xFFA0A0A0.toInt(), PorterDuff.Mode.SRC_IN))
        }.await()
        val micIcon = async(Dispatchers.Default) {
            // -0x1 is 0xFFFFFFFF, opaque white.
            getBitmapWithColorFilter(context, DrawableResources.translate_btn_mic, PorterDuffColorFilter(-0x1, PorterDuff.Mode.SRC_IN))
        }.await()
        // In night mode the translated phrase is always white, whatever the theme's text color.
        views.setTextColor(ViewIds.appwidgetPhraseTrans, if(nightMode) Color.WHITE else textColor)
        views.setTextColor(ViewIds.appwidget_app_name, textColor)
        views.setTextColor(ViewIds.appWidgetTranslate, ContextCompat.getColor(context, if(nightMode) ColorResources.translate_widget_translate_text_dark else ColorResources.translate_widget_translate_text))
        views.setInt(ViewIds.appwidget_app_icon, "setColorFilter", appIconTint)
        views.setImageViewBitmap(ViewIds.appwidget_setting, setIcon)
        views.setImageViewBitmap(ViewIds.appwidget_next, nextIcon)
        views.setImageViewBitmap(ViewIds.appWidgetMicIcon, micIcon)
        views.setInt(ViewIds.appWidgetBackground, "setColorFilter", ContextCompat.getColor(context, if(nightMode) ColorResources.translate_widget_background_dark else ColorResources.translate_widget_background))
        views.setTextColor(ViewIds.appwidgetPhraseOrg, ContextCompat.getColor(context, if(nightMode) ColorResources.translate_widget_phrase_org_text_dark else ColorResources.translate_widget_phrase_org_text))
        views.setInt(ViewIds.appWidgetTranslateBackground, "setColorFilter", ContextCompat.getColor(context, if(nightMode) ColorResources.translate_widget_translate_background_dark else ColorResources.translate_widget_translate_background))
        // The interpreting background follows only the theme, not night mode: "theme_black" always
        // gives the dark fill.
        val interpreingColor = if(theme == "theme_black") 0xFF0F0F0F.toInt() else textColor
        views.setInt(ViewIds.appWidgetInterPretingBackground, "setColorFilter", interpreingColor)
    }
}

/**
 * Decodes the resource and copies it as mutable ARGB_8888, since a Canvas needs a mutable bitmap.
 * It then draws the copy onto itself through the filter. With SRC_IN each pixel keeps its alpha
 * and takes the filter color, so the icon shape is recolored.
 */
fun getBitmapWithColorFilter(context: Context, @DrawableRes drawableId: Int, filter: ColorFilter) : Bitmap {
    val icon = BitmapFactory.decodeResource(context.resources, drawableId).copy(Bitmap.Config.ARGB_8888, true)
    val paint = Paint().apply {
        this.colorFilter = filter
    }
    val canvas = Canvas(icon)
    canvas.drawBitmap(icon, 0f, 0f, paint)
    return icon
}

/**
 * Works like the resource overload, but starts from a copy, so the bitmap passed in is left
 * unchanged.
 */
fun getBitmapWithColorFilter(context: Context, bitmap: Bitmap, filter: ColorFilter) : Bitmap {
    val icon = bitmap.copy(Bitmap.Config.ARGB_8888, true)
    val paint = Paint().apply {
        this.colorFilter = filter
    }
    val canvas = Canvas(icon)
    canvas.drawBitmap(icon, 0f, 0f, paint)
    return icon
}

/**
 * A stored value of 1 forces light and 2 forces dark. Any other value follows the system uiMode,
 * where anything but UI_MODE_NIGHT_NO, including undefined, counts as dark.
 */
fun isDarkMode(context: Context): Boolean {
    val nightMode = WidgetPreferences.getInstance(context).getNightMode()
    return when(nightMode) {
        1 -> {
            false
        }
        2 -> {
            true
        }
        else -> {
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_NO
        }
    }
}

fun getLayoutResId(is4x2: Boolean): Int {
    return if(is4x2) LayoutRes.translate_widget_4x2 else LayoutRes.translate_widget_3x1
}

/**
 * Returns the RemoteViews before the coroutine has filled it. Colors, text and the inflated
 * preview in parentView arrive later on the main thread.
 */
fun setWidgetPreview(context: Context, is4x2: Boolean, parentView: ViewGroup, gravity: Int = Gravity.CENTER): RemoteViews {
    val layoutResId = getLayoutResId(is4x2)
    val views = RemoteViews(context.packageName, layoutResId)
    CoroutineScope(Dispatchers.Main).launch {
        val applicationContext = context.applicationContext
        val nightMode = isDarkMode(context)
        setWidgetView(applicationContext, views, nightMode)
        setConversationDataToPreView(context, views, is4x2)
        updatePreView(context, views, parentView, is4x2, gravity)
    }
    return views
}

/**
 * apply inflates a new View each call, and removeAllViews makes repeated calls replace the preview
 * rather than stack copies. The width is 320dp for 4x2 and 250dp for 3x1. The gravity takes effect
 * only when parentView is a LinearLayout.
 */
fun updatePreView(context:Context, views: RemoteViews, parentView:ViewGroup, is4x2: Boolean, gravity: Int = Gravity.CENTER) {
    val preView = views.apply(context.applicationContext, parentView)
    val width = if(is4x2) GraphicsUtil.dpToPixel(context, 320.0) else GraphicsUtil.dpToPixel(context, 250.0)
    val layoutParam = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    layoutParam.gravity = gravity
    parentView.removeAllViews()
    parentView.addView(preView, layoutParam)
}

/**
 * Gives false for a null context, API levels below 26 or MIUI devices. Otherwise it asks whether
 * the launcher supports pin requests.
 */
@JvmStatic
fun isAvailableAddWidget(context: Context?): Boolean {
    return if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !DeviceInfo2.isMIUI(context)) {
        val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
        appWidgetManager.isRequestPinAppWidgetSupported()
    } else {
        false
    }
}

/**
 * Asks the launcher to pin a widget of cls. Once it is pinned, the success callback broadcasts
 * ACTION_PIN to cls. The request is skipped silently when isAvailableAddWidget is false.
 */
fun addWidget(context: Context?, cls: Class<*>) {
    context?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val myAppWidgetProviderClass = ComponentName(context, cls)
            val isAvailable = isAvailableAddWidget(context)
            Logger2.e("WidgetManager", "isAvailableAddWidget : $isAvailable")
            if (isAvailable) {
                val intent = Intent(context, cls)
                intent.action = ACTION_PIN
                val successCallback = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
                val result = appWidgetManager.requestPinAppWidget(myAppWidgetProviderClass, null, successCallback)
                Logger2.e("WidgetManager", "result : $result")
            }
        }
    }
}

/**
 * A null context or an unknown action does nothing. is4x2 defaults to false, so a caller from the
 * 4x2 provider must pass true, or the settings screen and the next refresh target the 3x1 size.
 * NEXT only sends an update broadcast, and the new content comes from updateAppWidget. The
 * conversation branch swallows failures and may pass null data.
 */
fun doAction(context: Context?, intent: Intent?, is4x2: Boolean = false) {
    Logger2.e("WidgetManager", "action : ${intent?.action}")
    context?.let {
        when (intent?.action) {
            APP_WIDGET_CLICK_SETTING -> {
                WidgetSettingActivity.startActivity(context, is4x2)
            }
            APP_WIDGET_CLICK_INTERPRETING -> {
                InterpretingActivity.startActivity(context)
            }
            APP_WIDGET_CLICK_TRANSLATE -> {
                TranslationActivity.startActivity(context)
            }
            APP_WIDGET_CLICK_NEXT -> {
                if(is4x2) {
                    update(context, Translate4x2Widget::class.java)
                } else {
                    update(context, Translate3x1Widget::class.java)
                }
            }
            APP_WIDGET_CLICK_CONVERSATION -> {
                try {
                    val data = intent.getParcelableExtra<ConversationData>(APP_WIDGET_CONVERSATION_DATA)
                    ConversationActivity.startActivity(context, data, true, true)
                } catch (e: Exception) {
                }
            }
        }
    }
}

/**
 * Builds an explicit broadcast to cls. The extra is put even when conversationData is null.
 * Request code 0 is shared by every call, so the action and class are what tell the PendingIntents
 * apart.
 */
fun getPendingSelfIntent(context: Context, cls: Class<*>, action: String, conversationData: ConversationData? = null): PendingIntent {
    val intent = Intent(context, cls)
    intent.action = action
    intent.putExtra(APP_WIDGET_CONVERSATION_DATA, conversationData)
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
}
}
