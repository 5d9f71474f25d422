/*
 * Starts MainActivity under Robolectric and checks that the chat list exists and that a waiting
 * tip with its dots appears after the first tick. It prints the view tree, each level indented by
 * two more spaces, with every TextView's text in quotes.
 */
package com.lormedex.calridex

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: also the README's start command, which prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsChatListAndAWaitingTipAfterTwoSeconds() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = activity.findViewById<View>(android.R.id.content)
        val tips = activity.findViewById<TextView>(R.id.tvWaitTips)
        // Nothing is shown before the first tick.
        assertEquals("", tips.text.toString())
        assertNotNull(findList(content))

        // There is no test clock here, so the test sleeps in real time past the 2000 ms first
        // tick, then idles the main looper to run what the tick posted.
        Thread.sleep(2300)
        shadowOf(Looper.getMainLooper()).idle()
        println(describe(content, ""))
        // One or more characters other than dots, for the tip, followed by one or more dots.
        assertTrue(tips.text.toString(), tips.text.matches(Regex("[^.]+\\.+")))
    }

    /**
     * Depth-first search that returns the first RecyclerView found.
     */
    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    private fun describe(view: View, indent: String): String {
        val text = (view as? TextView)?.let { " \"${it.text}\"" } ?: ""
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).joinToString("") { describe(group.getChildAt(it), "$indent  ") }
        } ?: ""
        return "$indent${view.javaClass.simpleName}$text\n$children"
    }
}
