/*
 * Handles the reply of an IP location lookup: either outcome runs the optional follow-up action,
 * so the caller's flow goes on even when the lookup fails.
 */
package com.login.fragment

import android.util.Log
import com.config.ConfigIPLocationModel
import com.config.util.ConfigNetworkCallback

class LoginUserDataFragmentFetchLocationByIpCallback(
    private val additionalAction: (() -> Unit)?
) : ConfigNetworkCallback<ConfigIPLocationModel> {
    
    override fun onError(error: Exception) {
        super.onError(error)
        additionalAction?.invoke()
    }
    
    override fun onSuccess(result: ConfigIPLocationModel) {
        // The region name is logged at error level.
        Log.e("Location : ", result.regionName)
        additionalAction?.invoke()
    }
}
