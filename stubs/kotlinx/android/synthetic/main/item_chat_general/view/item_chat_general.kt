/*
 * Stand-in for what the Kotlin Android Extensions plugin generates from layout/item_chat_general;
 * the plugin does not run under Maven. Just the views that the chat adapter uses.
 */
package kotlinx.android.synthetic.main.item_chat_general.view

import android.view.View
import android.widget.TextView
import com.lormedex.calridex.R

val View.tvContent: TextView get() = findViewById(R.id.tvContent)

val View.tvQuickSend: TextView get() = findViewById(R.id.tvQuickSend)

val View.groupChatContent: View get() = findViewById(R.id.groupChatContent)
