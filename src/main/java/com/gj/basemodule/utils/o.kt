package com.gj.basemodule.utils

import android.util.Log

/**
 * The base module's debug log.
 */
object o {
    @JvmStatic
    fun b(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
