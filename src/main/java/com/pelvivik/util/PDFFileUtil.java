package com.pelvivik.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.helper.util.FileUtils;
import com.pelvivik.PDFViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the downloaded PDFs live (the app's download folder, see FileUtils) and how they are
 * handed to other apps.
 */
public class PDFFileUtil {

    private static final String DRIVE_PACKAGE = "com.google.android.apps.docs";

    public static File getStorageDirectory(Context context) {
        File dir = FileUtils.getFileStoreDirectory(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPdfFile(Context context, String fileName) {
        return new File(getStorageDirectory(context), fileName);
    }

    /**
     * The names of the files in the download folder.
     */
    public static List<String> getStorageFileList(Context context) {
        List<String> list = new ArrayList<>();
        File[] files = getStorageDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file.getName());
                }
            }
        }
        return list;
    }

    /**
     * The last path segment of the url, without its query.
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? url.substring(url.lastIndexOf('/') + 1) : path;
    }

    /**
     * Storage permission is needed only from Android 6 to 9 for writing outside the app's folders;
     * the download folder needs none, so this asks only where that permission is still missing.
     */
    public static boolean shouldAskPermissions(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDriveViewerAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(DRIVE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The content uri of a stored file, through the file provider set on PDFViewer.
     */
    public static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, PDFViewer.getInstance().getFileProviderAuthority(), file);
    }

    /**
     * Opens the stored file (uri of its path) in the Drive app's viewer.
     */
    public static void openExternalViewerDrive(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getContentUri(context, new File(uri.getPath())), "application/pdf");
        intent.setPackage(DRIVE_PACKAGE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
