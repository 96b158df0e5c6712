/*
 * create reads the PDF once and keeps its page count and a single page size in instance fields,
 * which the getters return for every page number. renderPage only paints a page label onto the
 * bitmap it is given. The retain, release and teardown hooks do nothing, and the format queries
 * return fixed defaults, so the shadow holds no native resources.
 */
package com.pelvivik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test stand-in for the native PDF engine (pdfium) behind android.graphics.pdf.PdfRenderer, which
 * Robolectric's native runtime does not hold: it reads the page count and page size from the
 * file's page objects and draws "Page N" on the bitmap, so PdfRenderer works as on a device.
 */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor {

    /**
     * Matches "/Type /Page" or "/Type/Page" but not "/Type /Pages", because the lookahead rejects
     * an "s" or any other word character right after "Page".
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    /**
     * The four groups are the box's lower-left x and y and upper-right x and y; for [0 0 612 792]
     * the page is 612 wide and 792 high.
     */
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s*\\]");

    /**
     * Robolectric makes one shadow per PdfProcessor instance, so the count starts at 0 for each
     * opened document.
     */
    private int pageCount;
    private int width;
    private int height;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        InputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        // ISO-8859-1 maps each byte to exactly one character, so binary streams decode without
        // error and the markers stay findable.
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        // A file without the PDF header is rejected the way PdfRenderer rejects it, with an
        // IOException from create.
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher pages = PAGE.matcher(text);
        // Each match counts one page; a file with no page objects reports 0 pages.
        while (pages.find()) {
            pageCount++;
        }
        Matcher box = MEDIA_BOX.matcher(text);
        // Only the first MediaBox is read; with none, width and height stay 0. The int cast
        // truncates, so a box from 0 to 612.7 gives 612.
        if (box.find()) {
            width = (int) (Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1)));
            height = (int) (Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)));
        }
    }

    @Implementation
    protected int getNumPages() {
        return pageCount;
    }

    @Implementation
    protected int getPageWidth(int pageNum) {
        return width;
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        return height;
    }

    @Implementation
    protected void renderPage(int pageNum, Bitmap bitmap, Rect destClip, Matrix transform, RenderParams params, boolean renderFormFields) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // The text is a tenth of the bitmap height; on a 600×800 bitmap that is 80px, drawn at x
        // 120 with its baseline near y 267.
        paint.setTextSize(bitmap.getHeight() / 10f);
        // pageNum is 0-based, so the first page is labelled "Page 1".
        new Canvas(bitmap).drawText("Page " + (pageNum + 1), bitmap.getWidth() / 5f, bitmap.getHeight() / 3f, paint);
    }

    /**
     * Nothing is held per page, so there is nothing to retain or release.
     */
    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    /**
     * Fixed answers for the document-format queries, since no real document is parsed.
     */
    @Implementation
    protected int getDocumentLinearizationType() {
        return 0;
    }

    @Implementation
    protected int getPdfFormType() {
        return 0;
    }

    @Implementation
    protected boolean scaleForPrinting() {
        return false;
    }

    /**
     * No native document exists, so there is nothing to free.
     */
    @Implementation
    protected void ensurePdfDestroyed() {
    }
}
