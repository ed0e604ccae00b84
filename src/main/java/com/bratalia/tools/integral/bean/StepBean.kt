/*
 * Holds one calendar day as display strings; state starts as STEP_UNDO until it is set to current
 * or completed.
 */
package com.bratalia.tools.integral.bean

/**
 * One day of the sign-in calendar: its day number, the gold it gives and its state.
 */
class StepBean {
    var number: String = ""
    var day: String = ""
    var state: Int = STEP_UNDO

    companion object {
        const val STEP_UNDO = -1
        const val STEP_CURRENT = 0
        const val STEP_COMPLETED = 1
    }
}
