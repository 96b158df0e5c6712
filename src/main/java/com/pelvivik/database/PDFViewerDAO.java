/*
 * Room queries on pdf_viewer, where rows are matched by their pdf file name. Every update and
 * delete by name affects every row with that name, while getPdfByFileName returns only the one
 * with the highest autoId.
 */
package com.pelvivik.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.pelvivik.model.PDFModel;

import java.util.List;

@Dao
public interface PDFViewerDAO {

    @Insert
    Long insertPdf(PDFModel pdfModel);

    @Query("SELECT * FROM pdf_viewer ORDER BY autoId DESC")
    List<PDFModel> getAllPdf();

    @Query("SELECT * FROM pdf_viewer WHERE pdf = :pdf ORDER BY autoId DESC LIMIT 1")
    PDFModel getPdfByFileName(String pdf);

    /**
     * Rows with a NULL or empty bookmark string are left out, newest last_update first.
     */
    @Query("SELECT * FROM pdf_viewer WHERE bookmark_pages IS NOT NULL AND bookmark_pages != '' ORDER BY last_update DESC")
    List<PDFModel> getBookmarkedPdf();

    @Query("UPDATE pdf_viewer SET filePath = :filePath, pdfUrl = :pdfUrl, title = :title, subTitle = :subTitle, viewCount = :viewCount, last_update = :lastUpdate WHERE pdf = :pdf")
    int updatePdf(String pdf, String filePath, String pdfUrl, String title, String subTitle, int viewCount, String lastUpdate);

    @Query("UPDATE pdf_viewer SET openPagePosition = :position WHERE pdf = :pdf")
    int updatePagePosition(String pdf, int position);

    @Query("UPDATE pdf_viewer SET bookmark_pages = :bookmarkPages WHERE pdf = :pdf")
    int updateBookmarkPages(String pdf, String bookmarkPages);

    @Query("DELETE FROM pdf_viewer WHERE pdf = :pdf")
    int deleteByFileName(String pdf);
}
