package com.pelvivik;

import android.content.Context;

import com.helper.model.HistoryModelResponse;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.database.PDFHistoryDAO;

import java.util.List;

/**
 * The PDF history for the app's history screens. Its calls touch the database directly, so they
 * run on the caller's background thread.
 */
public class PDFHandler {

    private final Context context;

    public PDFHandler(Context context) {
        this.context = context;
    }

    private PDFHistoryDAO getHistoryDAO() {
        return PDFDatabase.getInstance(context).pdfHistoryDAO();
    }

    /**
     * Every opening, newest first, or one row per PDF (rowCount = its openings) when
     * isUniqueIdsInList is set.
     */
    public List<HistoryModelResponse> getPDFHistory(boolean isUniqueIdsInList) {
        return isUniqueIdsInList ? getHistoryDAO().getPDFHistoryUnique() : getHistoryDAO().getPDFHistory();
    }

    /**
     * Keeps only the newest PDFViewer#getMaxCountHistoryOldRecords rows.
     */
    public void clearHistoryOldRecords() {
        PDFHistoryDAO dao = getHistoryDAO();
        int maxCount = PDFViewer.getInstance().getMaxCountHistoryOldRecords();
        if (dao.getPDFHistoryRowCount() > maxCount) {
            dao.clearAllRecordsLessThanAutoId(dao.getMinRowCountWithLimit(maxCount));
        }
    }

    public void clearHistory() {
        getHistoryDAO().clearAllRecords();
    }
}
