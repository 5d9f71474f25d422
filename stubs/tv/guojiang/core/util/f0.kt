/*
 * Stand-in for the maker's core library util f0, which can't be had here: it holds the
 * application context that the app gives it at start.
 */
package tv.guojiang.core.util

import android.content.Context
import android.content.res.Resources

object f0 {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun n(): Context = context

    @JvmStatic
    fun u(): Resources = context.resources
}
