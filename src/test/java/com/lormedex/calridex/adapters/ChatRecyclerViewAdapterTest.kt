/*
 * Drives ChatRecyclerViewAdapter through the LiveChatFragment that MainActivity adds, feeding
 * messages with onChatMessage and reading rows back from a list laid out at 480 by 4000 pixels.
 * Covers text lines with links, merging of gift combos, the quick message row with its send
 * button, the 200-line cap, updating and clearing.
 */
package com.lormedex.calridex.adapters

import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.MainActivity
import com.lormedex.calridex.R
import com.lormedex.calridex.live.fragment.LiveChatFragment
import com.lormedex.calridex.live.model.OnSendGifBean
import com.lormedex.calridex.live.model.http.LiveChatMsgBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatRecyclerViewAdapterTest {

    private lateinit var fragment: LiveChatFragment
    private lateinit var list: RecyclerView
    private lateinit var adapter: ChatRecyclerViewAdapter

    @Before
    fun startRoom() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single fails unless the chat fragment is the only fragment added.
        fragment = activity.supportFragmentManager.fragments.single() as LiveChatFragment
        list = fragment.requireView() as RecyclerView
        adapter = list.adapter as ChatRecyclerViewAdapter
    }

    @Test
    fun textLinesShowInArrivalOrderWithClickableLinks() {
        val link = SpannableString("官网 https://example.com")
        // "官网 " is three characters, so the span covers exactly the URL.
        link.setSpan(URLSpan("https://example.com"), 3, link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        fragment.onChatMessage(text("第一条"))
        fragment.onChatMessage(text(link))

        assertEquals(listOf("第一条", link.toString()), shownTexts())
        val linkView = row(1).findViewById<TextView>(R.id.tvContent)
        // LinkMovementMethod makes the span clickable, and exactly one URLSpan must survive
        // binding.
        assertTrue(linkView.movementMethod is LinkMovementMethod)
        assertEquals(1, (linkView.text as Spanned).getSpans(0, link.length, URLSpan::class.java).size)
    }

    @Test
    fun laterComboOfSameSenderAndGiftReplacesItsLineAtTheBottom() {
        // Gift beans are equal when user, name and gift match, whatever their combo count.
        fragment.onChatMessage(gift("1", "rose", 1))
        fragment.onChatMessage(text("hi"))
        fragment.onChatMessage(gift("2", "rose", 1))
        fragment.onChatMessage(gift("1", "kiss", 2))
        fragment.onChatMessage(gift("1", "rose", 2))
        // The later user1 rose removes the x1 line and is added at the bottom; user2's rose and
        // user1's kiss differ and stay.
        assertEquals(listOf("hi", "user2 送出 rose x1", "user1 送出 kiss x2", "user1 送出 rose x2"), shownTexts())

        // x3 replaces x2 in the same way, and the count stays at four.
        fragment.onChatMessage(gift("1", "rose", 3))
        assertEquals(listOf("hi", "user2 送出 rose x1", "user1 送出 kiss x2", "user1 送出 rose x3"), shownTexts())
    }

    @Test
    fun quickMessageShowsSendButtonOnItsBackgroundAndTapSendsGreeting() {
        // Type 100 is a quick message.
        fragment.onChatMessage(LiveChatMsgBean(100, "欢迎来到直播间"))
        fragment.onChatMessage(text("hi"))

        val quickRow = row(0)
        assertEquals(View.VISIBLE, quickRow.findViewById<View>(R.id.tvQuickSend).visibility)
        assertEquals(R.drawable.bg_live_room_chat, shadowOf(quickRow.background).createdFromResId)
        assertPlainRow(row(1))
        // A recycled holder that showed the quick message shows a plain line.
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0) as ChatRecyclerViewAdapter.TextHolder, 1)
        assertPlainRow(quickRow)

        // Binds the quick message again so the button is live; the tap then appends the greeting
        // as a plain type 0 line.
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0) as ChatRecyclerViewAdapter.TextHolder, 0)
        quickRow.findViewById<View>(R.id.tvQuickSend).performClick()
        val greeting = fragment.getString(R.string.live_chat_greeting)
        assertEquals(listOf("欢迎来到直播间", "hi", greeting), shownTexts())
        assertPlainRow(row(2))
    }

    @Test
    fun listKeepsNewest200LinesAndUpdatesAndClears() {
        // Of 201 lines numbered 0 to 200, the oldest is dropped at the cap, so position 0 holds
        // "1", position 199 holds "200", and 200 is out of range and gives null.
        for (i in 0..200) fragment.onChatMessage(text("$i"))
        assertEquals(200, adapter.itemCount)
        assertEquals("1", adapter.getItem(0)!!.msgContent)
        assertEquals("200", adapter.getItem(199)!!.msgContent)
        assertNull(adapter.getItem(200))

        // Replaces the item at that index without changing the count.
        adapter.updateLastData(199, text("改"))
        assertEquals(text("改"), adapter.getItem(199))
        assertEquals(200, adapter.itemCount)

        adapter.clearData()
        assertEquals(0, adapter.itemCount)
        assertNull(adapter.getItem(0))
    }

    private fun text(content: CharSequence) = LiveChatMsgBean(0, content)

    /**
     * giftId reuses the gift name and userName is "user" plus the id, so gift("1", "rose", 2)
     * shows as "user1 送出 rose x2".
     */
    private fun gift(userId: String, giftName: String, combo: Int) =
        LiveChatMsgBean(123, OnSendGifBean(userId, "user$userId", giftName, giftName).apply { comboNum = combo })

    private fun assertPlainRow(row: View) {
        assertEquals(View.GONE, row.findViewById<View>(R.id.tvQuickSend).visibility)
        assertEquals(0, (row.background as ColorDrawable).color)
    }

    private fun row(position: Int): View {
        // Without measuring and laying out the list, no holders are bound and
        // findViewHolderForAdapterPosition finds nothing; the height must be enough for every row
        // in these tests to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the text each row shows, in list order, rather than the adapter's data.
     */
    private fun shownTexts() = (0 until adapter.itemCount).map {
        row(it).findViewById<TextView>(R.id.tvContent).text.toString()
    }
}
