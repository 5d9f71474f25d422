/*
 * Feeds a RecyclerView with live-room chat messages held in an in-memory list capped at 200
 * entries. Callers append through insertData or replace an entry through updateLastData, and each
 * change is reported with a matching notify call so rows update one by one. Binding picks the text
 * by message type: gift messages (type 123) are formatted by the owning LiveChatFragment, and
 * every other type is shown as CharSequence content. Quick-send rows (type 100) show a button
 * whose click runs the constructor's block.
 */
package com.lormedex.calridex.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import com.lormedex.calridex.live.fragment.LiveChatFragment
import com.lormedex.calridex.live.model.OnSendGifBean
import com.lormedex.calridex.live.model.http.LiveChatMsgBean
import com.gj.basemodule.utils.DebugLog

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chat_general.view.*

import tv.guojiang.core.util.f0

class ChatRecyclerViewAdapter(private val block: () -> Unit,private var liveChatFragment: LiveChatFragment) :
    RecyclerView.Adapter<ChatRecyclerViewAdapter.TextHolder>() {

    private val mlData: MutableList<LiveChatMsgBean> = ArrayList()
    /**
     * Position of an earlier combo gift entry to drop after the next insert; -1 means nothing is
     * pending.
     */
    private var index = -1
    fun clearData() {
        mlData.clear()
        notifyDataSetChanged()
    }

    fun getItem(i: Int): LiveChatMsgBean? {
        return if (mlData.size > i) mlData[i] else null
    }

    override fun getItemCount(): Int {
        return mlData.size
    }

    /**
     * 插入一条数据
     */
    fun insertData(pmData: LiveChatMsgBean) {
        DebugLog.log("insertData", "pmData:$pmData")
        if (pmData.msgType == 123) {
            val gift = pmData.msgContent as OnSendGifBean
            // For a combo above 1, finds the last entry equal to the new one by LiveChatMsgBean
            // equality, searched before the add so it cannot return the appended slot.
            if (gift.comboNum >1) {
                index = mlData.lastIndexOf(pmData)
            }
        }
        mlData.add(pmData)
        notifyItemInserted(mlData.size - 1)
        // The older entry sits before the appended one, so removing it keeps only the newest combo
        // row and the append's position stays valid.
        if (index >-1){
            mlData.removeAt(index)
            notifyItemRemoved(index)
            index = -1
        }
        // Drops the oldest row once the list exceeds 200.
        if (mlData.size > 200) {
            mlData.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    /**
     * 更新一条数据
     */
    fun updateLastData(i: Int, pmData: LiveChatMsgBean) {
        mlData[i] = pmData
        if (mlData.size > 200) {
            mlData.removeAt(0)
            notifyItemRemoved(0)
        }
        notifyItemChanged(i)
    }

    override fun onBindViewHolder(holder: TextHolder, i: Int) {
        val item = getItem(i)
        if (item!!.msgType!= 123) {
            holder.containerView.tvContent.text = item.msgContent as CharSequence
        }else{
            holder.containerView.tvContent.text = liveChatFragment.formatGiftMessage(item.msgContent as OnSendGifBean)
        }
        val isQuickMsg = item.msgType== 100
        holder.containerView.tvQuickSend.visibility = if (isQuickMsg)  View.VISIBLE else View.GONE
        // Both branches set a background because recycled holders keep the previous row's one.
        val bgDrawable: Drawable? = if (isQuickMsg)
            f0.u().getDrawable(R.drawable.bg_live_room_chat) else ColorDrawable(Color.TRANSPARENT)

        holder.containerView.groupChatContent.background = bgDrawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TextHolder {
        val inflate = LayoutInflater.from(f0.n()).inflate(R.layout.item_chat_general, parent, false)
        val textHolder = TextHolder(inflate)
        // 点击快捷发送按钮
        textHolder.containerView.findViewById<View>(R.id.tvQuickSend).setOnClickListener {
            block()
        }
        return textHolder
    }

    class TextHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // 支持文本中的链接点击
            containerView.tvContent.movementMethod = LinkMovementMethod.getInstance()
            // Turns off long press and makes the pressed-link highlight transparent.
            containerView.tvContent.isLongClickable = false
            containerView.tvContent.highlightColor = Color.TRANSPARENT
        }
    }
}
