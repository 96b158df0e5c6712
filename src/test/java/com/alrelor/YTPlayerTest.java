/*
 * Runs the YTPlayer playlist flow under Robolectric against a local BackendServer. Each test opens
 * a playlist through the builder, follows the started intent into YTPlaylistActivity and then
 * pumps the main looper until the fetched videos or the retry message appear. The server's store
 * lives in a temporary folder, and setUp points YTPlayer at the server's base URL before any test
 * opens a playlist.
 */
package com.alrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelor.activity.playlist.YTPlaylistActivity;
import com.alrelor.adapter.YTVideoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class YTPlayerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private BackendServer server;
    private Activity caller;
    private final List<YTVideoModel> watched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The store file is placed in the temporary folder, which JUnit deletes after each test.
        // The property is set before the server starts.
        System.setProperty("backend.store", temp.getRoot().toPath().resolve("store.json").toString());
        server = BackendServer.start(0);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        YTPlayer.setApiBaseUrl(caller, server.baseUrl());
    }

    @After
    public void tearDown() {
        // server may already be null here, because failedFetchShowsRetry stops it itself.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls every 10 ms for up to 10 seconds and runs main-looper tasks between checks, so
     * callbacks posted after background fetches get delivered. The final assert fails the test if
     * time runs out.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Opens the playlist as StudySdk does and returns the started playlist screen. */
    private ActivityController<YTPlaylistActivity> openPlaylist(String playlistIds) {
        YTPlayer.getInstance(caller, "fake-local-key")
                .setPlayerType(YTPlayer.VideoType.OPEN_INTERNAL_PLAYER)
                .maxListItemsCount(50)
                .addHistoryListener(watched::add)
                .openPlaylistMultipleIds("Physics", "Study Channel", playlistIds);
        // Robolectric records the started intent rather than launching it, so the test checks the
        // intent's target and builds the playlist screen from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(YTPlaylistActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(YTPlaylistActivity.class, intent).setup();
    }

    @Test
    public void playlistOpenedByIdListsItsVideos() throws Exception {
        ActivityController<YTPlaylistActivity> controller = openPlaylist("PLstudyPhysics01");
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The list is measured and laid out at 1080×1920, so it has child rows for getChildAt to
        // return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View first = list.getChildAt(0);
        assertEquals("Motion in a Straight Line", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Physics Lectures", ((TextView) first.findViewById(R.id.tv_channel)).getText().toString());
        assertEquals("Work, Energy and Power", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_no_data).getVisibility());

        // The tapped video is recorded for the history when the screen is left.
        list.getChildAt(1).performClick();
        controller.pause();
        assertEquals(1, watched.size());
        assertEquals("Vt3nH7pLq2B", watched.get(0).getVideoId());
    }

    @Test
    public void multipleIdsListEveryPlaylist() throws Exception {
        ActivityController<YTPlaylistActivity> controller = openPlaylist("PLstudyPhysics01,PLstudyMaths0002");
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Two comma-separated ids give five videos in all: the three from the first playlist above
        // plus two more.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void failedFetchShowsRetry() throws Exception {
        // Stopping the server first makes the fetch fail. Setting it to null stops tearDown from
        // stopping it a second time.
        server.stop();
        server = null;
        ActivityController<YTPlaylistActivity> controller = openPlaylist("PLstudyPhysics01");
        View noData = controller.get().findViewById(R.id.ll_no_data);
        TextView message = controller.get().findViewById(R.id.tv_no_data);
        // The no-data view becomes the retry control. It must be visible, show "Tap to retry" and
        // have a click listener, while the list stays empty.
        idleUntil(() -> noData.getVisibility() == View.VISIBLE && message.getText().toString().contains("Tap to retry"));
        assertTrue(noData.hasOnClickListeners());
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
