package com.lormedex.calridex.live.model.http

/**
 * One message of the live room chat: msgType 123 is a gift (msgContent an OnSendGifBean), 100 a
 * quick message, any other a text line; those carry a CharSequence.
 */
data class LiveChatMsgBean(val msgType: Int, val msgContent: Any)
