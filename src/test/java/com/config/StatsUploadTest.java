/*
 * Checks that StatsNetworkManager sends stats data to BackendServer and then clears it. The config
 * is loaded first. A listener hands over one encoded payload until its clear is called, and
 * syncStatsDataOnServer starts the upload. Once clear has been called, the server's store file is
 * read back, and the payload must appear as the "id" of one entry in its "view_stats" array. setUp
 * gives each test a new store file, so entries from earlier runs are not in it.
 */
package com.config;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.config.config.ConfigManager;
import com.config.statistics.network.StatsNetworkManager;
import com.config.util.ConfigCallback;
import com.config.util.EncryptData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private Path storeFile;

    @Before
    public void setUp() throws Exception {
        ConfigTestSupport.resetSingletons();
        storeFile = ConfigTestSupport.newStoreFile();
        server = ConfigTestSupport.startBackend(storeFile);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncStats_reachesStandIn_andClearsUploadedData() throws Exception {
        ConfigManager configManager = ConfigTestSupport.newConfigManager(context, server);
        configManager.loadConfig();
        // The sync starts only once the config has loaded.
        ConfigTestSupport.await(configManager::isConfigLoaded, 10000);

        // A JSON body naming this package as application_id with stats_type 3, passed through
        // EncryptData.encode. The same string is looked for later in the store.
        String payload = EncryptData.encode("{\"application_id\":\"" + context.getPackageName() + "\",\"stats_type\":3}");
        boolean[] cleared = {false};
        // All three callbacks share the cleared flag. After clear, getFinalStatsData returns null
        // and isDataAvailable returns false, so a repeat sync would find nothing to send.
        StatsNetworkManager manager = StatsNetworkManager.getInstance(context, new ConfigCallback.StatsDataListener() {
            @Override
            public String getFinalStatsData() {
                return cleared[0] ? null : payload;
            }

            @Override
            public void clear() {
                cleared[0] = true;
            }

            @Override
            public boolean isDataAvailable() {
                return !cleared[0];
            }
        });

        manager.syncStatsDataOnServer();

        // clear being called marks the upload as done. Only then is the store file read.
        ConfigTestSupport.await(() -> cleared[0], 10000);
        JsonArray uploads = JsonParser.parseString(new String(Files.readAllBytes(storeFile), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("view_stats");
        boolean found = false;
        for (JsonElement upload : uploads) {
            // Both sides are trimmed before comparing, and |= keeps found true once any entry
            // matches.
            found |= upload.getAsJsonObject().get("id").getAsString().trim().equals(payload.trim());
        }
        assertTrue(found);
    }
}
