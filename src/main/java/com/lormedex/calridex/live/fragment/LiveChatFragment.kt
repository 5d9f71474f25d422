package com.lormedex.calridex.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.adapters.ChatRecyclerViewAdapter
import com.lormedex.calridex.live.model.OnSendGifBean
import com.lormedex.calridex.live.model.http.LiveChatMsgBean

/**
 * The live room's chat list.
 */
class LiveChatFragment : Fragment() {

    // There is no room server here: quick-send puts the greeting into the chat as the user's own
    // text line (type 0).
    private val chatAdapter = ChatRecyclerViewAdapter({
        onChatMessage(LiveChatMsgBean(0, getString(R.string.live_chat_greeting)))
    }, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = chatAdapter
        }

    /**
     * Takes one incoming room message into the chat and keeps the newest line in view.
     */
    fun onChatMessage(msg: LiveChatMsgBean) {
        chatAdapter.insertData(msg)
        (view as RecyclerView?)?.scrollToPosition(chatAdapter.itemCount - 1)
    }

    /**
     * The gift line: who sent which gift, and the combo count.
     */
    fun formatGiftMessage(gift: OnSendGifBean): CharSequence =
        getString(R.string.live_chat_gift, gift.userName, gift.giftName, gift.comboNum)
}
