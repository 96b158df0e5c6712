package com.dordalor.util;

import android.os.Environment;

/**
 * Only MEDIA_MOUNTED counts. A read-only or unmounted card reports false.
 */
public class CheckForSDCard {

    /**
    * <p>Get the state of the sdcard</p>
    * <p>
    * @return boolean. boolean true if the sdcard is mounted and false when not mounted.
    * */
    public boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
