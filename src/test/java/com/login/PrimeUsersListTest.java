/*
 * Opens the prime members screen through LoginClassUtil.openPrimeUsersActivity and checks that the
 * backend's member list reaches three places: the cache in login preferences, the count label and
 * the list rows. The test treats the adapter being set as the sign that the reply was handled, so
 * it waits for that before reading anything.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.login.activity.LibPrimeUsersActivity;
import com.login.model.LibPrimeActivatedUsers;
import com.login.util.LoginClassUtil;
import com.login.util.LoginSharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import foundation.course.R;

/**
 * J17: the prime members list opened by LoginClassUtil.openPrimeUsersActivity (the prime card's
 * "view" button) loads get-prime-member-list-and-count, keeps it, and lists the members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrimeUsersListTest {

    private LoginTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new LoginTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void membersAreListed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginClassUtil.openPrimeUsersActivity(host);
        LibPrimeUsersActivity screen = support.startNext(LibPrimeUsersActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        LoginTestSupport.await(() -> list.getAdapter() != null);

        // The cached copy is read back to show the reply was stored as well as displayed.
        LibPrimeActivatedUsers cached = LoginSharedPrefUtil.getLibPrimeActivatedUsers(screen);
        assertNotNull(cached);
        assertEquals("4", cached.getMemberCount());
        // The cached count, the adapter size and the count label must all agree at four for the
        // seeded backend data.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("4", ((TextView) screen.findViewById(R.id.lib_prime_tv_users_count)).getText().toString());

        // A RecyclerView creates no child views until it has been measured and laid out, and
        // without this step getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView firstName = list.getChildAt(0).findViewById(R.id.lib_prime_tv_user_name);
        TextView firstDate = list.getChildAt(0).findViewById(R.id.lib_prime_tv_user_date);
        assertEquals("Asha Verma", firstName.getText().toString());
        // The row shows the member date as a short month name, then the day, then the year.
        assertEquals("Mar 05, 2024", firstDate.getText().toString());
    }
}
