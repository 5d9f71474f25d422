/*
 * Reads the auto-call timer settings from the shared MFConfig instance and turns them into
 * seconds, falling back to this class's constants when the config or a value is absent. Each
 * resolveX method checks that MFConfig and its autoCallConf block both exist, then passes the raw
 * minute value to resolveConfigValue, which converts it or keeps the default. Each X$default
 * method picks between the caller's default and the class constant using a bit mask, and the
 * no-argument getters always choose the constant. The page-stay time and the two feature switches
 * read top-level MFConfig fields directly.
 */
package com.gj.basemodule.utils;

import com.guojiang.login.model.MFConfig;

import logger.core.common.log.Logger;

/**
 * 定时器设置读取辅助类
 * 从MFConfig读取定时器设置
 */
public final class TimerSettingsHelper {

    private static final String TAG = "TimerSettingsHelper";

    // 默认值常量
    public static final int DEFAULT_CALL_SUCCESS_WAIT_TIME = 180;    // 默认通话成功等待时间：180秒
    public static final int DEFAULT_CALL_FAILED_WAIT_TIME = 600;     // 默认通话失败等待时间：600秒  
    public static final int DEFAULT_TIMER_INTERVAL = 180;            // 默认定时器执行间隔：180秒
    public static final int DEFAULT_FIRST_TIMER_TRIGGER = 60;        // 默认首次触发时间：60秒
    public static final int DEFAULT_PAGE_STAY_TIME = 5;               // 默认页面停留时间：5秒
    
    // 开关默认值
    public static final boolean DEFAULT_ENABLE_AUTO_CALL = true;      // 默认启用自动拨打
    public static final boolean DEFAULT_ENABLE_MALE_AUTO_CALL = true; // 默认启用男性自动拨打

    /**
     * This instance exists only to reach the private resolveConfigValue; the static block at the
     * bottom assigns it when the class loads.
     */
    public static final TimerSettingsHelper INSTANCE;

    /**
     * 获取通话成功等待时间
     * @param defaultValue 默认值
     * @return 等待时间（秒）
     */
    public static final int resolveCallSuccessWaitTime(final int defaultValue) {
        MFConfig config = MFConfig.getInstance();
        // If either the config or its autoCallConf block is missing, the caller's default comes
        // back unchanged and nothing is logged.
        if (config != null && config.autoCallConf != null) {
            return INSTANCE.resolveConfigValue(config.autoCallConf.callSuccessTime, defaultValue, "通话成功等待时间");
        } else {
            return defaultValue;
        }
    }

    public static int resolveCallSuccessWaitTime$default(final int defaultValue, final int mask, final Object ignored) {
        int value;
        // When bit 1 of the mask is set, the class constant replaces the passed value. The third
        // argument is never read.
        if ((mask & 1) != 0) {
            value = DEFAULT_CALL_SUCCESS_WAIT_TIME;
        } else {
            value = defaultValue;
        }
        return resolveCallSuccessWaitTime(value);
    }

    /**
     * 获取通话失败等待时间
     * @param defaultValue 默认值
     * @return 等待时间（秒）
     */
    public static final int resolveCallFailedWaitTime(final int defaultValue) {
        MFConfig config = MFConfig.getInstance();
        if (config != null && config.autoCallConf != null) {
            return INSTANCE.resolveConfigValue(config.autoCallConf.callFailedTime, defaultValue, "通话失败等待时间");
        } else {
            return defaultValue;
        }
    }

    public static int resolveCallFailedWaitTime$default(final int defaultValue, final int mask, final Object ignored) {
        int value;
        // The same mask rule applies here, so a set bit gives 600 seconds as the fallback.
        if ((mask & 1) != 0) {
            value = DEFAULT_CALL_FAILED_WAIT_TIME;
        } else {
            value = defaultValue;
        }
        return resolveCallFailedWaitTime(value);
    }

    /**
     * 获取定时器执行间隔
     * @param defaultValue 默认值
     * @return 间隔时间（秒）
     */
    public static final int resolveIntervalTime(final int defaultValue) {
        MFConfig config = MFConfig.getInstance();
        if (config != null && config.autoCallConf != null) {
            return INSTANCE.resolveConfigValue(config.autoCallConf.intervalTime, defaultValue, "定时器间隔");
        } else {
            return defaultValue;
        }
    }

    public static int resolveIntervalTime$default(final int defaultValue, final int mask, final Object ignored) {
        int value;
        // The same mask rule applies here, so a set bit gives the 180-second interval constant as
        // the fallback.
        if ((mask & 1) != 0) {
            value = DEFAULT_TIMER_INTERVAL;
        } else {
            value = defaultValue;
        }
        return resolveIntervalTime(value);
    }

