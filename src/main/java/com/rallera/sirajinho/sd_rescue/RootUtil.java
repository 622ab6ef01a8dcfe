package com.rallera.sirajinho.sd_rescue;

import java.io.File;

/**
 * Tells whether the running device is rooted.
 */
public class RootUtil {

    /**
     * Looks for an su binary where rooted systems keep one, on every call.
     */
    public boolean checkRootMethod2() {
        String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
                "/su/bin/su" };
        for (String path : paths) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }
}
