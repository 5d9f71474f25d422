/*
 * Tests the call screen's view model as MainActivity creates it under Robolectric: the waiting
 * tips ticker, the countdown, camera state and the published screen state. Before the activity
 * starts, RxJava's computation scheduler is swapped for a scheduler driven by a TestScheduler
 * clock. start then waits until a periodic task has been scheduled, and the ticker tests move time
 * by hand with advance. The countdown tests wait in real time with latches and sleeps instead.
 * RxJavaPlugins is reset after each test so the hook does not reach the next one.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.lormedex.calridex.MainActivity
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoCallViewModelTest {

    /**
     * Released in schedulePeriodicallyDirect, so start can block until a periodic task exists on
     * the hooked scheduler.
     */
    private val tickerStarted = CountDownLatch(1)

    /**
     * Virtual time: nothing scheduled on it runs until advance moves it forward.
     */
    private val clock = TestScheduler()

    /** Runs the waiting tips' ticker on the test clock; counts down once the ticker is scheduled. */
    private val ticker = object : Scheduler() {
        // The base class builds periodic tasks on a worker from createWorker, so those tasks also
        // run only when the test clock advances.
        override fun createWorker() = clock.createWorker()

        // The task is scheduled first and the latch is released after that, so start resumes only
        // once the ticker really exists.
        override fun schedulePeriodicallyDirect(run: Runnable, initialDelay: Long, period: Long, unit: TimeUnit): Disposable =
            super.schedulePeriodicallyDirect(run, initialDelay, period, unit).also { tickerStarted.countDown() }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and view model.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var viewModel: VideoCallViewModel

    @Before
    fun start() {
        // Set before the activity is built, so any computation scheduler requested during setup is
        // this one.
        RxJavaPlugins.setComputationSchedulerHandler { _: Scheduler -> ticker }
        // setup runs create, start and resume; MainActivity's onCreate has already made the view
        // model, so the provider returns that same instance.
        viewModel = ViewModelProvider(controller.setup().get()).get(VideoCallViewModel::class.java)
        assertTrue(tickerStarted.await(5, TimeUnit.SECONDS))
    }

    @After
    fun resetRx() {
        RxJavaPlugins.reset()
    }

    private fun advance(millis: Long) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        // Idling the main looper runs anything the ticks posted there, so the LiveData values are
        // current before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun waitTipsCycleDotsAndShowFiveNewTipsThenStop() {
        // At 1999 ms nothing has ticked yet; the next 1 ms reaches 2000 ms, the first tick.
        advance(1999)
        assertNull(viewModel.waitTips.value)
        val tips = mutableListOf<String>()
        // Tick 0 falls at 2000 ms and each later tick 1000 ms after the one before; the dots
        // repeat every three ticks, so tick 4 shows "..".
        for (tick in 0..30) {
            advance(if (tick == 0) 1 else 1000)
            assertEquals(listOf(".", "..", "...")[tick % 3], viewModel.waitTips.value)
            // A new tip is expected on ticks 0, 6, 12, 18 and 24; between those, and on tick 30,
            // the tip shown must still be the last one collected.
            if (tick % 6 == 0 && tick < 30) tips += viewModel.currentWaitTips.value!!
            assertEquals(tips.last(), viewModel.currentWaitTips.value)
        }
        assertEquals(5, tips.toSet().size)
        // If the ticker kept running, five more ticks would reach tick 35 and show "..."; still
        // seeing the "." of tick 30 proves it stopped.
        advance(5000)
        assertEquals(".", viewModel.waitTips.value)
    }

    @Test
    fun clearingTheViewModelStopsTheTicker() {
        advance(2000)
        // Destroying the activity, not for a configuration change, clears its view model; one more
        // second would otherwise turn "." into "..".
        controller.pause().stop().destroy()
        advance(1000)
        assertEquals(".", viewModel.waitTips.value)
    }

    @Test
    fun countdownCallsDownToZeroOnceASecondOffTheMainThread() {
        val calls = Collections.synchronizedList(mutableListOf<Pair<Int, Boolean>>())
        val done = CountDownLatch(4)
        val begin = System.nanoTime()
        viewModel.startCountdown(3) {
            // Records each value and whether it came on the main looper; all four are expected off
            // it.
            calls += it to (Looper.myLooper() == Looper.getMainLooper())
            done.countDown()
        }
        assertTrue(done.await(6, TimeUnit.SECONDS))
        // Four calls span three one-second gaps, about 3000 ms; the 2800 ms bound leaves slack.
        assertTrue(System.nanoTime() - begin > TimeUnit.MILLISECONDS.toNanos(2800))
        // Waits past one more period to show that nothing follows 0.
        Thread.sleep(1300)
        assertEquals(listOf(3 to false, 2 to false, 1 to false, 0 to false), calls.toList())
    }

    @Test
    fun newCountdownCancelsTheRunningOneAndStopEndsIt() {
        val first = Collections.synchronizedList(mutableListOf<Int>())
        val second = Collections.synchronizedList(mutableListOf<Int>())
        viewModel.startCountdown(5) { first += it }
        viewModel.startCountdown(5) { second += it }
        Thread.sleep(1500)
        viewModel.stopCountdown()
        Thread.sleep(1300)
        // The first countdown may have delivered its opening 5 before the second one cancelled it,
        // but nothing after that.
        assertTrue(first.toString(), first.size <= 1)
        // The second delivers 5 at once and 4 after one second; stopCountdown at 1500 ms keeps 3
        // from arriving.
        assertEquals(listOf(5, 4), second.toList())
    }

    @Test
    fun countdownStartedDuringTheLastTickOfAnotherKeepsRunning() {
        val inLastTick = CountDownLatch(1)
        val restarted = CountDownLatch(1)
        val second = Collections.synchronizedList(mutableListOf<Int>())
        // A countdown from 0 has a single tick, its last, and this callback holds that tick open
        // until the second countdown has started.
        viewModel.startCountdown(0) {
            inLastTick.countDown()
            restarted.await(5, TimeUnit.SECONDS)
        }
        assertTrue(inLastTick.await(5, TimeUnit.SECONDS))
        viewModel.startCountdown(1) { second += it }
        restarted.countDown()
        Thread.sleep(1500)
        // The first countdown ending must not stop the second one, which started while that last
        // tick was still running.
        assertEquals(listOf(1, 0), second.toList())
    }

    @Test
    fun cameraStateGoesThroughTheCallManager() {
        // The manager is a process-wide singleton, so the test sets each value itself before
        // reading it.
        val manager = ChatCallManger.getInstance()
        manager.setFrontCamera(false)
        assertFalse(viewModel.isFrontCamera)
        viewModel.isFrontCamera = true
        assertTrue(manager.isFrontCamera())

        viewModel.isCameraEnable = false
        assertFalse(manager.cameraEnabled)
        viewModel.isCameraEnable = true
        assertTrue(manager.cameraEnabled)
    }

    @Test
    fun screenStateIsPublished() {
        viewModel.setVoiceUp(true)
        viewModel.setPluginIn(false)
        viewModel.showSmallCall()
        viewModel.closeGiftPanel()
        assertEquals(true, viewModel.isVoiceUp.value)
        assertEquals(false, viewModel.headsetPlugin.value)
        assertEquals(true, viewModel.smallCallViewState.value)
        // The gift panel state is a Byte; closing the panel publishes 0.
        assertEquals(0.toByte(), viewModel.giftPanelOpen.value)
    }
}
