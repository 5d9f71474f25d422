package com.lormedex.calridex.live.model

/**
 * A gift sent in the live room. comboNum counts the sends of one combo and takes no part in
 * equality, so each later message of a combo equals the earlier ones.
 */
data class OnSendGifBean(val userId: String, val userName: String, val giftId: String, val giftName: String) {
    var comboNum = 1
}
