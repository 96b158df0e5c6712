/*
 * Opens one PDF end to end. onCreate checks the model extra, works out the local file and wires
 * the buttons, then calls loadPdf. loadPdf shows progress and runs preparePdf through
 * PDFTaskRunner. preparePdf downloads the file if it is missing, writes the pdf_viewer row (insert
 * or update), applies an EXTRA_PAGE override, and adds a history row and a stats entry. On
 * completion the returned row replaces model and openRenderer opens the file. From then on
 * showPage renders the page at currentPage, and toggleBookmark edits the model's comma-joined
 * bookmark string. The activity shares model, file, renderer, descriptor and currentPage across
 * its methods. onPause saves the page and onDestroy releases the renderer.
 */
package com.pelvivik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.config.config.ConfigManager;
import com.config.network.download.DownloadProgressInterceptor;
import com.helper.util.BaseUtil;
import com.pelvivik.PDFViewer;
import com.pelvivik.R;
import com.pelvivik.analytics.BaseAnalyticsActivity;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.database.PDFViewerDAO;
import com.pelvivik.model.PDFHistoryModel;
import com.pelvivik.model.PDFModel;
import com.pelvivik.model.holder.PDFHistoryViewHolder;
import com.pelvivik.stats.PDFStatsCreator;
import com.pelvivik.stats.PDFStatsModel;
import com.pelvivik.task.UpdatePagePosition;
import com.pelvivik.util.PDFFileUtil;
import com.pelvivik.util.PDFTaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a PDF from its url with progress (unless its file is stored already), stores it with
 * its pdf_viewer row and a history row, and shows it a page at a time with PdfRenderer, starting
 * at its saved page. The page shown is saved when the screen is left.
 */
public class PDFDownloadActivity extends BaseAnalyticsActivity {

    /**
     * Required Serializable PDFModel. Without it, or with an empty pdf name, the screen closes at
     * once.
     */
    public static final String EXTRA_MODEL = "pdf_model";
    /**
     * Read only when the url is not http(s). It picks the host that the relative path is appended
     * to.
     */
    public static final String EXTRA_HOST = "host_alias";
    /**
     * When true, the stored title, subtitle and view count are kept instead of the passed model's.
     */
    public static final String EXTRA_FROM_HISTORY = "from_history";
    /**
     * A zero-based page index. It overrides the saved open position only when the extra is present
     * at all.
     */
    public static final String EXTRA_PAGE = "page";
    /**
     * The item type written on every history row made by this screen.
     */
    private static final int ITEM_TYPE_PDF = 2;

