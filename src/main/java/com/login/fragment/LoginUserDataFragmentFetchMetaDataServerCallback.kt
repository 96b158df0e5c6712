/*
 * Reacts to the server's metadata fetch. On failure it shows a toast and closes the activity. On
 * success it refreshes the fragment's profile metadata and its class-stream and board flags from
 * stored settings, then starts the profile data fetch.
 */
package com.login.fragment

import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.login.model.LoginRequestStatus
import com.login.util.LibLoginUtil
import com.login.util.LoginSharedPrefUtil

class LoginUserDataFragmentFetchMetaDataServerCallback(
    private val fragment: LoginUserDataFragment
) : Response.Callback<LoginRequestStatus> {
    
    override fun onFailure(e: Exception?) {
        fragment.activity?.let { activity ->
            BaseUtil.showToastCentre(activity, "Error, Please try again")
            activity.finish()
        }
    }
    
    override fun onSuccess(result: LoginRequestStatus) {
        fragment.activity?.let { activity ->
            fragment.libLoginProfileMetadata = LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
            fragment.isClassStreamEnable = LibLoginUtil.isClassStreamEnable(activity)
            fragment.isBoardEnable = LibLoginUtil.isBoardEnable(activity)
        }
        // The location callback runs its action on both error and success, so
        // fetchBasicProfileData is reached on both paths.
        if (fragment.isLocationByIP()) {
            fragment.fetchLocationByIP { fragment.fetchBasicProfileData() }
        } else {
            fragment.fetchBasicProfileData()
        }
    }
}
