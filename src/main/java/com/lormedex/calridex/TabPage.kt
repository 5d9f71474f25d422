/*
 * Wraps a page number in TabPage and keeps, in its companion, one mutable id per tab that other
 * code can read and assign.
 */
package com.lormedex.calridex

class TabPage(val page: Int) {

    companion object {
        /**
         * tab 消息
         */
        @JvmStatic
        var TAB_MESSAGE: Int = -1

        /**
         * tab 我的
         */
        @JvmStatic
        var TAB_ME: Int = -1

        /**
         * tab 聊天
         */
        @JvmStatic
        var TAB_CHAT: Int = -1

        /**
         * tab 直播
         */
        @JvmStatic
        var TAB_LIVE: Int = -1

        /**
         * 动态
         */
        @JvmStatic
        var TAB_DYNAMIC: Int = -1

        /**
         * 约会
         */
        @JvmStatic
        var TAB_DATING: Int = -1
    }
}
