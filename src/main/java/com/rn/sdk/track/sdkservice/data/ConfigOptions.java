package com.rn.sdk.track.sdkservice.data;

/**
 * The <code>ConfigOptions</code> Class is mainly used to configure global variables for event sending
 *
 */
public class ConfigOptions {
    //关于flush的默认配置
    public static final int DEFAULT_FLUSH_BULK_SIZE = 50;
    /**
     * Interval in milliseconds: 15 * 1000 gives 15000 ms.
     */
    public static final int DEFAULT_FLUSH_INTERVAL = 15 * 1000;

    // SQLite constants
    public static final int DB_OUT_OF_MEMORY_ERROR = -2;
    /**
     * Both codes are negative, so callers of addJSON can tell them apart from a non-negative row
     * count.
     */
    public static final int DB_UPDATE_ERROR = -1;

    /**
     * The DB存储一级制定的缓存上限
     */
    public static long mMaxCacheSize = 32 * 1024 * 1024; // Maximum Cache of 32M
}
