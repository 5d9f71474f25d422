/*
 * Holds call-screen state for observers as LiveData: voice-up, headset, small-view, wait tips and
 * gift panel. Camera choice and camera on/off are passed on to ChatCallManger. A per-second
 * countdown runs on a java.util.Timer, and both countdown methods lock on the ViewModel. An Rx
 * interval starts when the ViewModel is built, cycles dots and shows random waiting tips until the
 * tips run out. onCleared disposes that interval.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.core.utils.log.LogUtil
import com.lormedex.calridex.common.io
import com.lormedex.calridex.common.ui
import com.calridex.audiochat.onevone.common.ChatCallManger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class VideoCallViewModel(application: Application):AndroidViewModel(application){
    private var _voiceUp = MutableLiveData<Boolean>()
    val isVoiceUp: LiveData<Boolean> = _voiceUp
    private var _isHeadsetPlugin = MutableLiveData<Boolean>()
    val headsetPlugin: LiveData<Boolean> = _isHeadsetPlugin

    var isCallOutOnBackground = false

    /**
     * The running countdown timer; startCountdown replaces it and stopCountdown clears it.
     */
    private var mTimer: Timer? = null

    fun setVoiceUp(isVoiceUp: Boolean){
        _voiceUp.value = isVoiceUp
    }
    fun setPluginIn(pluginIn: Boolean) {
        _isHeadsetPlugin.value = pluginIn
    }
    private var _smallCallViewState = MutableLiveData<Boolean>()
    val smallCallViewState:LiveData<Boolean> = _smallCallViewState

    // Reads the current state from the call manager; writes are forwarded to it
    var isFrontCamera: Boolean = ChatCallManger.getInstance().isFrontCamera()
        get() = ChatCallManger.getInstance().isFrontCamera()
        set(value) {
            field = value
            ChatCallManger.getInstance().setFrontCamera(field)
        }

    fun showSmallCall(){
        _smallCallViewState.value = true
    }
    /**
     * The getter returns the local field rather than asking the manager, so the value starts true
     * whatever the manager holds.
     */
    var isCameraEnable = true
        set(value) {
            field = value
            ChatCallManger.getInstance().setCameraEnable(field)
        }

    var isOtherCameraEnable = true
    var feeMsg: String? = null
    var tips: String? = null
    var toastMsg: MutableLiveData<String> = MutableLiveData()


    @Synchronized
    fun startCountdown(initialTime: Int, listener: (time: Int) -> Unit) {
        var time = initialTime
        // Cancels any earlier countdown so only one ticks; the lock is reentrant, so this nested
        // call does not block.
        stopCountdown()
        LogUtil.info("VideoCallViewModel", "开始倒计时")
        val timer = Timer()
        mTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                listener(time)
                time--
                if (time < 0) {
                    // Stops after the call for 0; a countdown started meanwhile already cancelled this timer and keeps its own.
                    synchronized(this@VideoCallViewModel) { if (mTimer === timer) stopCountdown() }
                }
            }
        }, 0, 1000)
    }

    @Synchronized
    fun stopCountdown() {
        LogUtil.info("VideoCallViewModel", "停止倒计时")
        mTimer?.cancel()
        mTimer?.purge()
        mTimer = null
    }

    /**
     * A mutable pool that the interval empties, so each tip is shown at most once.
     */
    private val waitingTips by lazy {
            val tips = mutableListOf<String>()
            tips.add("视频信号强度弱,请稍等片刻")
            tips.add("等待对方接听,请稍等片刻")
            tips.add("专属电话线路正在搭建,请勿挂断")
            tips.add("呼叫乘客,请稍等片刻")
            tips.add("呼叫成功,等待乘客接入")
        tips
        }
    private val _waitTips = MutableLiveData<String>()
    val waitTips:LiveData<String> = _waitTips
    private val dots = listOf(".","..","...")
    private val _currentWaitTips = MutableLiveData<String>()
    val currentWaitTips:LiveData<String> = _currentWaitTips

    /**
     * Emits 0, 1, 2… on the ui scheduler, the first 2 s after construction and then one per
     * second.
     */
    private var timerDisposable: Disposable? =
        Observable.interval(2,1,TimeUnit.SECONDS)
            .subscribeOn(io)
            .observeOn(ui)
            .subscribe {
                // Tick 0 gives ".", tick 1 "..", tick 2 "...", and tick 3 "." again.
                _waitTips.value = dots[(it % dots.size).toInt()]
                //展示waiting tips
                if (it % 6 == 0L) {
                    if (waitingTips.isNotEmpty()) {
                        _currentWaitTips.value = waitingTips.removeAt(Random.nextInt(waitingTips.size))
                    } else {
                        // Disposing here also stops the dot animation.
                        timerDisposable?.dispose()
                        timerDisposable = null
                    }

                }
            }

    override fun onCleared() {
        super.onCleared()
        timerDisposable?.dispose()
        timerDisposable = null
    }

    var isPreviewInSmall = true

    private val _giftPanelOpen = MutableLiveData<Byte>()
    val giftPanelOpen:LiveData<Byte> = _giftPanelOpen

    fun closeGiftPanel() {
        _giftPanelOpen.value = 0
    }
}
