/*
 * Room queries on pdf_history, which gets one row for every PDF opening: insert, full and per-PDF
 * listings, and deletes used to trim or clear the table.
 */
package com.pelvivik.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.helper.model.HistoryModelResponse;
import com.pelvivik.model.PDFHistoryModel;

import java.util.List;

@Dao
public interface PDFHistoryDAO {

    @Insert
    Long insertHistory(PDFHistoryModel phistory);

    @Query("SELECT * FROM pdf_history order by datetime(createdAt) DESC")
    List<HistoryModelResponse> getPDFHistory();

    /**
     * Groups the openings by PDF id, and rowCount tells how many openings each id has.
     */
    @Query("SELECT *, COUNT(*) AS rowCount FROM (SELECT * FROM pdf_history ORDER BY createdAt DESC) AS x GROUP BY id ORDER BY createdAt DESC")
    List<HistoryModelResponse> getPDFHistoryUnique();

    @Query("SELECT COUNT(*) FROM pdf_history")
    int getPDFHistoryRowCount();

    /**
     * Finds the smallest autoId among the newest limit rows. Passing that id to
     * clearAllRecordsLessThanAutoId then deletes the rows below it.
     */
    @Query("SELECT MIN(autoId) FROM (Select autoId from pdf_history order by datetime(createdAt) DESC limit :limit)")
    int getMinRowCountWithLimit(int limit);

    @Query("DELETE FROM pdf_history WHERE autoId < :id")
    void clearAllRecordsLessThanAutoId(int id);

    @Query("DELETE FROM pdf_history WHERE id ==:id")
    void delete(int id);

    @Query("DELETE FROM pdf_history")
    void clearAllRecords();

    @Query("UPDATE pdf_history SET jsonData =:jsonData WHERE autoId ==:autoId")
    void updateMigrationJsonData(int autoId, String jsonData);
}
