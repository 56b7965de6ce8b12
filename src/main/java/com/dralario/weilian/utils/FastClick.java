/*
 * Debounces clicks with one static timestamp shared by every caller, so a click anywhere within
 * 500 ms of the last accepted one is rejected.
 */
package com.dralario.weilian.utils;

/**
 * 防止快速重复点击
 */
public class FastClick {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** 距上次有效点击超过 500ms 时返回 true 并记下本次 */
    public static boolean isClickValid() {
        long now = System.currentTimeMillis();
        // A rejected click does not move lastClickTime: accepted at 1000, rejected at 1400,
        // accepted at 1500.
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