    /**
     * Bound to the main looper, so progress updates from the download thread can touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PDFModel model;
    /**
     * Local path derived from the pdf name. Whether it exists decides if a download happens.
     */
    private File file;
    /**
     * Opened just before renderer and closed just after it, in closeRenderer.
     */
    private ParcelFileDescriptor descriptor;
    /**
     * Non-null only while a PDF is open. showPage, sharePdf and onPause check it before doing
     * anything.
     */
    private PdfRenderer renderer;
    /**
     * Zero-based index of the page shown. showPage always clamps it into range.
     */
    private int currentPage;
    private View llNoData;
    private View llProgress;
    private ProgressBar pbDownload;
    private TextView tvProgress;
    private View llPdf;
    private ImageView ivPage;
    private TextView tvPage;
    private Button btnPrevious;
    private Button btnNext;
    private Button btnBookmark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_activity_download);
        model = (PDFModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        // The return stops setup before any view is looked up for a screen that is already
        // finishing.
        if (model == null || TextUtils.isEmpty(model.getPdf())) {
            BaseUtil.showToastCentre(this, getString(R.string.pdf_error_invalid));
            finish();
            return;
        }
        setTitle(model.getTitle());
        file = PDFFileUtil.getPdfFile(this, model.getPdf());
        llNoData = findViewById(R.id.ll_no_data);
        llProgress = findViewById(R.id.ll_progress);
        pbDownload = findViewById(R.id.pb_download);
        tvProgress = findViewById(R.id.tv_progress);
        llPdf = findViewById(R.id.ll_pdf);
        ivPage = findViewById(R.id.iv_page);
        tvPage = findViewById(R.id.tv_page);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        btnBookmark = findViewById(R.id.btn_bookmark);
        // These pass indexes that may fall outside the document. showPage clamps them, so page 0
        // stays on 0.
        btnPrevious.setOnClickListener(v -> showPage(currentPage - 1));
        btnNext.setOnClickListener(v -> showPage(currentPage + 1));
        btnBookmark.setOnClickListener(v -> toggleBookmark());
        findViewById(R.id.btn_share).setOnClickListener(v -> sharePdf());
        findViewById(R.id.btn_bookmarks).setOnClickListener(v -> startActivity(new Intent(this, PDFBookmarkActivity.class)));
        loadPdf();
    }

    /**
     * Also the retry entry point, so it resets every view to the downloading state before
     * starting.
     */
    private void loadPdf() {
        llPdf.setVisibility(View.GONE);
        BaseUtil.showNoData(llNoData, View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        pbDownload.setProgress(0);
        tvProgress.setText(getString(R.string.pdf_downloading));
        // onComplete swaps in the row preparePdf returns, so later steps use its autoId, stored
        // bookmarks and page position.
        PDFTaskRunner.getInstance().executeAsync(this::preparePdf, new PDFTaskRunner.CallbackWithError<PDFModel>() {
            @Override
            public void onComplete(PDFModel result) {
                model = result;
                llProgress.setVisibility(View.GONE);
                // The recent listener is told only after the pdf_viewer and history rows are
                // written.
                if (PDFViewer.getInstance().getRecentUpdateListener() != null) {
                    PDFViewer.getInstance().getRecentUpdateListener().onRecentPdfViewedUpdated();
                }
                openRenderer();
            }

            @Override
            public void onError(Exception e) {
                llProgress.setVisibility(View.GONE);
                BaseUtil.showNoDataRetry(llNoData, () -> loadPdf());
            }
        });
    }

    /**
     * Background part: the stored row and file, or a download; then the rows.
     */
    private PDFModel preparePdf() throws IOException {
        PDFViewerDAO dao = PDFDatabase.getInstance(this).pdfViewerDAO();
        // The newest row with the same pdf name, or null on first open.
        PDFModel stored = dao.getPdfByFileName(model.getPdf());
        // The url is taken from the passed model first, then from the stored row, otherwise it is
        // null. A null url only fails the load when the file still has to be downloaded.
        String pdfUrl = !TextUtils.isEmpty(model.getPdfUrl()) ? model.getPdfUrl() : stored != null ? stored.getPdfUrl() : null;
        // An existing file is reused without any network call.
        if (!file.exists()) {
            download(getDownloadUrl(pdfUrl), file);
        }
        // Locale.US keeps the digits ASCII. This layout is one SQLite's datetime() can parse, and
        // the history queries order by datetime(createdAt).
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        PDFModel result;
        // First open: the passed model becomes the row. Its page resets to 0, and the id returned
        // by the insert becomes its autoId.
        if (stored == null) {
            result = model;
            result.setPdfUrl(pdfUrl);
            result.setFilePath(file.getAbsolutePath());
            result.setLastUpdate(now);
            result.setOpenPagePosition(0);
            result.setAutoId(dao.insertPdf(result).intValue());
        } else {
            // Reopen: the stored row keeps its bookmarks and page position. Only the url, path and
            // time are always refreshed.
            result = stored;
            if (!getIntent().getBooleanExtra(EXTRA_FROM_HISTORY, false)) {
                result.setTitle(model.getTitle());
                result.setSubTitle(model.getSubTitle());
                result.setViewCount(model.getViewCount());
            }
            result.setPdfUrl(pdfUrl);
            result.setFilePath(file.getAbsolutePath());
            result.setLastUpdate(now);
            // The update matches by pdf name, so every row with that name gets these values.
            dao.updatePdf(result.getPdf(), result.getFilePath(), result.getPdfUrl(), result.getTitle(), result.getSubTitle(), result.getViewCount(), now);
        }
        // Set only in memory. onPause writes it to the database once the page has been shown.
        if (getIntent().hasExtra(EXTRA_PAGE)) {
            result.setOpenPagePosition(getIntent().getIntExtra(EXTRA_PAGE, 0));
        }
        // One history row for every opening. jsonData carries the whole model as JSON.
        PDFHistoryModel history = new PDFHistoryModel();
        history.setId(result.getId());
        history.setTitle(result.getTitle());
        history.setSubTitle(result.getSubTitle());
        history.setItemType(ITEM_TYPE_PDF);
        history.setViewCount(result.getViewCount());
        history.setViewCountFormatted(result.getViewCountFormatted());
        history.setJsonData(result.toJson());
        history.setCreatedAt(now);
        PDFDatabase.getInstance(this).pdfHistoryDAO().insertHistory(history);
        // Records a stats entry for this PDF id.
        PDFStatsCreator.saveStatsData(this, new PDFStatsModel(result.getId(), 0));
        return result;
    }

    /**
     * A url that is not http(s) is a path on the host of the given host alias.
     */
    private String getDownloadUrl(String pdfUrl) throws IOException {
        // With no url nothing can be fetched, and the IOException ends the background task.
        if (TextUtils.isEmpty(pdfUrl)) {
            throw new IOException("No url for " + model.getPdf());
        }
        if (URLUtil.isNetworkUrl(pdfUrl)) {
            return pdfUrl;
        }
        String hostAlias = getIntent().getStringExtra(EXTRA_HOST);
        String host = ConfigManager.getInstance() != null ? ConfigManager.getInstance().getHostUrl(hostAlias) : null;
        if (host == null) {
            throw new IOException("No host for " + hostAlias);
        }
        return host + pdfUrl;
    }

    private void download(String url, File target) throws IOException {
        // A new client for each download, whose interceptor reports bytes read against the total
        // length.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadProgressInterceptor((bytesRead, contentLength, done) -> {
                    // When the length is unknown (0 or less) no progress is posted, which also
                    // avoids dividing by zero. For example, 512 bytes of 2048 gives 512 * 100 /
                    // 2048 = 25.
                    if (contentLength > 0) {
                        int percent = (int) (bytesRead * 100 / contentLength);
                        handler.post(() -> {
                            pbDownload.setProgress(percent);
                            tvProgress.setText(getString(R.string.pdf_download_progress, percent));
                        });
                    }
                }))
                .build();
        // Bytes go to a ".part" file first, so the target name exists only once a copy has
        // finished and file.exists() never takes a partial file for a stored one.
        File part = new File(target.getPath() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or a missing body fails with the status code in the message.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies the body in 8 KB chunks until read returns -1 at end of stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        // The rename puts the finished file in place. If the rename fails, the part file is
        // deleted and the load fails.
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("Could not store " + target);
        }
    }

    private void openRenderer() {
        try {
            // Read-only descriptor; PdfRenderer takes the descriptor it is given.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            // A stored file that does not open as a PDF is dropped, so a retry downloads it again.
            closeRenderer();
            file.delete();
            BaseUtil.showNoDataRetry(llNoData, () -> loadPdf());
            return;
        }
        // Starts at the saved page, or at the EXTRA_PAGE index preparePdf applied.
        llPdf.setVisibility(View.VISIBLE);
        showPage(model.getOpenPagePosition());
    }

    /**
     * Clamps the index into range before rendering. For 10 pages, 12 becomes 9 and -1 becomes 0.
     */
    private void showPage(int index) {
        // Does nothing with no open renderer or an empty document, which keeps the clamp below
        // from yielding -1.
        if (renderer == null || renderer.getPageCount() == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(index, renderer.getPageCount() - 1));
        // PdfRenderer lets only one page be open at a time, so try-with-resources closes each page
        // before the next one opens.
        try (PdfRenderer.Page page = renderer.openPage(currentPage)) {
            // The bitmap is the page size in points times screen density. A 612 x 792 page at
            // density 2 becomes 1224 x 1584, and Math.max keeps each side at least 1.
            float scale = getResources().getDisplayMetrics().density;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)), Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            // The page renders onto a white fill rather than onto transparent pixels.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            ivPage.setImageBitmap(bitmap);
        }
        // The label is one-based, for example "3 of 10" for index 2.
        tvPage.setText(getString(R.string.pdf_page_of, currentPage + 1, renderer.getPageCount()));
        btnPrevious.setEnabled(currentPage > 0);
        btnNext.setEnabled(currentPage < renderer.getPageCount() - 1);
        // The label depends on whether the current index, as a string, is among the stored
        // bookmarks.
        btnBookmark.setText(getBookmarks().contains(String.valueOf(currentPage)) ? R.string.pdf_bookmark_remove : R.string.pdf_bookmark_add);
    }

    /**
     * Arrays.asList is fixed-size, so its items are copied into an ArrayList that toggleBookmark
     * can add to and remove from. A null or empty string gives an empty list.
     */
    private List<String> getBookmarks() {
        List<String> pages = new ArrayList<>();
        if (!TextUtils.isEmpty(model.getBookmarkPages())) {
            pages.addAll(Arrays.asList(model.getBookmarkPages().split(",")));
        }
        return pages;
    }

    /**
     * Removes the page if it is bookmarked, otherwise appends it, so order follows toggling and is
     * not sorted. With "0,4", toggling page 4 gives "0" and toggling page 7 gives "0,4,7".
     * Removing the last page leaves "", which getBookmarkedPdf leaves out.
     */
    private void toggleBookmark() {
        List<String> pages = getBookmarks();
        String page = String.valueOf(currentPage);
        if (!pages.remove(page)) {
            pages.add(page);
        }
        model.setBookmarkPages(TextUtils.join(",", pages));
        // The strings are read into finals before the async write, so it stores this toggle's
        // value.
        final String pdf = model.getPdf();
        final String bookmarks = model.getBookmarkPages();
        // The write is passed no callback.
        PDFTaskRunner.getInstance().executeAsync(() -> PDFDatabase.getInstance(this).pdfViewerDAO().updateBookmarkPages(pdf, bookmarks), null);
        // Re-renders the same page just to refresh the bookmark button's label.
        showPage(currentPage);
    }

    private void sharePdf() {
        // Sharing is offered only while a renderer is open, that is, once the file has opened as a
        // PDF.
        if (renderer == null) {
            return;
        }
        Uri uri = PDFFileUtil.getContentUri(this, file);
        // A registered share listener takes over. Otherwise a plain ACTION_SEND carries a content
        // uri with read permission granted.
        if (PDFViewer.getInstance().getDynamicShareListener() != null) {
            PDFViewer.getInstance().getDynamicShareListener().onSharePDF(this, model, 0, uri, null);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, model.getTitle()));
        }
    }

    @Override
    protected void onPause() {
        // The position is saved only while a renderer is open, so a failed load does not overwrite
        // the stored position.
        if (renderer != null) {
            model.setOpenPagePosition(currentPage);
            new UpdatePagePosition(model, PDFHistoryViewHolder::onPositionSaved).execute(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        closeRenderer();
        super.onDestroy();
    }

    /**
     * Closes the renderer before its descriptor. The fields are nulled, so calling this from both
     * openRenderer's failure path and onDestroy does no double close.
     */
    private void closeRenderer() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
            descriptor = null;
        }
    }
}
