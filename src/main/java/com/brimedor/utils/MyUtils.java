package com.brimedor.utils;

public class MyUtils {
    private static long lastClickTime;

    /**
     * True when called again within 800 ms of the last accepted click; that repeat is not
     * recorded, so the next click counts from the first one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // "time >= lastClickTime" makes a clock set backwards count as a new click instead of
        // blocking. With clicks at 1000 and 1500 the second is true; a click at 1900 is false,
        // because it is 900 ms after 1000.
        if (time - lastClickTime < 800 && time >= lastClickTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
