package com.helper.util;

import android.content.Context;

import com.helper.Helper;

import java.io.File;

public class FileUtils {

    /**
     * The folder for the app's downloaded and generated files (named by
     * Helper.setDownloadDirectory) in its external files, or internal files when there is no
     * external storage. It is not created here.
     */
    public static File getFileStoreDirectory(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, Helper.getInstance().getDownloadDirectory());
    }
}
