/*
 * Renders keyboard theme thumbnails in Compose and turns taps on them into view-model actions.
 * KbdThemeThumbnail picks one of two renderings. Color themes, given as a KbdThemeStyle or as a
 * history entry of the design-color type, are drawn as a miniature keyboard by 컬러_테마_썸네일. Every
 * other input loads an image URL with Coil inside a Card. Both renderings lay 테마_썸네일_상태 on top,
 * which draws a check or "current" marker from the check flags or from the view model's
 * selected-theme state. Taps go to onThemeClick or onThumbnailImageClick, which set the thumbnail
 * location, clear focus, update the recent-theme list and report the selection to the model.
 */
package com.obdevan.keyboard.presentation.ui

import android.content.Context
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.KbdRecentThemeData
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.KbdThemeUtil
import com.jalvano.feature.network.data.FineAppImageSearchResult
import com.jalvano.feature.util.Utils
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript

/**
 * thumbnail Image view
 * @param thumbnailLocation [thumbnail 이 호출된 화면의 위치]
 * @param imageObject [url 기반 이미지 테마의 정보]
 */
@Composable
fun KbdThemeThumbnail(
    context: Context = LocalContext.current,
    model: KbdMainViewModel? = null,
    values: PaddingValues = PaddingValues(0.dp),
    imageObject: FineAppImageSearchResult.ImageObject? = null,
    theme: KbdThemeStyle? = null,
    history: ThemeHistoryItem? = null,
    designTheme: DesignTheme? = null,
    isFullWidth: Boolean = false,
    onClick: () -> Unit = {},
    thumbnailLocation: ThumbnailLocation,
    isEditing: Boolean = false,
    showCheck: Boolean = false,
    isChecked: Boolean = false

) {
    // Screen width minus both edge margins and one horizontal gap, halved, so two thumbnails fit
    // side by side; with margin m and gap g, a 360dp screen gives (360 − 2m − g) / 2.
    val width = (LocalConfiguration.current.screenWidthDp.dp - 테마_양쪽_끝_여백 * 2f - 테마_수평_간격) / 2f
    // Height is 0.623 of the width, so a 160dp thumbnail is about 99.7dp tall.
    val height = width * 0.623f
    // This value is passed as the width of color thumbnails outside 최근_본_테마, so they come out at
    // 1.3 × 0.623 ≈ 0.81 of the image thumbnail width; for 160dp that is about 129.6dp.
    val keyboardHeight = height * 1.3f


    // Read once here and handed down so every click handler can clear focus before acting on the
    // tap.
    val focusManager = LocalFocusManager.current
    // A color-type KbdThemeStyle takes priority over all other inputs, and history, imageObject
    // and designTheme are ignored here; no history or check flags are forwarded, so the overlay
    // runs in its default mode and onThemeClick receives a null history.
    if (theme != null && theme.type == NewThemeDescript.TYPE_DESIGN_COLOR_THEME) {
        컬러_테마_썸네일(
            kbdTheme = theme,
            recentWidth = width,
            width = keyboardHeight,
            height = height,
            context = context,
            model = model,
            focusManager = focusManager,
            thumbnailLocation = thumbnailLocation,
            values = values,
            onClick = onClick

        )
    } else {
        // A color-type history entry is rebuilt into a KbdThemeStyle from its index; only this
        // branch forwards the history entry and the editing and check flags to the color
        // thumbnail.
        if (history != null && history.type == NewThemeDescript.TYPE_DESIGN_COLOR_THEME) {
            val historyToThemeColor = ColorThemeFactory.createThemeAt(context, history.index)!!
            컬러_테마_썸네일(
                kbdTheme = historyToThemeColor,
                history = history,
                recentWidth = width,
                width = keyboardHeight,
                height = height,
                context = context,
                model = model,
                focusManager = focusManager,
                thumbnailLocation = thumbnailLocation,
                isEditing = isEditing,
                showCheck = showCheck,
                isChecked = isChecked,
                values = values,
                onClick = onClick
            )
        } else {
            // 썸네일 URL 은 이미지 객체, 히스토리, 디자인 테마 순으로 값이 있는 것을 사용
            val model_value =
                imageObject?.thumbnailUrl ?: (history?.thumbImage) ?: designTheme?.thumbnail

            // Full-width mode fills the row and keeps a 1.605:1 ratio, so a 328dp wide card is
            // about 204dp tall; otherwise the fixed width and height computed above apply.
            val modifier = if (isFullWidth) {
                Modifier
                    .fillMaxWidth()
                    .padding(values)
                    .aspectRatio(1.605f)
                    .clickable {
                        // The shared selection handling runs first and the caller's onClick
                        // afterwards, on every tap, including while check marks are shown.
                        onThumbnailImageClick(
                            model = model,
                            location = thumbnailLocation,
                            manager = focusManager,
                            imageObject = imageObject,
                            context = context,
                            theme = designTheme,
                            history = history,
                            showCheck = showCheck
                        )
                        onClick()
                    }

            } else {
                Modifier
                    .width(width)
                    .height(height)
                    .padding(values)
                    .clickable {
                        onThumbnailImageClick(
                            model = model,
                            location = thumbnailLocation,
                            manager = focusManager,
                            imageObject = imageObject,
                            context = context,
                            theme = designTheme,
                            history = history,
                            showCheck = showCheck
                        )
                        onClick()
                    }
            }

            // The Card clips the image and the overlays to 10dp rounded corners.
            Card(
                modifier = modifier, shape = RoundedCornerShape(10.dp)
            ) {
                // The outer Box stacks two layers, the image with its GIF badge and then the
                // status overlay, which is drawn last and so sits on top.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        val imageContext = LocalContext.current
                        // On API 28 (P) and later the ImageDecoder-based decoder is used, and
                        // below that GifDecoder, so animated images can play on either.
                        val imageLoader = ImageLoader.Builder(imageContext).components {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                add(ImageDecoderDecoder.Factory())
                            } else {
                                add(GifDecoder.Factory())
                            }
                        }.build()

                        // Requests the image at its original size, shows the loading drawable
                        // until it arrives and crops it to fill the card.
                        Image(
                            painter = rememberAsyncImagePainter(
                                model = ImageRequest.Builder(imageContext).data(model_value)
                                    .size(Size.ORIGINAL)
                                    .placeholder(R.drawable.libkbd_loading_img).build(),
                                imageLoader = imageLoader
                            ),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )

                        // The badge appears when the image object marks itself as a GIF or when
                        // Utils.isGif reports the URL as one; without an image object only the
                        // Utils check decides.
                        val isGifImage = imageObject?.isGif == true || Utils.isGif(imageContext, model_value)
                        if (isGifImage) {
                            // Pinned 8dp in from the top-end corner so it stays clear of the
                            // overlay marks.
                            Box(
                                Modifier
                                    .padding(top = 8.dp, end = 8.dp)
                                    .align(Alignment.TopEnd)
                            ) {
                                // A translucent black pill with white 12sp "GIF" text.
                                Text(
                                    modifier = Modifier
                                        .background(
                                            Color(0x52000000), RoundedCornerShape(16.dp)
                                        )
                                        .padding(horizontal = 8.dp, vertical = 2.dp),
                                    text = "GIF",
                                    style = TextStyle(
                                        color = Color(0xFFFFFFFF),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight(500),
                                        lineHeight = 20.sp
                                    )
                                )
                            }
                        }
                    }
                    // Gets designTheme, imageObject and history but no KbdThemeStyle, so the
                    // selection ID it compares is built from those three.
                    테마_썸네일_상태(
                        model = model,
                        designTheme = designTheme,
                        imageObject = imageObject,
                        history = history,
                        thumbnailLocation = thumbnailLocation,
                        isEditing = isEditing,
                        showCheck = showCheck,
                        isChecked = isChecked)
                }
            }
        }
    }

}

