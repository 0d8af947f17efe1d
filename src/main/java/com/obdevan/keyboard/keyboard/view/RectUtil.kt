/*
 * Rect extensions: intersects delegates to the four-coordinate platform check, and isAdjacentTo
 * compares opposite edge coordinates only.
 */
package com.obdevan.keyboard.keyboard.view

import android.graphics.Rect

fun Rect.intersects(rect: Rect): Boolean {
    return intersects(rect.left, rect.top, rect.right, rect.bottom)
}

fun Rect.isAdjacentTo(rect: Rect): Boolean {
    return (this.right == rect.left
        || this.top == rect.bottom
        || this.left == rect.right
        || this.bottom == rect.top)
}
