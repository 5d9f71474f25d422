/*
 * Stand-in for the maker's log library, which can't be had here: writes to Android's log.
 */
package logger.core.common.log

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
