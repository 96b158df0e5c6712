/*
 * Checks ExpireMap's call limit, here two calls per 1-second window: two added calls make
 * isApiValid false. A second map under the same key sees the stored calls. Once the window has
 * passed, the call is valid again.
 */
package com.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.config.util.ExpireMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpireMapTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void callsExpireAfterTheirTime_andTheCountIsKept() throws Exception {
        ExpireMap map = new ExpireMap(context, "test_limit").setExpireApiCount(2).setExpireTimeSeconds(1);
        assertTrue(map.isApiValid());
        map.addApiInMap("a");
        Thread.sleep(2);
        map.addApiInMap("b");
        assertFalse(map.isApiValid());
        // a second map under the same key reads the stored calls
        assertFalse(new ExpireMap(context, "test_limit").setExpireApiCount(2).setExpireTimeSeconds(1).isApiValid());

        // 1100 ms is past the 1-second window from setExpireTimeSeconds(1), with a 100 ms margin.
        Thread.sleep(1100);
        assertTrue(map.isApiValid());
    }
}
