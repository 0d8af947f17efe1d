package com.obdevan.keyboard.presentation.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Space between the screen edge and the first/last theme card. */
val 테마_양쪽_끝_여백 = 16.dp

/** Gap between two theme cards side by side. */
val 테마_수평_간격 = 8.dp

/** Gap between two theme cards one above the other. */
val 테마_수직_간격 = 8.dp

/** Space above the first row of a theme tab. */
val 테마_상단_여백 = 24.dp

/** Extra start inset of a section title. */
val 타이틀_시작_여백 = 4.dp

/** Space between two sections of a theme tab. */
val 컨텐츠와_컨텐츠_사이_여백 = 40.dp

/** Rows of a section's horizontally scrolling theme list. */
const val 테마_리스트_행_개수 = 2

/** Themes a section shows before "more" opens the whole list. */
const val 테마_리스트_표시_개수 = 12

/**
 * The theme grids already put 테마_수직_간격 between their rows; a gap meant as height between two
 * sections takes that away so the sections end up height apart.
 */
fun 홈_수직_간격_보정(height: Dp): Dp = (height - 테마_수직_간격).coerceAtLeast(0.dp)
