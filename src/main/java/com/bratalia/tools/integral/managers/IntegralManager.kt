/*
 * Keeps one IntegralConfig in an eagerly built singleton; getConfig always returns that same
 * object, so a change made through it is seen by every caller.
 */
package com.bratalia.tools.integral.managers

import com.bratalia.tools.integral.bean.IntegralConfig

/**
 * Holds the gold module's one IntegralConfig (ad switch, update state, sign-in dialog ad).
 */
class IntegralManager private constructor() {
    private val config = IntegralConfig()

    fun getConfig(): IntegralConfig = config

    companion object {
        private val instance = IntegralManager()

        @JvmStatic
        fun getInstance(): IntegralManager = instance
    }
}
