/*
 * Holds the PDF module's settings in one lazily created instance and starts its screens. Setters
 * return the instance so calls can chain after init, and other classes read the values back
 * through getInstance; PDFHandler, for example, reads the history limit. The static open methods
 * pack a PDFModel and extras into an intent for PDFDownloadActivity. deletePdfByFileName removes
 * the file and its database rows on PDFTaskRunner, then tells the recent-update listener and the
 * caller.
 */
package com.pelvivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.helper.task.TaskRunner;
import com.pelvivik.activity.PDFDownloadActivity;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFCallback;
import com.pelvivik.util.PDFFileUtil;
import com.pelvivik.util.PDFTaskRunner;

import java.io.File;

/**
 * Entry point of the PDF module: its settings, and the calls that open, reopen and delete a PDF.
 */
public class PDFViewer {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile PDFViewer instance;

    /**
     * Holds the application context, so this long-lived instance keeps no activity alive.
     */
    private Context context;
    private int theme;
    /**
     * Until set, history trimming keeps 100 rows.
     */
    private int maxCountHistoryOldRecords = 100;
    private String fileProviderAuthority;
    private boolean enableViewCount;
    private PDFCallback.DynamicShare dynamicShareListener;
    private PDFCallback.RecentUpdate recentUpdateListener;

    private PDFViewer() {
    }

    public static PDFViewer getInstance() {
        // This check without the lock avoids synchronizing once the instance exists.
        if (instance == null) {
            synchronized (PDFViewer.class) {
                // The check under the lock keeps two racing threads from creating two instances.
                if (instance == null) {
                    instance = new PDFViewer();
                }
            }
        }
        return instance;
    }

    public PDFViewer init(Context context) {
        // Storing the application context, not the caller's, keeps this instance from holding the
        // caller alive.
        this.context = context.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return context;
    }

    public PDFViewer setTheme(Context context, int theme) {
        this.theme = theme;
        return this;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * How many PDF history rows PDFHandler#clearHistoryOldRecords keeps.
     */
    public PDFViewer setMaxCountHistoryOldRecords(int maxCountHistoryOldRecords) {
        // No range check is done here; PDFHandler trims only when the stored row count exceeds
        // this value.
        this.maxCountHistoryOldRecords = maxCountHistoryOldRecords;
        return this;
    }

    public int getMaxCountHistoryOldRecords() {
        return maxCountHistoryOldRecords;
    }

    /**
     * The authority of the app's FileProvider that shares the stored PDFs.
     */
    public PDFViewer setFileProvider(Context context, String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    public PDFViewer setDynamicShareListener(PDFCallback.DynamicShare dynamicShareListener) {
        this.dynamicShareListener = dynamicShareListener;
        return this;
    }

    public PDFCallback.DynamicShare getDynamicShareListener() {
        return dynamicShareListener;
    }

    public PDFViewer setRecentUpdateListener(PDFCallback.RecentUpdate recentUpdateListener) {
        this.recentUpdateListener = recentUpdateListener;
        return this;
    }

    public PDFCallback.RecentUpdate getRecentUpdateListener() {
        return recentUpdateListener;
    }

    public PDFViewer setEnableViewCount(boolean enableViewCount) {
        this.enableViewCount = enableViewCount;
        return this;
    }

    public boolean isEnableViewCount() {
        return enableViewCount;
    }

    public static void openPdfDownloadActivity(Activity activity, int id, String title, String pdfFileName, String pdfUrl,
                                               String subTitle, boolean isFreePdf, String hostAlias) {
        // Uses the defaults isShowSaveOption true and viewCount 0.
        openPdfDownloadActivity(activity, id, title, pdfFileName, pdfUrl, subTitle, isFreePdf, true, 0, hostAlias);
    }

    /**
     * Opens the download screen: it downloads pdfUrl (relative urls are taken on the host of
     * hostAlias) into the file pdfFileName, unless that is stored already, and shows it. The plain
     * screen has no paid gate and no save layout, so isFreePdf and isShowSaveOption change nothing.
     */
    public static void openPdfDownloadActivity(Activity activity, int id, String title, String pdfFileName, String pdfUrl,
                                               String subTitle, boolean isFreePdf, boolean isShowSaveOption, int viewCount,
                                               String hostAlias) {
        // The model carries id, titles, file name, url and view count; the host alias travels as a
        // separate extra.
        PDFModel model = new PDFModel();
        model.setId(id);
        model.setTitle(title);
        model.setSubTitle(subTitle);
        model.setPdf(pdfFileName);
        model.setPdfUrl(pdfUrl);
        model.setViewCount(viewCount);
        Intent intent = new Intent(activity, PDFDownloadActivity.class);
        intent.putExtra(PDFDownloadActivity.EXTRA_MODEL, model);
        intent.putExtra(PDFDownloadActivity.EXTRA_HOST, hostAlias);
        activity.startActivity(intent);
    }

    /**
     * Reopens a stored PDF at the page it was left at.
     */
    public static void openPdfViewerFromHistory(Context context, PDFModel model) {
        // The same download screen is used here, flagged as a reopen from history.
        Intent intent = new Intent(context, PDFDownloadActivity.class);
        intent.putExtra(PDFDownloadActivity.EXTRA_MODEL, model);
        intent.putExtra(PDFDownloadActivity.EXTRA_FROM_HISTORY, true);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Deletes the stored file, its pdf_viewer row and its history rows (by id); the callback gets
     * whether the file is gone.
     */
    public static void deletePdfByFileName(Context context, int id, String fileName, TaskRunner.Callback<Boolean> callback) {
        // The file and database work runs on PDFTaskRunner, off the calling thread.
        PDFTaskRunner.getInstance().executeAsync(() -> {
            File file = PDFFileUtil.getPdfFile(context, fileName);
            // A file that does not exist counts as deleted. If it exists, the result is whatever
            // File.delete reports.
            boolean deleted = !file.exists() || file.delete();
            PDFDatabase database = PDFDatabase.getInstance(context);
            // The pdf_viewer row is removed by file name and the history rows by id, even when
            // deleting the file failed; so id and fileName should name the same PDF.
            database.pdfViewerDAO().deleteByFileName(fileName);
            database.pdfHistoryDAO().delete(id);
            return deleted;
        }, new PDFTaskRunner.CallbackWithError<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                // On success, the recent-update listener is told before the caller's callback, so
                // recent lists can refresh.
                if (getInstance().getRecentUpdateListener() != null) {
                    getInstance().getRecentUpdateListener().onRecentPdfViewedUpdated();
                }
                if (callback != null) {
                    callback.onComplete(result);
                }
            }

            @Override
            public void onError(Exception e) {
                // On error, the caller receives false and the recent-update listener is not
                // notified.
                if (callback != null) {
                    callback.onComplete(false);
                }
            }
        });
    }
}
