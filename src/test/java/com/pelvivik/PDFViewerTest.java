/*
 * Runs the PDF viewer flows with native graphics, and ShadowPdfProcessor takes the place of
 * PdfRenderer's engine. openByUrl downloads a file from the backend and waits for the first page
 * to be shown. That stores a PDFModel row in PDFDatabase and adds a history entry. The tests then
 * check the stored data and page display, reopening from history at the saved page with the server
 * stopped, and deleting by file name. The last test checks history pruning to a count. Each test
 * gets a new store path in a temporary folder, and tearDown closes the database and clears its
 * singleton so the next test opens a fresh one.
 */
package com.pelvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.helper.Helper;
import com.helper.model.HistoryModelResponse;
import com.pelvivik.activity.PDFDownloadActivity;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.model.PDFHistoryModel;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfProcessor.class)
public class PDFViewerTest {

    /**
     * The name used for the download URL, the local file, the database lookup and the delete call.
     */
    private static final String FILE_NAME = "sample-chapter.pdf";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // newFile gives a unique path inside this test's folder; the file itself is removed on the
        // next line, so the backend finds no store file at that path when it starts.
        System.setProperty("backend.store", temp.newFile("store.json").getPath());
        temp.getRoot().toPath().resolve("store.json").toFile().delete();
        // No port is fixed; every URL is built from server.baseUrl().
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        Helper.getInstance().setDownloadDirectory(app, "Foundation");
        // 250 is the history cap for most tests; historyCappedByMaxCount lowers it to 2.
        PDFViewer.getInstance().setMaxCountHistoryOldRecords(250)
                .setFileProvider(app, "foundation.course.fileprovider").init(app);
    }

    @After
    public void tearDown() {
        // reopenFromHistoryAtSavedPage stops the server itself and sets this field to null, so it
        // is not stopped twice.
        if (server != null) {
            server.stop();
        }
        PDFDatabase.getInstance(app).close();
        // Without clearing the static instance, the next test would get this closed database.
        ReflectionHelpers.setStaticField(PDFDatabase.class, "instance", null);
    }

    /**
     * Polls for up to ten seconds, idling the main looper each turn; the final idle and assert run
     * even after a timeout, so a condition that never holds fails with its message instead of
     * letting the test continue.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Opens the PDF by URL as BooksUtil does and returns the started viewer, its first page shown. */
    private ActivityController<PDFDownloadActivity> openByUrl() throws InterruptedException {
        // A plain activity is needed as the caller because openPdfDownloadActivity starts an
        // activity from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 7 is later expected as the stored PDFModel id and is passed again to the delete call.
        PDFViewer.openPdfDownloadActivity(caller, 7, "Chapter 1", FILE_NAME, server.baseUrl() + "files/" + FILE_NAME,
                "Physics", true, "translater_host");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PDFDownloadActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PDFDownloadActivity> controller = Robolectric.buildActivity(PDFDownloadActivity.class, intent).setup();
        View pdf = controller.get().findViewById(R.id.ll_pdf);
        // The PDF layout becomes visible only after the download finishes and the first page is
        // rendered.
        idleUntil(() -> pdf.getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    private static <T> T background(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null once the row is gone, which deleteByFileName asserts.
     */
    private PDFModel storedPdf() {
        return background(() -> PDFDatabase.getInstance(app).pdfViewerDAO().getPdfByFileName(FILE_NAME));
    }

    private List<HistoryModelResponse> history() {
        return background(() -> new PDFHandler(app).getPDFHistory(false));
    }

    private static String pageText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_page)).getText().toString();
    }

    @Test
    public void openByUrlDownloadsStoresHistoryAndShowsFirstPage() throws Exception {
        ActivityController<PDFDownloadActivity> controller = openByUrl();
        PDFDownloadActivity activity = controller.get();

        assertTrue(PDFFileUtil.getPdfFile(app, FILE_NAME).length() > 0);
        assertTrue(PDFFileUtil.getStorageFileList(app).contains(FILE_NAME));
        PDFModel stored = storedPdf();
        assertEquals(7, stored.getId());
        assertEquals(PDFFileUtil.getPdfFile(app, FILE_NAME).getAbsolutePath(), stored.getFilePath());

        List<HistoryModelResponse> history = history();
        assertEquals(1, history.size());
        assertEquals("Chapter 1", history.get(0).getTitle());
        // Item type 2 is the same value historyCappedByMaxCount gives its rows.
        assertEquals(2, history.get(0).getItemType());
        assertEquals(FILE_NAME, history.get(0).getJsonModel(new TypeToken<PDFModel>() {
        }).getPdf());

        // The total of 3 comes from the page objects ShadowPdfProcessor counts in the served file.
        assertEquals("Page 1 of 3", pageText(activity));
        BitmapDrawable page = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_page)).getDrawable();
        assertNotNull(page);
        // The bitmap size follows the page size that the shadow takes from the file's MediaBox, so
        // a width above zero means a real page was drawn.
        assertTrue(page.getBitmap().getWidth() > 0);
        assertFalse(activity.findViewById(R.id.btn_previous).isEnabled());
    }

    @Test
    public void reopenFromHistoryAtSavedPage() throws Exception {
        ActivityController<PDFDownloadActivity> controller = openByUrl();
        // Moves from page 1 to page 2 before closing.
        controller.get().findViewById(R.id.btn_next).performClick();
        assertEquals("Page 2 of 3", pageText(controller.get()));
        controller.pause().stop().destroy();
        // Destroying the viewer saves the open page; it is stored 0-based, so page 2 is position
        // 1.
        idleUntil(() -> storedPdf().getOpenPagePosition() == 1);

        // No download this time: the stored file is shown.
        server.stop();
        server = null;
        HistoryModelResponse item = history().get(0);
        PDFModel model = item.getJsonModel(new TypeToken<PDFModel>() {
        });
        // The application, not an activity, starts the viewer here, so the intent is read from the
        // application's shadow.
        PDFViewer.openPdfViewerFromHistory(app, model);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PDFDownloadActivity reopened = Robolectric.buildActivity(PDFDownloadActivity.class, intent).setup().get();
        View pdf = reopened.findViewById(R.id.ll_pdf);
        idleUntil(() -> pdf.getVisibility() == View.VISIBLE);
        // Page 2 is shown again from stored position 1, read from the local file since the server
        // is down.
        assertEquals("Page 2 of 3", pageText(reopened));
        // The reopening adds a second history entry to the first one.
        assertEquals(2, history().size());
    }

    @Test
    public void deleteByFileName() throws Exception {
        // Opening then destroying leaves a file, a database row and a history entry for the delete
        // call to remove.
        openByUrl().pause().stop().destroy();
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The callback sets the result from whatever thread it runs on; the AtomicReference makes
        // the value visible to the polling test thread.
        PDFViewer.deletePdfByFileName(app, 7, FILE_NAME, result::set);
        idleUntil(() -> result.get() != null);

        assertTrue(result.get());
        assertFalse(PDFFileUtil.getPdfFile(app, FILE_NAME).exists());
        assertNull(storedPdf());
        assertTrue(history().isEmpty());
    }

    @Test
    public void historyCappedByMaxCount() {
        // Overrides the cap of 250 set in setUp before the pruning runs.
        PDFViewer.getInstance().setMaxCountHistoryOldRecords(2);
        // Four rows with ids 1 to 4, each created one day after the previous; row is a fresh
        // variable each pass, so the lambda can capture it.
        for (int day = 1; day <= 4; day++) {
            PDFHistoryModel row = new PDFHistoryModel();
            row.setId(day);
            row.setTitle("PDF " + day);
            row.setItemType(2);
            row.setCreatedAt("2024-01-0" + day + " 10:00:00");
            background(() -> PDFDatabase.getInstance(app).pdfHistoryDAO().insertHistory(row));
        }
        background(() -> {
            // Runs the pruning off the main thread like the queries; null is returned only because
            // Callable needs a value.
            new PDFHandler(app).clearHistoryOldRecords();
            return null;
        });

        List<HistoryModelResponse> history = history();
        // With a cap of 2, only the two newest rows remain, listed newest first: day 4, then day
        // 3.
        assertEquals(2, history.size());
        assertEquals("PDF 4", history.get(0).getTitle());
        assertEquals("PDF 3", history.get(1).getTitle());
    }
}
