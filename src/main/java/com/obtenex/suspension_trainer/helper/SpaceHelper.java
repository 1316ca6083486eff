package com.obtenex.suspension_trainer.helper;

import android.os.Environment;
import android.os.StatFs;

/**
 * Checks the free internal storage before the training program is downloaded and cached.
 */
public class SpaceHelper {

    /**
     * Below this many free bytes of internal storage the program is not fetched.
     */
    private static final long MIN_AVAILABLE_BYTES = 5L * 1024 * 1024;

    public static boolean hasAvailableSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block counts and sizes are ints before API 18, so they are widened before multiplying.
        long availableBytes = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        return availableBytes > MIN_AVAILABLE_BYTES;
    }
}
