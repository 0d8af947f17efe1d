package com.obdevan.keyboard.keyboard.cursor

/**
 * What a drag from the space key does, by the target of the space-key popup under the finger:
 * select from the cursor, select all, or keep moving / selecting to the left or right.
 */
enum class CursorMode {
    NONE,
    SELECTION,
    SELECTION_ALL,
    REPEAT_MOVE_LEFT,
    REPEAT_MOVE_RIGHT,
    REPEAT_SELECT_LEFT,
    REPEAT_SELECT_RIGHT
}
