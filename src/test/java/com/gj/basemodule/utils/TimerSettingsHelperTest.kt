/*
 * Tests that TimerSettingsHelper takes its auto call timings and switches from the global MFConfig
 * instance and falls back to defaults when values are missing or not positive. After each test the
 * instance is set back to null, so every test starts from the no-config defaults.
 */
package com.gj.basemodule.utils

import com.guojiang.login.model.MFConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimerSettingsHelperTest {

    @After
    fun dropConfig() {
        MFConfig.setInstance(null)
    }

    /**
     * Only autoCallConf is set; the other fields keep Java's defaults of 0 and false.
     */
    private fun config(success: Int, failed: Int, interval: Int, openApp: Int) = MFConfig().apply {
        autoCallConf = MFConfig.AutoCallConf().apply {
            callSuccessTime = success
            callFailedTime = failed
            intervalTime = interval
            openAppTime = openApp
        }
    }

    private fun timings() = listOf(
        TimerSettingsHelper.getCallSuccessWaitTime(), TimerSettingsHelper.getCallFailedWaitTime(),
        TimerSettingsHelper.getIntervalTime(), TimerSettingsHelper.getFirstTimerTrigger()
    )

    @Test
    fun timingsComeFromConfigMinutesAsSecondsElseDefaults() {
        // With no config at all, the defaults are 180, 600, 180 and 60 seconds.
        assertEquals(listOf(180, 600, 180, 60), timings())

        MFConfig.setInstance(config(1, 2, 4, 5))
        // Config values are minutes: 1, 2, 4 and 5 become 60, 120, 240 and 300 seconds.
        assertEquals(listOf(60, 120, 240, 300), timings())

        // A value of zero or below falls back to that timing's own default.
        MFConfig.setInstance(config(0, -1, 0, -3))
        assertEquals(listOf(180, 600, 180, 60), timings())

        // A config whose autoCallConf is null also gives the defaults.
        MFConfig.setInstance(MFConfig())
        assertEquals(listOf(180, 600, 180, 60), timings())
    }

    @Test
    fun pageStayTimeAndSwitchesComeFromConfig() {
        // With no config, the page stays for 5 seconds and both switches are on.
        assertEquals(5L, TimerSettingsHelper.getPageStayTime())
        assertTrue(TimerSettingsHelper.isAutoCallEnabled())
        assertTrue(TimerSettingsHelper.isMaleAutoCallEnabled())

        val config = MFConfig().apply { maleAutoCallTime = 8; enableAutoCall = false; enableMaleAutoCall = true }
        MFConfig.setInstance(config)
        assertEquals(8L, TimerSettingsHelper.getPageStayTime())
        assertFalse(TimerSettingsHelper.isAutoCallEnabled())
        assertTrue(TimerSettingsHelper.isMaleAutoCallEnabled())

        // Changes to the object already in place show on the next call; a stay time of 0 falls
        // back to 5, while the switches follow the config.
        config.maleAutoCallTime = 0
        config.enableAutoCall = true
        config.enableMaleAutoCall = false
        assertEquals(5L, TimerSettingsHelper.getPageStayTime())
        assertTrue(TimerSettingsHelper.isAutoCallEnabled())
        assertFalse(TimerSettingsHelper.isMaleAutoCallEnabled())
    }
}