/**
 * LazyListScope 확장함수
 * - LazyRow 안에 키 모양 박스 4개를 가로로 표시
 */
private fun LazyListScope.populateThumbnailRow(
    keyWidth: Dp,
    keyHeight: Dp,
    keyColor: Int,
    keyStroke: BorderStroke,
    edgeSpace: Dp,
    keySpace: Dp,
) {
    // Emits four key boxes, each followed by a spacer: keySpace after the first three and
    // edgeSpace after the last. With the values from 컬러_테마_썸네일 the row is 4 × 16 + 3 × 6 + 10 =
    // 92dp wide.
    items(4) { index ->
        Row {
            Box(
                modifier = Modifier
                    .width(width = keyWidth)
                    .height(height = keyHeight)
                    .background(
                        color = Color(keyColor),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .border(
                        border = keyStroke, shape = RoundedCornerShape(5.dp)
                    )
            )
            // The trailing spacer keeps the last key off the right edge, since the row is aligned
            // to the end.
            Spacer(modifier = Modifier.width(if (index < 3) keySpace else edgeSpace))
        }
    }
}

/**
 * Draws a color theme as a mini keyboard on the theme background: a row of four normal keys, then
 * a row with one function key and one wide key, then the theme name, with the status overlay on
 * top. In 최근_본_테마 the box uses recentWidth, elsewhere width.
 */
@Composable
fun 컬러_테마_썸네일(
    kbdTheme: KbdThemeStyle,
    history: ThemeHistoryItem? = null,
    recentWidth: Dp,
    width: Dp,
    height: Dp,
    context: Context,
    model: KbdMainViewModel?,
    focusManager: FocusManager,
    thumbnailLocation: ThumbnailLocation,
    isEditing: Boolean = false,
    showCheck: Boolean = false,
    isChecked: Boolean = false,
    values: PaddingValues = PaddingValues(),
    onClick: () -> Unit = {}
) {
    // layoutHeight serves as the key width and also as the clip radius, and layoutWeight as the
    // key height.
    val layoutHeight = 16.dp
    val layoutWeight = 20.dp
    val keyWeight = 6.dp
    // Three 16dp keys plus two 6dp gaps make 60dp. The second row, 16 + 6 + 60 + 10 = 92dp, then
    // matches the 92dp first row, so the wide key spans the last three top keys and both rows end
    // at the same edge.
    val totalKeyWeight = 16.dp * 3 + 6.dp * 2
    val layoutEdge = 10.dp

    // name is forced non-null later, when the label is drawn.
    val name = kbdTheme.name
    val textColor = kbdTheme.headerView.textColor
    val backgroundColor = kbdTheme.backgroundColor
    // Normal keys and the wide key use the normal-key background color, and the single function
    // key uses the function-key color.
    val currentIconRound = kbdTheme.normalKey.bgNormal.color
    val normalIconColor = kbdTheme.funcKey.bgNormal.color

    // An ARGB int of -1 is opaque white, so only a white background gets a faint 1dp outline
    // against a light screen; other backgrounds get a zero-width transparent border.
    val strokeColor = if (backgroundColor == -1) {
        BorderStroke(1.dp, Color(0x1A000000))
    } else {
        BorderStroke(0.dp, Color.Transparent)
    }

    // Despite its name this is the key border: theme index "31" gets a light grey 1dp border, "30"
    // a dark grey one, and every other index none.
    val strokeWidth = when (kbdTheme.index) {
        "31" -> {
            BorderStroke(1.dp, Color(0xFFEDEDED))
        }

        "30" -> {
            BorderStroke(1.dp, Color(0xFF323232))
        }

        else -> {
            BorderStroke(0.dp, Color.Transparent)
        }
    }
    // Only 최근_본_테마 uses the two-column width; all other locations use the narrower width passed
    // in.
    val modifier = if (thumbnailLocation == ThumbnailLocation.최근_본_테마) {
        Modifier
            .width(recentWidth)
            .height(height)
            .padding(values)
    } else {
        Modifier
            .width(width)
            .height(height)
            .padding(values)
    }

    // The 16dp border and the 16dp clip (layoutHeight) use the same radius, so the outline follows
    // the clipped corners.
    Box(
        modifier = modifier

            .clickable {
                // onThemeClick receives the caller's onClick and always calls it, but it runs the
                // model actions only when check marks are hidden.
                onThemeClick(
                    showCheck = showCheck,
                    model = model,
                    location = thumbnailLocation,
                    manager = focusManager,
                    theme = kbdTheme,
                    history = history,
                    context = context,
                    onClick
                )
            }
            .border(strokeColor, shape = RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(layoutHeight)),
        contentAlignment = Alignment.TopStart
    )
    {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(backgroundColor)),
                contentAlignment = Alignment.TopStart
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top
                ) {
                    // Leaves 20dp of background above the first key row.
                    Spacer(
                        modifier = Modifier.height(20.dp)
                    )

                    Box(
                        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart
                    ) {
                        // Aligned to the end, so the keys hug the right side whatever the
                        // thumbnail width.
                        LazyRow(modifier = Modifier.align(Alignment.TopEnd), content = {
                            populateThumbnailRow(
                                layoutHeight,
                                layoutWeight,
                                currentIconRound,
                                strokeWidth,
                                layoutEdge,
                                keyWeight,

                                )
                        })
                    }
                    // 5dp between the two key rows, so the rows sit 20dp tall with a 5dp gap
                    // between them.
                    Spacer(modifier = Modifier.height(5.dp))

                    Box(
                        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart
                    ){

                        // Also aligned to the end, with the trailing 10dp spacer matching
                        // edgeSpace, so this row lines up under the LazyRow.
                        Row(
                            modifier=Modifier.align(Alignment.TopEnd),
                            horizontalArrangement = Arrangement.Start
                        ){
                        Box(
                            modifier = Modifier
                                .width(width = layoutHeight)
                                .height(height = layoutWeight)
                                .background(
                                    color = Color(normalIconColor),
                                    shape = RoundedCornerShape(5.dp)
                                )
                                .border(
                                    border = strokeWidth,
                                    shape = RoundedCornerShape(5.dp)
                                )
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Box(
                            modifier = Modifier
                                .width(width = totalKeyWeight)
                                .height(height = layoutWeight)
                                .background(
                                    color = Color(currentIconRound),
                                    shape = RoundedCornerShape(5.dp)
                                )
                                .border(
                                    border = strokeWidth,
                                    shape = RoundedCornerShape(5.dp)
                                )
                        )

                            Spacer(modifier = Modifier.width(layoutEdge))

                        }

                    }
                    // 12dp gap before the theme name.
                    Spacer(modifier = Modifier.height(12.dp))

                    Row {
                        Spacer(modifier = Modifier.width(15.dp))
                        // The name uses the header text color, inset 15dp from the left.
                        Text(
                            text = name!!,
                            color = Color(textColor),
                            fontSize = 16.sp,
                        )

                    }

                }
                // Sits inside the background Box after the Column, so it draws over the key rows.
                // It gets the KbdThemeStyle rather than designTheme.
                테마_썸네일_상태(
                    model = model,
                    theme = kbdTheme,
                    history = history,
                    thumbnailLocation = thumbnailLocation,
                    isEditing = isEditing,
                    showCheck = showCheck,
                    isChecked = isChecked
                )
            }
        }
    }
}

