/*
 * Shows the signed-in user's profile: name, picture, completion percentage, email, phone, and the
 * class, stream, state, city and board titles stored in shared preferences. onViewCreated looks up
 * every view once, and each onResume rebinds all of them through bindDataUI. Because onViewCreated
 * runs before onResume, the lateinit views are assigned before any binding touches them. A click
 * on the edit row opens the profile editor. A click on the verify-number card opens an OTP bottom
 * sheet, and a successful verification rebinds only the email and phone section.
 */
package com.login.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.config.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.login.LoginSdk
import com.login.activity.LibLoginUserDataActivity
import com.login.listeners.LibLoginVerifyOTPCallback
import com.login.util.LibLoginUtil
import com.login.util.LoginClassUtil
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginUtil

class LibLoginProfileViewFragment : Fragment(),
    View.OnClickListener {

    private lateinit var view: View
    private lateinit var tvTitle: TextView
    private lateinit var ivProfilePic: ImageView
    private lateinit var cpiProfileProgress: CircularProgressIndicator
    private lateinit var tvProfileProgress: TextView
    private lateinit var tvClass: TextView
    private lateinit var tvStream: TextView
    private lateinit var tvStreamHeader: TextView
    private lateinit var tvState: TextView
    private lateinit var tvCity: TextView
    private lateinit var tvBoard: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvNumber: TextView
    private lateinit var ivEmailVerifyTick: ImageView
    private lateinit var ivMobileNumberVerifyTick: ImageView
    private lateinit var cvVerifyNumber: CardView

    // Hidden when class/stream selection is not enabled
    private lateinit var llClassStreamContainer: LinearLayout

    /**
     * Writes the stored title for the key modalPref into atv, or the "  --" placeholder when the
     * title is null or empty. It needs an attached activity because of the non-null cast. The
     * optional callback then receives the raw title, which may be null, and runs after the text is
     * set, so it can overwrite the placeholder.
     */
    private fun bindDataSharedPrefModel(
        atv: TextView,
        modalPref: String,
        someonDataBinder: ((String?) -> Unit)? = null
    ) {
        val activity = getActivity() as Context
        val title = LoginSharedPrefUtil.getLoginUserDataSelectModelTitle(activity, modalPref)
        if (!TextUtils.isEmpty(title)) {

            atv.text = title
        } else {
            atv.text = "  --"
        }

        someonDataBinder?.invoke(title)

    }

    /**
     * Binds the header first (name, picture, progress), then the contact rows, then the
     * preference-backed selections.
     */
    private fun bindDataUI() {
        bindPrefDataWithUI()
        bindUserNumberEmailVerifyView()
        bindUserClassState()
    }

    /**
     * Each row changes only when its value is non-empty; otherwise the layout's defaults and tints
     * stay. A verified number hides the verify card and clears the tick tint. An unverified number
     * leaves it to updateVerifyPhoneButtonVisibility to decide whether the card shows.
     */
    private fun bindUserNumberEmailVerifyView() {
        val emailId = LoginSdk.getInstance().emailId
        if (!TextUtils.isEmpty(emailId)) {
            tvEmail.text = emailId
            // remove tint from tick mark
            ivEmailVerifyTick.imageTintList = null
        }
        val phoneNumber = LoginSdk.getUserPhoneNumber(context)
        if (!TextUtils.isEmpty(phoneNumber)) {
            tvNumber.text = phoneNumber
            if (LoginSdk.getInstance().isMobileVerify()) {
                cvVerifyNumber.visibility = View.GONE
                ivMobileNumberVerifyTick.imageTintList = null

            } else {
                updateVerifyPhoneButtonVisibility()
            }
        }
    }

    /**
     * Does nothing when detached. Otherwise it passes the profile metadata and the stored class
     * selection to LibLoginUtil, which sets cvVerifyNumber's visibility.
     */
    private fun updateVerifyPhoneButtonVisibility() {
        val activity = getActivity()
        if (activity != null) {
            val libLoginProfileMetadata =
                LoginSharedPrefUtil.getLibLoginProfileMetadata(getActivity())
            val selectClassModel = LoginSharedPrefUtil.getLoginUserDataSelectModel(
                activity,
                "lib_login_metadata_data_class"
            )
            LibLoginUtil.updateVerifyPhoneButtonVisibility(
                activity,
                libLoginProfileMetadata,
                selectClassModel,
                cvVerifyNumber
            )
        }
    }

    /**
     * Binds the five selections through bindDataSharedPrefModel with their preference keys. Only
     * the stream row has a callback, and it acts only when a class is stored. Example: a class is
     * stored, the stream is empty and LibLoginUtil reports the stream invalid for that class, so
     * the stream text and its header are both blanked. If the stream is valid instead, the header
     * reads "Stream" and the empty title replaces the "  --" placeholder.
     */
    private fun bindUserClassState() {
        // Class
        bindDataSharedPrefModel(tvClass, "lib_login_metadata_data_class")

        // Stream
        bindDataSharedPrefModel(tvStream, "lib_login_metadata_data_stream",
            someonDataBinder = {
                val activity = getActivity() as Context
                val selectClassModel = LoginSharedPrefUtil.getLoginUserDataSelectModel(
                    activity,
                    "lib_login_metadata_data_class"
                )
                if (selectClassModel != null) {

                    // if stream is empty and not valid for the selected class then clear stream, else show it.
                    if (TextUtils.isEmpty(it) && !LibLoginUtil.isStreamValidForClass(selectClassModel.id)) {
                        tvStream.text = ""
                        tvStreamHeader.text = ""
                    } else {
                        tvStreamHeader.text = "Stream"
                        tvStream.text = it
                    }
                }
            })

        // State
        bindDataSharedPrefModel(
            tvState,
            "lib_login_metadata_data_state"
        )

        // City
        bindDataSharedPrefModel(
            tvCity,
            "lib_login_metadata_data_city"
        )

        // Board
        bindDataSharedPrefModel(
            tvBoard,
            "lib_login_metadata_data_board"
        )
    }



    /**
     * The name and picture are set only when non-empty, so otherwise the layout's defaults remain.
     * If the progress value is fractional, toInt truncates it; for example, 66.7 gives a bar at 66
     * and the label "66%".
     */
    private fun bindPrefDataWithUI() {
        if (!TextUtils.isEmpty(LoginSdk.getInstance().userName)) {
            tvTitle.text = LoginSdk.getInstance().userName
        }

        if (!TextUtils.isEmpty(LoginSdk.getInstance().userImage)) {
            LoginUtil.loadUserImage(
                LoginSdk.getInstance().userImage,
                ivProfilePic,
                R.drawable.lib_login_ic_profile_thumbnail,
                false
            )
        }

        val activity = activity
        if (activity != null) {
            val profileProgress = LibLoginUtil.getProfileProgress(activity)
            val profileProgressInt = profileProgress.toInt()
            cpiProfileProgress.progress = profileProgressInt
            tvProfileProgress.text = "$profileProgressInt%"


            // Nothing here makes the container visible again, so once hidden it stays hidden for
            // this view's lifetime.
            if (!LibLoginUtil.isClassStreamEnable(activity)) {
                llClassStreamContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Inflates without attaching to container and keeps the root in the view field.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        view = inflater.inflate(
            R.layout.lib_fragment_login_profile_view,
            container,
            false
        )
        return view
    }

    /**
     * Rebinding on every resume lets changes made on the edit screen show up when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        bindDataUI()
    }

    /**
     * The fragment itself is the click listener for the verify card and the edit row; onClick
     * tells them apart by id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // for verify number
        cvVerifyNumber = view.findViewById(R.id.lib_login_cv_profile_verify_number)
        cvVerifyNumber.setOnClickListener(this)

        ivMobileNumberVerifyTick = view.findViewById(R.id.lib_login_iv_tick_number_verify)
        ivEmailVerifyTick = view.findViewById(R.id.lib_login_iv_tick_email_verify)

        // Profile Views...
        tvTitle = view.findViewById(R.id.lib_login_tv_title_select)
        ivProfilePic = view.findViewById(R.id.lib_login_iv_profile)
        cpiProfileProgress = view.findViewById(R.id.lib_login_cpi_profile)
        tvProfileProgress = view.findViewById(R.id.lib_login_tv_profile_complete_status)
        tvClass = view.findViewById(R.id.lib_login_tv_profile_class)
        tvStream = view.findViewById(R.id.lib_login_tv_profile_stream)
        tvStreamHeader = view.findViewById(R.id.lib_login_tv_profile_stream_header)
        tvState = view.findViewById(R.id.lib_login_tv_profile_state)
        tvCity = view.findViewById(R.id.lib_login_tv_profile_city)
        tvBoard = view.findViewById(R.id.lib_login_tv_profile_board)
        tvEmail = view.findViewById(R.id.lib_login_tv_email)
        tvNumber = view.findViewById(R.id.lib_login_tv_number)
        llClassStreamContainer = view.findViewById(R.id.lib_login_ll_profile_class_stream_container)
        view.findViewById<LinearLayout>(R.id.lib_login_ll_profile_edit).setOnClickListener(this)
    }

    /**
     * A null view or any other id falls through both branches and does nothing.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.lib_login_ll_profile_edit) {
            LoginClassUtil.openUserProfileEdit(getActivity())
        } else if (viewId == R.id.lib_login_cv_profile_verify_number) {
            // open otp verification bottomsheet
            val callback: LibLoginVerifyOTPCallback =
                object : LibLoginVerifyOTPCallback {
                    // Only a successful verification rebinds the contact rows, which hides the
                    // verify card and untints the tick. A failure leaves the screen unchanged.
                    override fun onComplete(isSussess: Boolean) {
                        if (isSussess) {
                            bindUserNumberEmailVerifyView()
                        }
                    }
                }

            // The OTP sheet opens only when the host is LibLoginUserDataActivity and its
            // libLoginUIUtil is non-null; otherwise the click does nothing.
            if (getActivity() is LibLoginUserDataActivity) {
                val libLoginUserDataActivity = getActivity() as LibLoginUserDataActivity
                val libLoginUIUtil = libLoginUserDataActivity.libLoginUIUtil
                libLoginUIUtil?.handleBottomSheetVerifyOtp(callback)
            }
        }
    }
}
