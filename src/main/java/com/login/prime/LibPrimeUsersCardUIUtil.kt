/*
 * Fills a prime-membership promotion card inside the given view, or inside the activity's root
 * view when no view is passed. On construction the class either fetches activated prime users over
 * the network and then builds the UI, or builds the UI straight away. initUI reads cached
 * activated-user data from shared preferences and sets the member count, the call-to-action
 * button, styled intro text and a member image. The button either opens the prime users screen or
 * runs the prime dialog through the optional LibPrimeUtil.
 */
package com.login.prime

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.config.R
import com.login.LoginSdk
import com.login.model.LibPrimeActivatedUsers
import com.login.util.LoginClassUtil
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginUtil

class LibPrimeUsersCardUIUtil(
    context: Activity,
    fetchUsers: Boolean,
    private val libPrimeUtil: LibPrimeUtil? = null, view: View? = null
) {
    private val view: View
    private val activity: AppCompatActivity

    init {
        // The cast throws ClassCastException if the passed Activity is not an AppCompatActivity.
        activity = context as AppCompatActivity
        if (view == null) {
            this.view = activity.window.decorView.rootView
        } else {
            this.view = view
        }
        if (fetchUsers) {
            fetchActivatedPrimeUsers()
        } else {
            initUI()
        }
    }

    private fun handleButton(view: View) {
        // The label is chosen once, here: when isPrimeUIValid is false the button reads VIEW PRIME
        // NOW and opens the prime users screen; otherwise it reads APPLY PRIME NOW and starts the
        // dialog.
        val showViewPrime: Boolean = !LibPrimeBaseUtil.Companion.getInstance()
            .isPrimeUIValid(activity)
        val textViewPrimeActivate =
            view.findViewById<TextView>(R.id.lib_prime_tv_prime_activate)
        textViewPrimeActivate.setText(if (showViewPrime) "VIEW PRIME NOW" else "APPLY PRIME NOW")
        // Without a LibPrimeUtil no click listener is attached, so the button only shows its
        // label.
        if (libPrimeUtil != null) {
            textViewPrimeActivate.setOnClickListener {
                if (showViewPrime) {
                    LoginClassUtil.openPrimeUsersActivity(activity)
                } else {
                    // Refresh the button label once the prime dialog reports back
                    libPrimeUtil.handlePrimeDialog { _ ->
                        textViewPrimeActivate?.setText(
                            if (LibPrimeBaseUtil.Companion.getInstance()
                                    .isPrimeUIValid(activity)
                            ) "VIEW PRIME NOW" else "APPLY PRIME NOW"
                        )
                    }
                }
            }
        }
    }

    private fun initUI() {
        val related: LibPrimeActivatedUsers? =
            LoginSharedPrefUtil.getLibPrimeActivatedUsers(
                activity
            )
        // With no cached activated-user data, the count view keeps the text it already has.
        if (related != null) {
            val users_count =
                view.findViewById<TextView>(R.id.lib_prime_tv_users_count)
            users_count.setText(related.getMemberCount())
        }
        handleButton(view)
        val users_count_text =
            view.findViewById<TextView>(R.id.lib_prime_tv_users_count_text)
        val body: String = "Total <font color='#FFAD3B'>Prime</font></b> NUMBER"
        // Flag 0 equals FROM_HTML_MODE_LEGACY, the same mode used for the intro text.
        users_count_text.setText(Html.fromHtml(body, 0))
        val users_text: TextView =
            view.findViewById<TextView>(R.id.lib_prime_tv_users_intro)
        val makerImage1: ImageView =
            view.findViewById(R.id.lib_prime_iv_user_image_1)
        setDataUIPrimeUserRow(users_text, makerImage1)
    }

    private fun setDataUIPrimeUserRow(users_text: TextView, makerImage1: ImageView) {
        val users_text_: String =
            "<font color='#FFFFFF'>Benefit yourself with </font><b><font color='#FFAD3B'>Prime</font></b> <b><i><font color='#FFFFFF'>like Alex Morgan &amp; 136 more students did.</font></i></b>"

        users_text.text = Html.fromHtml(users_text_, Html.FROM_HTML_MODE_LEGACY)

        // The image first goes through LoginUtil with a placeholder, and then the shared Picasso
        // instance loads the same address into the view again.
        LoginUtil.loadUserImage(
            "https://app.example/viewncert/design-april-2022/images/prime-members.png",
            makerImage1,
            R.drawable.ic_pmt_user_place_holder_image,
            false
        )

        LoginSdk.getInstance().picasso.load("https://app.example/viewncert/design-april-2022/images/prime-members.png")
            .into(makerImage1)
    }

    fun fetchActivatedPrimeUsers() {
        // Both outcomes call initUI, so the card is filled when the request ends, whether it
        // succeeds or fails.
        val callback = object : LoginNetworkCallback<Boolean> {
            override fun onSuccess(s: Boolean) {
                initUI()
            }

            override fun onError(error: Exception) {
                super.onError(error)
                initUI()
            }
        }
        // The request uses the activity as its context and reports back through the callback
        // above.
        LoginNetworkHelper.getInstance().fetchPrimeUsers(activity, callback)
    }
}
