/*
 * Walks the books screens through the data BackendServer serves. ClassesFragment lists the classes
 * under root category 4000. A class click starts SubjectsActivity with that class's category. A
 * subject click starts BooksActivity with its chapters, numbered from 1. A chapter click starts
 * PDFDownloadActivity with a PDFModel and a host key, and the file at that host's URL is fetched
 * and checked to be a PDF. Started activities are not run on their own under Robolectric, so each
 * one is read from the started intent and built by hand. A second test checks that the class list
 * comes back when the fragment's view is rebuilt.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.activity.BooksActivity;
import com.dordalor.activity.SubjectsActivity;
import com.dordalor.fragments.ClassesFragment;
import com.dordalor.model.BooksCategory;
import com.pelvivik.activity.PDFDownloadActivity;
import com.pelvivik.model.PDFModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Classes -> subjects -> chapters, each list from the stand-in, and a chapter's PDF opened
 * through BooksUtil.openPDF into the PDF viewer, with the URL it downloads from, which the
 * stand-in serves. (The viewer's download and pages are PDFViewerTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class BooksBrowseTest {

    private BooksTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A new BooksTestSupport per test resets the singletons, starts its own server and loads
        // the config before any screen is built.
        support = new BooksTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void theClassListIsShownAgainWhenItsViewIsRebuilt() throws Exception {
        ClassesFragment classes = BooksTestSupport.showFragment(new ClassesFragment(),
                BooksTestSupport.arguments(BooksTestSupport.category(BooksTestSupport.BOOKS_ROOT_ID, "NCERT Books")));
        BooksTestSupport.await(() -> {
            // The view is looked up on each poll, because the fragment may not have its list
            // filled yet.
            RecyclerView list = classes.getView().findViewById(com.dordalor.R.id.itemsRecyclerView);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        // Detaching and attaching again builds a new view, as the back stack does.
        classes.getParentFragmentManager().beginTransaction().detach(classes).commitNow();
        classes.getParentFragmentManager().beginTransaction().attach(classes).commitNow();
        // After attach, getView is a new view, so the list is looked up again rather than reused
        // from before the detach.
        RecyclerView classList = classes.getView().findViewById(com.dordalor.R.id.itemsRecyclerView);
        // The rebuilt list must show the same three classes in the same order as the first load.
        assertEquals(Arrays.asList("Class 10", "Class 9", "Class 8"),
                BooksTestSupport.texts(classList, com.dordalor.R.id.tv_class_text));
    }

    @Test
    public void classesSubjectsChaptersAndAChapterPdf() throws Exception {
        ClassesFragment classes = BooksTestSupport.showFragment(new ClassesFragment(),
                BooksTestSupport.arguments(BooksTestSupport.category(BooksTestSupport.BOOKS_ROOT_ID, "NCERT Books")));
        RecyclerView classList = classes.getView().findViewById(com.dordalor.R.id.itemsRecyclerView);
        BooksTestSupport.await(() -> classList.getAdapter() != null && classList.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Class 10", "Class 9", "Class 8"),
                BooksTestSupport.texts(classList, com.dordalor.R.id.tv_class_text));

        // A class opens its subjects.
        BooksTestSupport.row(classList, com.dordalor.R.id.tv_class_text, "Class 10").performClick();
        // nextStarted asserts that the next started activity is SubjectsActivity and returns its
        // intent. The category travels in the "cat_property" extra.
        Intent subjectsIntent = support.nextStarted(SubjectsActivity.class);
        BooksCategory classCategory = (BooksCategory) subjectsIntent.getSerializableExtra("cat_property");
        // 4920 is the id the server gives Class 10.
        assertEquals(4920, classCategory.getId());
        // The tag joins the parent's tag and the class title with "->": "NCERT Books" and "Class
        // 10" give "NCERT Books->Class 10".
        assertEquals("NCERT Books->Class 10", classCategory.getTag());
        // The host of the root category is passed down to the class unchanged.
        assertEquals(BooksTestSupport.HOST_BOOKS, classCategory.getHost());
        SubjectsActivity subjects = Robolectric.buildActivity(SubjectsActivity.class, subjectsIntent).setup().get();
        // The action bar shows the class title, not the joined tag.
        assertEquals("Class 10", subjects.getSupportActionBar().getTitle().toString());
        RecyclerView subjectList = subjects.findViewById(com.dordalor.R.id.recycler_view);
        BooksTestSupport.await(() -> subjectList != null && subjectList.getAdapter() != null
                && subjectList.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Science", "Mathematics", "Social Science"),
                BooksTestSupport.texts(subjectList, com.dordalor.R.id.tv_class_text));

        // A subject with content opens its chapters.
        BooksTestSupport.row(subjectList, com.dordalor.R.id.tv_class_text, "Science").performClick();
        // startNext checks the class of the next started activity and builds it from that intent
        // in one step.
        BooksActivity books = support.startNext(BooksActivity.class);
        assertEquals("Science", books.getSupportActionBar().getTitle().toString());
        BooksTestSupport.await(() -> {
            RecyclerView list = books.findViewById(com.dordalor.R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        RecyclerView chapterList = books.findViewById(com.dordalor.R.id.recycler_view);
        assertEquals(Arrays.asList("Chemical Reactions and Equations", "Acids, Bases and Salts", "Metals and Non-metals"),
                BooksTestSupport.texts(chapterList, com.dordalor.R.id.tv_class_text));
        // The circle text numbers the chapters 1, 2, 3 in list order, not by chapter id.
        assertEquals(Arrays.asList("1", "2", "3"), BooksTestSupport.texts(chapterList, com.dordalor.R.id.tv_class_circle_text));

        // A chapter opens in the PDF viewer, with a URL on the host it downloads from.
        View chapter = BooksTestSupport.row(chapterList, com.dordalor.R.id.tv_class_text, "Chemical Reactions and Equations");
        // The click goes to ll_background inside the row, not to the row view itself.
        chapter.findViewById(com.dordalor.R.id.ll_background).performClick();
        Intent pdfIntent = support.nextStarted(PDFDownloadActivity.class);
        PDFModel model = (PDFModel) pdfIntent.getSerializableExtra(PDFDownloadActivity.EXTRA_MODEL);
        assertEquals(71011, model.getId());
        assertEquals("Chemical Reactions and Equations", model.getTitle());
        assertEquals("class10-science-ch1.pdf", model.getPdf());
        // pdfUrl is "books/" + id + "/" + the file name: 71011 and "class10-science-ch1.pdf" give
        // "books/71011/class10-science-ch1.pdf".
        assertEquals("books/71011/class10-science-ch1.pdf", model.getPdfUrl());
        String host = pdfIntent.getStringExtra(PDFDownloadActivity.EXTRA_HOST);
        // The viewer gets a host key of its own, not the category's "host_books".
        assertEquals("translater_host", host);
        String pdf = BooksTestSupport.background(() -> {
            // The full URL is ConfigManager's URL for the host key followed by the relative
            // pdfUrl, fetched on another thread through background.
            try (InputStream in = new URL(support.configManager.getHostUrl(host) + model.getPdfUrl()).openStream()) {
                // ISO-8859-1 maps each byte to one char, so the binary PDF reads without decoding
                // errors and its text markers can be searched.
                return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
        });
        assertTrue(pdf.startsWith("%PDF-"));
        // The chapter title sits in the file as a PDF string in parentheses.
        assertTrue(pdf.contains("(Chemical Reactions and Equations)"));
    }
}