/**
 * Works in two modes. With showCheck it dims the whole thumbnail with translucent black and shows
 * one icon: the selected check when both isChecked and isEditing are set, the unselected check
 * when only isEditing is set, and the centered current marker otherwise. Without showCheck it
 * shows the current marker only when the theme counts as applied.
 */
@Composable
fun 테마_썸네일_상태(
    model: KbdMainViewModel?,
    theme: KbdThemeStyle? = null,
    designTheme: DesignTheme? = null,
    imageObject: FineAppImageSearchResult.ImageObject? = null,
    history: ThemeHistoryItem?,
    thumbnailLocation: ThumbnailLocation, isEditing: Boolean = false, showCheck: Boolean = false, isChecked: Boolean = false
) {

    if (showCheck) {

        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0x40000000)), contentAlignment = Alignment.TopStart
        ){

            if ( isChecked && isEditing) {

                Image(
                    painter = painterResource(id = R.drawable.dk_check_selected),
                    contentDescription = "image description",
                    modifier = Modifier
                        .padding(top = 10.dp, end = 10.dp)
                        .width(30.dp)
                        .height(30.dp)
                        .align(Alignment.TopEnd),

                    )

            }else  if ( isEditing) {

                Image(
                    painter = painterResource(id = R.drawable.dk_check_unselected),
                    contentDescription = "image description",
                    modifier = Modifier
                        .padding(top = 10.dp, end = 10.dp)
                        .width(30.dp)
                        .height(30.dp)
                        .align(Alignment.TopEnd),

                    )

            }else {

                Image(
                    painter = painterResource(id = R.drawable.dk_check_current),
                    contentDescription = "image description",
                    modifier = Modifier
                        .padding(1.dp)
                        .width(40.dp)
                        .height(40.dp)
                        .align(Alignment.Center)
                )

            }

        }

    } else {

        // Each state is collected with lifecycle awareness; a null model makes all three values
        // null.
        val selectThemeID = model?.selectedThemeIDState?.collectAsStateWithLifecycle()?.value
        val selectedLocation =
            model?.selectedThumbnailLocationState?.collectAsStateWithLifecycle()?.value
        // Read from the history database singleton on every composition of this branch.
        val recentThemes = KbdThemeHistoryDB.getInstance(LocalContext.current).recentHistory
        // True only when a model exists and its preview state is false; a null model gives false.
        val kbdPreviewOff = model?.kbdPreviewState?.collectAsStateWithLifecycle()?.value == false
        val showCurrentIcon:Boolean
// In 마이_테마 with the preview off, the marker shows when the most recent history entry has the same
// ID as this thumbnail's history entry; no recent history means no marker.
if(thumbnailLocation == ThumbnailLocation.마이_테마 && kbdPreviewOff){

    showCurrentIcon =if (
    recentThemes==null){
        false
    }else {
        KbdThemeUtil.getKbdThemeID(history = recentThemes) == KbdThemeUtil.getKbdThemeID(
            history = history
        )
    }

}else{
    // Otherwise the selected ID must be non-null and equal this thumbnail's ID, and the selected
    // location must equal this thumbnail's location and be none of the four 검색 locations. A theme
    // picked from 검색_포토 therefore shows no marker anywhere, including on its own search thumbnail.
    showCurrentIcon =selectThemeID != null && KbdThemeUtil.getKbdThemeID(
        theme, designTheme, imageObject, history = history
    ) == selectThemeID && selectedLocation != null && selectedLocation == thumbnailLocation && (selectedLocation != ThumbnailLocation.검색_전체) && (selectedLocation != ThumbnailLocation.검색_움짤) && (selectedLocation != ThumbnailLocation.검색_포토) && (selectedLocation != ThumbnailLocation.검색_디자인)
}


        if (showCurrentIcon) {
            // Centered 40dp current marker with no dimming, unlike the showCheck mode.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) // 테마 적용 여부 아이콘 표시
            {
                Image(
                    painter = painterResource(id = R.drawable.dk_check_current),
                    contentDescription = "image description",
                    modifier = Modifier
                        .padding(1.dp)
                        .width(40.dp)
                        .height(40.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Does nothing for a null designTheme. Otherwise it starts the download and stores a recent entry
 * of type 1005. It then refreshes the recent list and reports the design theme as the selection.
 * The preference write happens even when the model is null.
 */
fun onClickDesignTheme(
    context: Context,
    designTheme: DesignTheme?,
    kbdMainViewModel: KbdMainViewModel?,
    thumbnailLocation: ThumbnailLocation
) {
    if (designTheme != null) {
        kbdMainViewModel?.downloadTheme(context, designTheme)

        // 최근 선택한 테마 목록에 추가하고 갱신
        PrefUtil.getInstance(context)
            .addRecentThemes(KbdRecentThemeData(type = 1005, designTheme = designTheme))
        kbdMainViewModel?.requestRecentThemes()

        // 선택한 테마 저장
        kbdMainViewModel?.onSelectedTheme(null, thumbnailLocation, designTheme, null)
    }
}


/**
 * Handles taps on image thumbnails. imageObject, designTheme and history are each checked on their
 * own, so every branch whose input is non-null runs, in that order. The location is set and focus
 * cleared first, and the Theme_Click event is logged last in every case.
 */
private fun onThumbnailImageClick(
    model: KbdMainViewModel?,
    location: ThumbnailLocation,
    manager: FocusManager,
    imageObject: FineAppImageSearchResult.ImageObject?,
    context: Context,
    theme: DesignTheme?,
    history: ThemeHistoryItem?,
    showCheck: Boolean,
) {

    // The location is stored before any download or selection call is made.
    model?.setThumbnailLocation(location)
    manager.clearFocus()

    if (imageObject != null) {
        // Downloads by the full image URL, while the thumbnail shows thumbnailUrl.
        model?.downloadImage(context, imageObject.imageUrl, imageObject)
        // 최근 선택한 테마 목록에 추가하고 갱신
        PrefUtil.getInstance(context)
            .addRecentThemes(KbdRecentThemeData(type = 1002, imageObject = imageObject))
        model?.requestRecentThemes()

        // 선택한 테마 저장
        model?.onSelectedTheme(null, location, null, imageObject, null)
    }

    onClickDesignTheme(context, theme, model, location)

    // 체크 표시 중이 아닐 때만 히스토리 테마 표시
    if(history!=null&&showCheck==false){
        model?.showHistoryTheme(context, history)
        model?.onSelectedTheme(null, location, null, null, history = history)
    }




    // The event value is the enum constant's name of the location.
    EventLogger.getInstance(context).writeLog("Theme_Click", location.name)

}

/**
 * Handles taps on color thumbnails. With showCheck set, only onClick runs; otherwise the model
 * steps run in order and the event is logged first.
 */
private fun onThemeClick(
    showCheck: Boolean,
    model: KbdMainViewModel?,
    location: ThumbnailLocation,
    manager: FocusManager,
    theme: KbdThemeStyle,
    history: ThemeHistoryItem?,
    context: Context,
    onClick: () -> Unit
) {
    if (!showCheck) {
        model?.setThumbnailLocation(location)
        manager.clearFocus()
        // The test view is hidden before the preview theme is set and the preview shown.
        model?.showKbdTestView(false)
        model?.setKbdPreview(theme)
        model?.showKbdPreview(true)

        // 선택한 테마 저장
        model?.onSelectedTheme(theme, location, null, null, history)

        // The recent entry keeps only the theme's index as colorThemeId, with type 1004.
        PrefUtil.getInstance(context)
            .addRecentThemes(
                KbdRecentThemeData(type = 1004, colorThemeId = theme.index)
            )
        model?.requestRecentThemes()

        EventLogger.getInstance(context)
            .writeLog("Theme_Click", location.name)
    }
    // Runs after the model actions, whether or not they ran.
    onClick()

}
