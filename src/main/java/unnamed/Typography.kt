package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/*
 * Shared text styles, built once. Line height is in sp like the font size, so both follow the user's font-scale
 * setting together; em letter spacing scales with the font size (-0.005em at 14sp is about -0.07sp).
 */
val xsmallText = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, letterSpacing = 0.em)

val smallText = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, letterSpacing = (-0.005).em)

val normalText = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, letterSpacing = (-0.005).em)

val mediumText = TextStyle(fontSize = 20.sp, lineHeight = 28.sp, letterSpacing = 0.em)

val largeText = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, letterSpacing = 0.em)

// At 40sp, -0.00375em works out to -0.15sp.
val xlargeText = TextStyle(fontSize = 40.sp, lineHeight = 52.sp, letterSpacing = (-0.00375).em)

// At 60sp, -0.00417em is about -0.25sp.
val displayText = TextStyle(fontSize = 60.sp, lineHeight = 72.sp, letterSpacing = (-0.00417).em)

// smallTextBold keeps the default weight; the styles below it are bold.
val smallTextBold = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, letterSpacing = (-0.005).em)

val normalTextBold = normalText.copy(fontWeight = FontWeight.Bold)

val mediumTextBold = mediumText.copy(fontWeight = FontWeight.Bold)

val largeTextBold = largeText.copy(fontWeight = FontWeight.Bold)

val xlargeTextBold = xlargeText.copy(fontWeight = FontWeight.Bold)

val displayTextBold = displayText.copy(fontWeight = FontWeight.Bold)
