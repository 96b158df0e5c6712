/*
 * Checks CryptoUtil when no key is present. getEncryptUuid leaves getUuidEncrypt null.
 * initRemoteConfig gets a FirebaseRemoteConfig going, but its fetch cannot succeed here, so the
 * callback's onError is what ends it, and still no encrypted id is stored. setUp drops the
 * singletons and makes a new default FirebaseApp first.
 */
package com.config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.config.util.CryptoUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ConfigTestSupport.resetSingletons();
        FirebaseApp.clearInstancesForTest();
        // As the app's Application would.
        FirebaseApp.initializeApp(context);
    }

    /**
     * Without the hidden key nothing is encrypted, and the offline fetch ends in onError.
     */
    @Test
    public void withoutKey_noEncryptedId_andFailedFetchReportsError() throws Exception {
        assertNotNull(FirebaseApp.getInstance());
        CryptoUtil.getEncryptUuid(context);
        assertNull(CryptoUtil.getUuidEncrypt(context));

        // A one-element array lets the anonymous callback store the exception, since a captured
        // local must be effectively final.
        Exception[] error = {null};
        CryptoUtil.initRemoteConfig(context, new CryptoUtil.onRemoteConfigLoad() {
            @Override
            public void onRemoteConfigLoad() {
            }

            @Override
            public void onError(Exception exception) {
                error[0] = exception;
            }
        });
        assertNotNull(FirebaseRemoteConfig.getInstance());
        // The error arrives through the main looper that await keeps running. The 20 s limit
        // leaves the failing fetch time to give up.
        ConfigTestSupport.await(() -> error[0] != null, 20000);
        assertNull(CryptoUtil.getUuidEncrypt(context));
    }
}
