package com.gj.basemodule.utils

import android.util.Log

/**
 * The base module's debug log.
 */
object DebugLog {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