    /**
     * 获取首次定时器触发时间
     * @param defaultValue 默认值
     * @return 触发时间（秒）
     */
    public static final int resolveFirstTimerTrigger(final int defaultValue) {
        MFConfig config = MFConfig.getInstance();
        if (config != null && config.autoCallConf != null) {
            return INSTANCE.resolveConfigValue(config.autoCallConf.openAppTime, defaultValue, "首次触发时间");
        } else {
            return defaultValue;
        }
    }

    public static int resolveFirstTimerTrigger$default(final int defaultValue, final int mask, final Object ignored) {
        int value;
        // The same mask rule applies here, so a set bit gives the 60-second first-trigger constant
        // as the fallback.
        if ((mask & 1) != 0) {
            value = DEFAULT_FIRST_TIMER_TRIGGER;
        } else {
            value = defaultValue;
        }
        return resolveFirstTimerTrigger(value);
    }

    // 配置值以分钟为单位，大于0时换算为秒，否则使用默认值
    private final int resolveConfigValue(int configValue, int defaultValue, String configName) {
        // Only positive values count as configured. For example, callSuccessTime = 3 gives 3 × 60
        // = 180 seconds, while 0 or a negative value returns defaultValue, which is already in
        // seconds and is not multiplied.
        if (configValue > 0) {
            defaultValue = configValue * 60;
            Logger.log(TAG, "从MFConfig获取" + configName + ": " + defaultValue + "秒");
            return defaultValue;
        }
        Logger.log(TAG, "使用默认" + configName + ": " + defaultValue + "秒");
        return defaultValue;
    }

    /**
     * 获取页面停留时间
     * @return 停留时间（秒）
     */
    public static final long getPageStayTime() {
        MFConfig config = MFConfig.getInstance();
        
        int stayTimeValue;
        // Unlike the autoCallConf values, maleAutoCallTime is used as seconds with no minute
        // conversion, so 10 gives 10. The int is widened to long on return.
        if (config != null && config.maleAutoCallTime > 0) {
            stayTimeValue = config.maleAutoCallTime;
            Logger.log(TAG, "从MFConfig获取页面停留时间阈值: " + stayTimeValue + "秒");
        } else {
            stayTimeValue = DEFAULT_PAGE_STAY_TIME;
            Logger.log(TAG, "使用默认页面停留时间阈值: " + stayTimeValue + "秒");
        }
        
        return stayTimeValue;
    }

    /**
     * 获取是否启用自动拨打功能开关
     * @return 功能状态（true-启用，false-禁用）
     */
    public static final boolean isAutoCallEnabled() {
        MFConfig config = MFConfig.getInstance();
        
        boolean isEnabled;
        // Once a config instance exists, its flag is used even when it is false; the true default
        // applies only when getInstance returns null.
        if (config != null) {
            isEnabled = config.enableAutoCall;
        } else {
            isEnabled = DEFAULT_ENABLE_AUTO_CALL;
        }
        
        Logger.log(TAG, "从MFConfig获取自动拨打开关状态: " + isEnabled);
        return isEnabled;
    }

    /**
     * 获取是否启用男性自动拨打功能开关
     * @return 功能状态（true-启用，false-禁用）
     */
    public static final boolean isMaleAutoCallEnabled() {
        MFConfig config = MFConfig.getInstance();
        
        boolean isEnabled;
        // As above, an existing config decides the result, and the default applies only when there
        // is no instance.
        if (config != null) {
            isEnabled = config.enableMaleAutoCall;
        } else {
            isEnabled = DEFAULT_ENABLE_MALE_AUTO_CALL;
        }
        
        Logger.log(TAG, "从MFConfig获取自动拨打开关状态: " + isEnabled);
        return isEnabled;
    }

    public static final int getCallFailedWaitTime() {
        // Mask 1 always selects the class constant, so the 0 argument has no effect. The result is
        // 600 seconds unless callFailedTime holds a positive minute count.
        return resolveCallFailedWaitTime$default(0, 1, null);
    }

    public static final int getCallSuccessWaitTime() {
        // This also resolves to the 180-second constant unless callSuccessTime is positive.
        return resolveCallSuccessWaitTime$default(0, 1, null);
    }

    public static final int getFirstTimerTrigger() {
        // This falls back to 60 seconds unless openAppTime holds a positive minute count.
        return resolveFirstTimerTrigger$default(0, 1, null);
    }

    public static final int getIntervalTime() {
        // This falls back to 180 seconds unless intervalTime holds a positive minute count.
        return resolveIntervalTime$default(0, 1, null);
    }
    
    /**
     * The private constructor keeps INSTANCE as the only object of this class.
     */
    private TimerSettingsHelper() {
    }

    static {
        INSTANCE = new TimerSettingsHelper();
    }
}
