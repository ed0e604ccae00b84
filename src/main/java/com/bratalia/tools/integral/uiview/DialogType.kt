package com.bratalia.tools.integral.uiview

/**
 * Look of the gold dialog: gold won, or a notice that nothing was won (yet).
 */
enum class DialogType {
    GOLD_SUCCESS,
    GOLD_FAIL
}
