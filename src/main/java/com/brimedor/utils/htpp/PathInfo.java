package com.brimedor.utils.htpp;

import android.os.Environment;

/**
 * Where the app keeps its images on external storage. SDPATH has no trailing "/" and the
 * sub-path starts and ends with "/", so SDPATH + getImageSubPath() + "photo1.png" is a full path.
 */
public class PathInfo {
    /**
     * Read once when the class loads, so a later change of storage is not picked up.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Starts and ends with "/" so it joins SDPATH to a file name without doubled or missing
     * slashes.
     */
    public static String getImageSubPath() {
        return "/xsxpjx/image/";
    }
}
