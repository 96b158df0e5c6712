/*
 * Gathers and clears a user's history from three sources: MCQ test history through MCQTestHandler,
 * PDF history through PDFHandler, and app history rows in a DBHistory table, with subclasses
 * adding their own items through onGetHistoryList. getHistoryList runs on TaskRunner's background
 * executor, merges the enabled sources and sorts them newest first by their created-at string
 * before passing the list to the callback. The isDisableHistoryMcq and isDisableHistoryPdf flags
 * are state shared by the merge and clear paths, so they must be set before those calls to decide
 * which sources take part. Clearing goes through a confirmation dialog, and trimming caps the app
 * history table at maxCountAppHistory rows.
 */
package com.dordalor.history.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.history.util.DBHistory;
import com.dordalor.util.BooksDBHelper;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.helper.util.Logger;
import com.landelio.MCQTestHandler;
import com.landelio.listeners.MCQCallback;
import com.pelvivik.PDFHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public abstract class BaseHistoryManager {
    /**
     * Taken from the BooksSdk singleton when that lookup succeeds, otherwise from BooksDBHelper
     * for the constructor's context; every insert, clear and trim in this class runs through it.
     */
    protected DBHistory dbHelper;
    private final MCQTestHandler mcqTestHandler;
    private final PDFHandler pdfHandler;
    /**
     * Created on first use by getDateFormat and reused for every later parse.
     */
    private DateFormat inputFormat;
    /**
     * When true, MCQ history is left out of getHistoryList and is not touched by the confirmed
     * clear; the PDF flag below works the same way for PDF history.
     */
    public boolean isDisableHistoryMcq = false;
    public boolean isDisableHistoryPdf = false;

    public static final int maxCountMCQHistory = 250;
    public static final int maxCountPdfHistory = 250;

    /**
     * Row cap for the app history table: clearHistoryOldRecords trims only when the count is
     * strictly above this, so exactly 500 rows are left alone while 501 triggers a trim.
     */
    public static final int maxCountAppHistory = 500;
    public static final boolean isUniqueMcqIdsInList = false;
    public static final boolean isUniqueAllIdsInList = true;

    /**
     * Any exception from the BooksSdk lookup is printed and the BooksDBHelper instance is used
     * instead, so construction continues without the SDK.
     */
    public BaseHistoryManager(Context context) {
        try {
            dbHelper = BooksSdk.getInstance().getDBObject();
        } catch (Exception e) {
            e.printStackTrace();
            dbHelper = BooksDBHelper.getInstance(context);
        }
        mcqTestHandler = new MCQTestHandler(context);
        pdfHandler = new PDFHandler(context);
    }

    /**
     * Returns false only for item states 3 and 4 and true for every other value, including 0 and
     * negatives.
     */
    public static boolean isUniqueIds(int itemState){
       return itemState != 3 && itemState != 4;
    }

    /**
     * Empties the whole app history table, handing the delete to dbHelper.callDBFunction rather
     * than calling it directly.
     */
    private void clearAppLocalHistory() {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.clearAppHistory();
                return null;
            }
        });
    }

    private void clearHistoryOldRecords() {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Above the cap, it finds the smallest auto id among the newest maxCountAppHistory
                // rows and deletes everything below it; e.g. 520 rows with auto ids 1 to 520
                // inserted in time order give 21, so ids 1 to 20 go.
                int appHistoryRowCount = 0;
                appHistoryRowCount += dbHelper.getAppHistoryRowCount();
                if (appHistoryRowCount > maxCountAppHistory) {
                    int rowCountWithLimit = dbHelper.getMinRowCountWithLimit(maxCountAppHistory);
                    dbHelper.clearAllRecordsLessThanAutoId(rowCountWithLimit);
                }
                return null;
            }
        });
    }

    public void clearAllHistoryOldRecords() {
        // Trims app, PDF and MCQ history in one background task; the completion callback only
        // logs, so callers get no signal when it is done.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                BaseHistoryManager.this.clearHistoryOldRecords();
                pdfHandler.clearHistoryOldRecords();
                mcqTestHandler.clearHistoryOldRecords();
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void parsedData) {
                Logger.d("History old records cleared.");
            }
        });
    }

    /**
     * Shows a cancelable confirmation dialog on the given activity; only Ok starts the background
     * clear and later calls the callback, while Cancel or dismissing never calls it.
     */
    public void clearAppHistory(Activity mContext, MCQCallback<Boolean> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme);
        builder.setMessage("Are you sure you want to clear your History?")
              .setCancelable(true)
              .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      BaseHistoryManager.this.clearAppHistory(callback);
                      dialog.dismiss();
                      dialog.cancel();
                  }
              })
              .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      dialog.dismiss();
                      dialog.cancel();
                  }
              });
        AlertDialog alert = builder.create();
        alert.setTitle("Clear your history");
        alert.show();
    }

    /**
     * A null or unparsable string is caught and yields the current time instead of an exception.
     */
    public Date convertServerDateTime(String date) {
        Date convertedDate;
        try {
            DateFormat dateFormat = getDateFormat();
            convertedDate = dateFormat.parse(date);
        } catch (ParseException | NullPointerException e) {
            convertedDate = new Date();
        }
        return convertedDate;
    }

    /**
     * Same parse with a caller-supplied fallback, so the sort comparator can give every bad entry
     * one shared instant rather than a fresh Date on each comparison.
     */
    private Date convertServerDateTime(String date, Date fallback) {
        try {
            return getDateFormat().parse(date);
        } catch (ParseException | NullPointerException e) {
            return fallback;
        }
    }

    /**
     * Pattern yyyy-MM-dd HH:mm:ss with Locale.US, so parsing does not depend on the device locale.
     */
    public DateFormat getDateFormat() {
        if (inputFormat == null) {
            inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
        return inputFormat;
    }

    /**
     * isUniqueIdsInList is passed to getPDFHistory as its multiLanguage argument and to
     * onGetHistoryList, while MCQ history is always fetched with false.
     */
    public void getHistoryList(boolean isUniqueIdsInList, final Response.Callback<List<HistoryModelResponse>> callback) {
        TaskRunner.getInstance().executeAsync(new Callable<List<HistoryModelResponse>>() {
            @Override
            public List<HistoryModelResponse> call() throws Exception {
                List<HistoryModelResponse> allHistory = new ArrayList<>();
                // Get Mcq Test history
                if (!isDisableHistoryMcq) {
                    allHistory.addAll(
                            updateCategory(getMockTestHistory(false)));
                }

                // Get PDF history
                if (!isDisableHistoryPdf){
                    allHistory.addAll(getPDFHistory(isUniqueIdsInList));
                }

                // Get other app history
                List<HistoryModelResponse> appHistory = BaseHistoryManager.this.onGetHistoryList(isUniqueIdsInList);
                // A null or empty result from the subclass is skipped.
                if (appHistory != null && appHistory.size() > 0) {
                    allHistory.addAll(appHistory);
                }

                // Sort in descending order
                final Date now = new Date();
                // Comparing date2 to date1 puts later dates first; entries whose date is missing
                // or bad all take the single captured now, so they sort ahead of older valid
                // entries and tie with each other.
                Collections.sort(allHistory, new Comparator<HistoryModelResponse>() {
                    public int compare(HistoryModelResponse m1, HistoryModelResponse m2) {
                        final Date date1 = convertServerDateTime(m1.getCreatedAt(), now);
                        final Date date2 = convertServerDateTime(m2.getCreatedAt(), now);
                        return date2.compareTo(date1);
                    }
                });
                return allHistory;
            }
        }, new TaskRunner.Callback<List<HistoryModelResponse>>() {
            @Override
            public void onComplete(List<HistoryModelResponse> modelList) {
                // The merged list may be empty when every source is disabled or holds nothing.
                callback.onSuccess(modelList);
            }
        });
    }

    /**
     * Get Mock Test History list from db
     */
    public List<HistoryModelResponse> getMockTestHistory(boolean multiLanguage) {
        return mcqTestHandler.getMockTestHistory(multiLanguage, false);
    }

    /**
     * Get PDF History list from db
     */
    public List<HistoryModelResponse> getPDFHistory(boolean multiLanguage) {
        return pdfHandler.getPDFHistory(multiLanguage);
    }

    /**
     * Insert app history to database
     */
    public void insertAppHistory(final HistoryModelResponse item) {
        insertAppHistory(item, null);
    }

    public void setDisableHistoryMcq(boolean isDisableHistoryMcq) {
        this.isDisableHistoryMcq = isDisableHistoryMcq;
    }

    public void setDisableHistoryPdf(boolean isDisableHistoryPdf) {
        this.isDisableHistoryPdf = isDisableHistoryPdf;
    }

    public void insertAppHistory(final HistoryModelResponse item, final TaskRunner.Callback<Boolean> callback) {
        // Reports true once callDBFunction returns, even when DBHistory.insertAppHistory stored
        // nothing because the item had empty JSON data or the insert failed and was logged.
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.insertAppHistory(item);
                        return null;
                    }
                });
                return true;
            }
        }, callback);
    }

    /**
     * Clear app, PDF and MCQ history from database
     */
    private void clearAppHistory(final MCQCallback<Boolean> callback) {
        // App history is always cleared, while the PDF and MCQ clears respect the disable flags;
        // the callback gets true after the task finishes, whatever each clear did.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                BaseHistoryManager.this.clearAppLocalHistory();
                if (!isDisableHistoryPdf){
                    pdfHandler.clearHistory();
                }
                if (!isDisableHistoryMcq){
                    mcqTestHandler.clearMCQHistory();
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void parsedData) {
                callback.onCallback(true);
            }
        });
    }

    /**
     * Returns the same list object it is given, so MCQ entries reach the merged list unchanged.
     */
    private List<HistoryModelResponse> updateCategory(List<HistoryModelResponse> modelList) {
        return modelList;
    }

    /**
     * Add other app history, which should be saved in inheriting class
     *
     * @param isUniqueIdsInList
     * @return HistoryModelResponse list
     */
    public abstract List<HistoryModelResponse> onGetHistoryList(boolean isUniqueIdsInList);
}
