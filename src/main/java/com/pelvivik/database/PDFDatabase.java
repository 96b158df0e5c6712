package com.pelvivik.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pelvivik.model.PDFHistoryModel;
import com.pelvivik.model.PDFModel;

/**
 * The PDF module's Room database: stored PDFs (pdf_viewer) and their openings (pdf_history).
 */
@Database(entities = {PDFModel.class, PDFHistoryModel.class}, version = 1007, exportSchema = false)
public abstract class PDFDatabase extends RoomDatabase {

    public static final String DB_NAME = "pdf-viewer-db";
    private static volatile PDFDatabase instance;

    public abstract PDFHistoryDAO pdfHistoryDAO();

    public abstract PDFViewerDAO pdfViewerDAO();

    /**
     * One database for the process; older schema versions are dropped and created anew.
     */
    public static PDFDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (PDFDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), PDFDatabase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
