/*
 * Converts between Dp and TextUnit sizes using the density of the current composition.
 */
package com.obdevan.keyboard.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * The density includes the font scale, so the result changes with the system text size setting.
 */
@Composable
fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }

@Composable
fun spToDp(sp: TextUnit): Dp = with(LocalDensity.current) { sp.toDp() }
