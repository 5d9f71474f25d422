package com.calridex.audiochat.onevone.common

/**
 * The 1v1 call's manager; holds the call's camera state for the call screen.
 */
class ChatCallManger private constructor() {

    private var frontCamera = true

    var cameraEnabled = true
        private set

    fun isFrontCamera() = frontCamera

    fun setFrontCamera(isFront: Boolean) {
        frontCamera = isFront
    }

    fun setCameraEnable(enable: Boolean) {
        cameraEnabled = enable
    }

    companion object {
        private val instance = ChatCallManger()

        @JvmStatic
        fun getInstance() = instance
    }
}
