/*
 * Lists every bookmarked page of the stored PDFs as its own row. The rows are rebuilt from the
 * database on each resume. The background read returns the pdf_viewer rows that have bookmarks,
 * and onComplete splits each row's comma-joined bookmark_pages string into Bookmark entries held
 * in one shared list. BookmarkAdapter reads that same list, so the list is refilled first and
 * notifyDataSetChanged is called after. A tap hands the row's model and page to
 * PDFDownloadActivity.
 */
package com.pelvivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.util.BaseUtil;
import com.pelvivik.R;
import com.pelvivik.analytics.BaseAnalyticsActivity;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFTaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarked pages of the stored PDFs; a tap opens the PDF at that page.
 */
public class PDFBookmarkActivity extends BaseAnalyticsActivity {

    /**
     * A flat list with one entry per (PDF, page) pair. Several entries can share one PDFModel. It
     * is replaced as a whole in onComplete and read by index in the adapter.
     */
    private final List<Bookmark> bookmarks = new ArrayList<>();
    private BookmarkAdapter adapter;
    private View llNoData;

    /**
     * Only builds the views and the adapter. Loading happens in onResume, so the first load also
     * goes through there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_activity_bookmark);
        setTitle(R.string.pdf_bookmarks);
        llNoData = findViewById(R.id.ll_no_data);
        // The back icon closes the screen through onViewClick.
        findViewById(R.id.iv_back).setOnClickListener(view -> onViewClick(this, view));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookmarkAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloading here means bookmarks added or removed in PDFDownloadActivity, which a row opens,
     * show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBookmarks();
    }

    public static void onViewClick(PDFBookmarkActivity activity, View view) {
        activity.finish();
    }

    private void loadBookmarks() {
        // getBookmarkedPdf leaves out rows whose bookmark_pages is NULL or empty and returns the
        // newest last_update first.
        PDFTaskRunner.getInstance().executeAsync(() -> PDFDatabase.getInstance(this).pdfViewerDAO().getBookmarkedPdf(),
                new PDFTaskRunner.CallbackWithError<List<PDFModel>>() {
                    @Override
                    public void onComplete(List<PDFModel> result) {
                        // Cleared before refilling, so repeated resumes do not pile up duplicate
                        // rows.
                        bookmarks.clear();
                        for (PDFModel model : result) {
                            // bookmark_pages holds zero-based page indexes joined by commas. For
                            // example, "0,4,12" gives three rows for the same model with pages 0,
                            // 4 and 12, in the order stored.
                            for (String page : model.getBookmarkPages().split(",")) {
                                // Empty pieces are skipped, and trim drops spaces around each
                                // number before parseInt.
                                if (!TextUtils.isEmpty(page)) {
                                    bookmarks.add(new Bookmark(model, Integer.parseInt(page.trim())));
                                }
                            }
                        }
                        // The whole list was replaced, so the whole adapter is refreshed.
                        adapter.notifyDataSetChanged();
                        // The no-data view shows only when no page at all was parsed.
                        BaseUtil.showNoData(llNoData, bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed read shows a retry action that runs the whole load again.
                        BaseUtil.showNoDataRetry(llNoData, () -> loadBookmarks());
                    }
                });
    }

    /**
     * EXTRA_FROM_HISTORY keeps the stored title, subtitle and view count rather than overwriting
     * them. EXTRA_PAGE makes the viewer start at this bookmark instead of the saved open page.
     */
    private void openBookmark(Bookmark bookmark) {
        Intent intent = new Intent(this, PDFDownloadActivity.class);
        intent.putExtra(PDFDownloadActivity.EXTRA_MODEL, bookmark.model);
        intent.putExtra(PDFDownloadActivity.EXTRA_FROM_HISTORY, true);
        intent.putExtra(PDFDownloadActivity.EXTRA_PAGE, bookmark.page);
        startActivity(intent);
    }

    /**
     * Pairs a stored PDF with one zero-based page index.
     */
    private static class Bookmark {
        final PDFModel model;
        final int page;

        Bookmark(PDFModel model, int page) {
            this.model = model;
            this.page = page;
        }
    }

    private class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_item_bookmark, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Bookmark bookmark = bookmarks.get(position);
            holder.tvTitle.setText(bookmark.model.getTitle());
            // Index 0 is shown as page 1.
            holder.tvPage.setText(getString(R.string.pdf_bookmark_page, bookmark.page + 1));
            // The listener is set on every bind, so a recycled row opens the bookmark it now
            // shows.
            holder.itemView.setOnClickListener(v -> openBookmark(bookmark));
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvTitle;
            final TextView tvPage;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvPage = itemView.findViewById(R.id.tv_page);
            }
        }
    }
}
