/*
 * Shows the list of prime members that is stored in shared preferences. When online, it first asks
 * LoginNetworkHelper to fetch members and then renders from the stored data whatever the outcome.
 * When offline, it renders the stored data, or closes with a toast if nothing is stored. Before
 * rendering, it rewrites each member's photo URL and date in place and then hands the list to
 * UserListAdapter.
 */
package com.login.activity

import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midanix.PageAdsAppCompactActivity
import com.config.R
import com.helper.util.BaseUtil
import com.login.model.LibPrimeActivatedUser
import com.login.model.LibPrimeActivatedUsers
import com.login.prime.LibPrimeUsersCardUIUtil
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper
import com.login.util.LoginSharedPrefUtil
import unnamed.UserListAdapter

class LibPrimeUsersActivity : PageAdsAppCompactActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_prime_users)
        supportActionBar?.title = "Prime Members"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        fetchData()
    }

    // Offline, the cached member list is shown if there is one
    private fun fetchData() {
        // Offline with nothing stored, the screen closes; offline with stored data, that data is
        // rendered; online, a fetch always comes first.
        if (!BaseUtil.isConnected(this) && LoginSharedPrefUtil.getLibPrimeActivatedUsers(this) == null) {
            BaseUtil.showToastCentre(this, "Error, please try later")
            finish()
        } else if (!BaseUtil.isConnected(this) && LoginSharedPrefUtil.getLibPrimeActivatedUsers(this) != null) {
            initUI()
        } else {
            fetchActivatedPrimeUsers()
        }
    }

    /**
     * If nothing is stored even after the fetch, no view's visibility is changed, so the content
     * and no-data views stay as the layout defines them.
     */
    fun initUI() {
        val libPrimeActivatedUsers = LoginSharedPrefUtil.getLibPrimeActivatedUsers(this)
        if (libPrimeActivatedUsers != null) {
            findViewById<View>(R.id.lib_login_nsv_content).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_no_data).visibility = View.GONE
            (findViewById<View>(R.id.lib_prime_tv_user_prime_list) as TextView).text =
                Html.fromHtml("<i><b>Our Latest <font color='#2D81F7'>Prime</font></b> students</i></b>",
                    Html.FROM_HTML_MODE_LEGACY)
            handleCardUI()
            modifyUserList(libPrimeActivatedUsers)
        }
    }

    fun handleCardUI() {
        // Only the constructor's side effects are used; the instance itself is not kept.
        LibPrimeUsersCardUIUtil(this, false)
    }

    /**
     * Example: with user_image_path "img/" and photo_url "p1.jpg", the URL becomes "img/p1.jpg"; a
     * null photo_url is left as it is.
     */
    private fun modifyUserList(libPrimeActivatedUsers: LibPrimeActivatedUsers) {
        val members = libPrimeActivatedUsers.member_list
        for (member in members) {
            if (!isPhotoUrlValid(member)) {
                member.photo_url = libPrimeActivatedUsers.user_image_path + member.photo_url
            }
            member.created_at =
                BaseUtil.getTimeInReadableFormat(member.created_at, "MMM dd, yyyy")
        }
        setupUserList(libPrimeActivatedUsers)
    }

    private fun isPhotoUrlValid(member: LibPrimeActivatedUser): Boolean {
        return if (member.photo_url != null) {
            // The check is case-sensitive, so a URL beginning with "HTTP" counts as relative and
            // gets the path prefix.
            member.photo_url!!.startsWith("http", ignoreCase = false)
        } else true
    }

    fun fetchActivatedPrimeUsers() {
        LoginNetworkHelper.getInstance().fetchPrimeUsers(this, object : LoginNetworkCallback<Boolean> {
            // Both outcomes render from the stored list and ignore the Boolean, so a failed fetch
            // can still show earlier data.
            override fun onSuccess(success: Boolean) {
                initUI()
            }

            override fun onError(error: Exception) {
                super.onError(error)
                initUI()
            }
        })
    }

    private fun setupUserList(libPrimeActivatedUsers: LibPrimeActivatedUsers) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val userList = libPrimeActivatedUsers.member_list
        val userListAdapter = UserListAdapter()
        userListAdapter.setMembers(userList)
        recyclerView.adapter = userListAdapter
    }

    companion object {
        private fun showNoDataView(libPrimeUsersActivity: LibPrimeUsersActivity) {
            BaseUtil.showNoData(libPrimeUsersActivity.findViewById(R.id.ll_no_data), View.VISIBLE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {                 // Handle the back button
                OnBackPressedCustom()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
