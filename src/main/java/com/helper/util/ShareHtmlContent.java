/*
 * Loads the HTML into an off-screen WebView and waits for the page to finish. It then measures the
 * full height, draws it across as many PDF pages as needed, and writes the document through
 * TaskRunner. Control runs share, then onPageFinished, then writePdf, then onComplete or onError,
 * with the progress callbacks on either side. previousFile is static, so every instance shares it,
 * and it holds the last file written by any of them.
 */
package com.helper.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.helper.callback.Response;
import com.helper.task.TaskRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Turns an HTML page into a PDF file (in FileUtils.getFileStoreDirectory) and hands the file to
 * the Callback, which shares it.
 */
public class ShareHtmlContent {

    /**
     * The page size in px is also the WebView's layout width, so the HTML is laid out 1080 px wide
     * and cut into slices 1527 px tall.
     */
    private static final int PAGE_WIDTH = 1080;
    private static final int PAGE_HEIGHT = 1527;
    private static File previousFile;

    private final Context context;
    private final Response.Progress progress;
    private Callback callback;
    private boolean deletePreviousFile;

    public interface Callback {
        void onPDFGenerated(Context context, File file);
    }

    public ShareHtmlContent(Context context, Response.Progress progress) {
        this.context = context;
        this.progress = progress;
    }

    public ShareHtmlContent setResponseCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Deletes the PDF made by the previous share before making this one.
     */
    public ShareHtmlContent setDeletePreviousFile(boolean deletePreviousFile) {
        this.deletePreviousFile = deletePreviousFile;
        return this;
    }

    /**
     * A PDF file name made from the title: letters and digits kept, the rest turned into "_".
     */
    public static String getFileName(String title) {
        // For example, "  Q&A: Part 1 " becomes "Q_A_Part_1.pdf". A null or blank title gives
        // "share.pdf", while a title made only of symbols, such as "!!", gives "_.pdf".
        String name = title == null ? "" : title.trim().replaceAll("[^A-Za-z0-9]+", "_");
        return (name.isEmpty() ? "share" : name) + ".pdf";
    }

    public void share(String fileName, String html) {
        // Runs before the new render, and only for a file recorded by an earlier successful write.
        // The reference is cleared so the same file is not deleted twice.
        if (deletePreviousFile && previousFile != null) {
            previousFile.delete();
            previousFile = null;
        }
        if (progress != null) {
            progress.onStartProgressBar();
        }
        try {
            WebView.enableSlowWholeDocumentDraw();
        } catch (Exception ignored) {
            // Only possible before the first WebView of the process; later pages still draw.
        }
        // The WebView is never attached to a window. This first layout gives the page a viewport
        // to render into; writePdf measures and lays it out again at full height.
        WebView webView = new WebView(context);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            // Makes sure a repeated onPageFinished call for this WebView does not start a second
            // PDF.
            private boolean done;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (done) {
                    return;
                }
                done = true;
                new Handler(Looper.getMainLooper()).postDelayed(() -> writePdf(view, fileName), 300);
            }
        });
        webView.layout(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    private void writePdf(WebView webView, String fileName) {
        // An unspecified height lets the WebView report its whole content height. The result is
        // raised to at least 1, so an empty page still yields one page.
        webView.measure(View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.max(webView.getMeasuredHeight(), 1);
        webView.layout(0, 0, PAGE_WIDTH, height);

        PdfDocument document = new PdfDocument();
        // Ceiling division: a height of 3100 gives (3100 + 1526) / 1527 = 3 pages, and the rest of
        // the last page stays white.
        int pages = (height + PAGE_HEIGHT - 1) / PAGE_HEIGHT;
        for (int i = 0; i < pages; i++) {
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create());
            Canvas canvas = page.getCanvas();
            canvas.drawColor(Color.WHITE);
            // Shifting the canvas up by i page heights puts slice i of the tall view on page i;
            // for i = 1 that is content from y 1527 to 3053.
            canvas.translate(0, -i * PAGE_HEIGHT);
            webView.draw(canvas);
            document.finishPage(page);
        }
        // The pages are already recorded in the document, so the WebView can be released before
        // the file is written.
        webView.destroy();

        File directory = FileUtils.getFileStoreDirectory(context);
        File file = new File(directory, fileName);
        // Only the folder creation and the write run off the main thread. The finally block closes
        // the document even when the write throws.
        TaskRunner.getInstance().executeAsync(() -> {
            try {
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    document.writeTo(out);
                }
                return file;
            } finally {
                document.close();
            }
        }, new TaskRunner.CallbackWithError<File>() {
            @Override
            public void onComplete(File result) {
                // Recorded only on success, so a later share with setDeletePreviousFile(true)
                // removes this file.
                previousFile = result;
                if (progress != null) {
                    progress.onStopProgressBar();
                }
                if (callback != null) {
                    callback.onPDFGenerated(context, result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (progress != null) {
                    progress.onStopProgressBar();
                }
                BaseUtil.showToast(context, "Error, please try later.");
            }
        });
    }
}
