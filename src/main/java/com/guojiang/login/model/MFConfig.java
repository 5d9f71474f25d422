package com.guojiang.login.model;

/**
 * The app's config as received from the server; null until the app puts one in place.
 */
public class MFConfig {

    private static MFConfig sInstance;

    public AutoCallConf autoCallConf;
    /** 男性自动拨打页面停留时间（秒） */
    public int maleAutoCallTime;
    public boolean enableAutoCall;
    public boolean enableMaleAutoCall;

    public static MFConfig getInstance() {
        return sInstance;
    }

    /** Puts a received config in place. */
    public static void setInstance(MFConfig config) {
        sInstance = config;
    }

    /** 自动拨打时间设置（分钟） */
    public static class AutoCallConf {
        public int callSuccessTime;
        public int callFailedTime;
        public int intervalTime;
        public int openAppTime;
    }
}
