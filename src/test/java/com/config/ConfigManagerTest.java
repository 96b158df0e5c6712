/*
 * Checks ConfigManager under Robolectric against a local BackendServer. The tests cover loading
 * the config, turning host aliases into URLs, and how getData answers its callback on success, on
 * a server error, with the server down and for an unknown alias. Each test resets singletons and
 * starts a fresh server and store. getData waits until the callback has run before it returns the
 * Answer.
 */
package com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.config.config.ConfigManager;
import com.helper.callback.NetworkListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ConfigManager configManager;

    /**
     * What the callback got, and whether it ran on the main thread.
     */
    private static final class Answer implements ConfigManager.OnNetworkCall {
        /**
         * The Boolean is boxed so that null means the callback has not run yet, which is what
         * getData waits on.
         */
        Boolean status;
        String data;
        boolean onMainThread;
        NetworkListener.Retry retry;

        @Override
        public void onComplete(boolean status, String data) {
            this.status = status;
            this.data = data;
            // Recorded so tests can check that the callback was delivered on the main thread.
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onRetry(NetworkListener.Retry retry, Throwable throwable) {
            this.retry = retry;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resetting singletons first stops state from an earlier test from leaking into this
        // test's ConfigManager.
        ConfigTestSupport.resetSingletons();
        server = ConfigTestSupport.startBackend(ConfigTestSupport.newStoreFile());
        configManager = ConfigTestSupport.newConfigManager(context, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void loadConfig() throws InterruptedException {
        configManager.loadConfig();
        // Waiting on isConfigLoaded, for up to 10 seconds, makes sure the load has finished before
        // host URLs or getData are used.
        ConfigTestSupport.await(configManager::isConfigLoaded, 10000);
    }

    private Answer getData(int type, String hostAlias, String endpoint, Map<String, String> params) throws InterruptedException {
        Answer answer = new Answer();
        configManager.getData(type, hostAlias, endpoint, params, answer);
        ConfigTestSupport.await(() -> answer.status != null, 10000);
        return answer;
    }

    @Test
    public void loadConfig_fromStandIn_resolvesEveryHostAlias() throws Exception {
        AtomicReference<String> told = new AtomicReference<>();
        // The listener registered under id 1 records its two flags as "loaded,connected", so after
        // loading the test expects "true,true".
        configManager.getNetworkMonitor().setConnectivityListener(1, (isConfigLoaded, isConnected) -> told.set(isConfigLoaded + "," + isConnected));

        loadConfig();

        assertEquals(server.baseUrl(), configManager.getHostUrl("host_study"));
        assertEquals(server.baseUrl(), configManager.getHostUrl("host_stats_view"));
        // An alias missing from the config resolves to null, not to a default host.
        assertNull(configManager.getHostUrl("no_such_alias"));
        ConfigTestSupport.await(() -> told.get() != null, 5000);
        assertEquals("true,true", told.get());
    }

    @Test
    public void getData_success_handsBodyToCallbackOnMainThread() throws Exception {
        loadConfig();
        Map<String, String> params = new HashMap<>();
        params.put("id", context.getPackageName());

        Answer answer = getData(0, "gk_main_host", "config/v2/get-config", params);

        assertTrue(answer.status);
        assertTrue(answer.onMainThread);
        // The get-config reply lists the host aliases, so finding host_study shows that the real
        // body was passed through.
        assertTrue(answer.data.contains("host_study"));
        assertNull(answer.retry);
    }

    @Test
    public void getData_serverError_answersFalseAndOffersRetry() throws Exception {
        loadConfig();

        Answer answer = getData(1, "host_study", "no-such-endpoint", new HashMap<>());

        assertFalse(answer.status);
        assertNull(answer.data);
        assertTrue(answer.onMainThread);
        // onRetry can arrive after onComplete, so the test waits for it separately.
        ConfigTestSupport.await(() -> answer.retry != null, 5000);
    }

    @Test
    public void getData_serverDown_answersFalse() throws Exception {
        loadConfig();
        // The server stops only after the config has loaded, so the alias still resolves but the
        // request itself fails.
        server.stop();

        Answer answer = getData(0, "host_study", "config/v2/get-config", new HashMap<>());

        assertFalse(answer.status);
        assertNull(answer.data);
    }

    @Test
    public void getData_beforeConfigOrForUnknownAlias_answersFalse() throws Exception {
        // Before loadConfig no alias resolves, so the call fails. After loading, an unknown alias
        // also fails, but a retry handle is offered.
        assertFalse(getData(0, "host_study", "config/v2/get-config", new HashMap<>()).status);

        loadConfig();
        Answer answer = getData(0, "no_such_alias", "config/v2/get-config", new HashMap<>());
        assertFalse(answer.status);
        assertNotNull(answer.retry);
    }
}
