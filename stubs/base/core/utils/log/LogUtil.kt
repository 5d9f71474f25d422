/*
 * Stand-in for the maker's log library, which can't be had here: writes to Android's log.
 */
package base.core.utils.log

import android.util.Log

object LogUtil {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
