/*
 * Checks that ConfigManager's network monitor, once registered on the context, passes each
 * connectivity change to a listener kept under an id, with two flags: whether the config is loaded
 * and whether the device is connected. Each test drops the singletons of an earlier test and
 * starts a new BackendServer with its own store file, and stops it afterwards. setConnected
 * changes what the shadow ConnectivityManager reports and sends the connectivity broadcast. Only
 * the broadcast reaches a registered receiver. After unregister and removal of the listener,
 * further changes must reach nobody.
 */
package com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.config.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server and ConfigManager.getInstance, so that getInstance does not hand
        // back an instance still tied to an earlier test's context and base URL.
        ConfigTestSupport.resetSingletons();
        server = ConfigTestSupport.startBackend(ConfigTestSupport.newStoreFile());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("deprecation")
    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed and the plain state follow the flag, with type wifi, subtype 0 and
        // available set to true.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        // Replacing the active network info alone tells no one. Receivers registered on the
        // context only hear of the change through this broadcast.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Registered as the screens register it (a ConnectivityReceiver on the context), a listener
     * hears each change; coming back online loads the config, and the listener hears that too.
     */
    @Test
    @SuppressWarnings("deprecation")
    public void networkChange_reachesListener_andLoadsConfigOnceOnline() throws Exception {
        ConfigManager configManager = ConfigTestSupport.newConfigManager(context, server);
        configManager.getNetworkMonitor().register(context);
        List<String> told = new ArrayList<>();
        // 7 is the key the listener is kept under, and the same key removes it later. Each call
        // appends "isConfigLoaded,isConnected" to told.
        configManager.getNetworkMonitor().setConnectivityListener(7, (isConfigLoaded, isConnected) -> told.add(isConfigLoaded + "," + isConnected));

        setConnected(false);
        // await drives the main looper, which is where the broadcast is delivered to the receiver.
        ConfigTestSupport.await(() -> told.size() == 1, 5000);
        // Offline, with no config loaded yet, the first report is "false,false".
        assertEquals("false,false", told.get(0));

        setConnected(true);
        // Coming online starts a config load, so the test waits until a report says the config is
        // loaded while connected.
        ConfigTestSupport.await(() -> told.contains("true,true"), 10000);
        // Heard as online; the config load it starts may already have ended by then.
        assertTrue(told.get(1), told.get(1).endsWith(",true"));

        configManager.getNetworkMonitor().unregister(context);
        configManager.getNetworkMonitor().removeConnectivityListener(7);
        int heard = told.size();
        setConnected(false);
        shadowOf(Looper.getMainLooper()).idle();
        // After unregister and removal, the offline broadcast, run through the looper once, adds
        // no report.
        assertEquals(heard, told.size());
    }
}
