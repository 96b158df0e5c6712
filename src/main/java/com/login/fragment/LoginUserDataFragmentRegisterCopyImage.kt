/*
 * Copies the picked file to the uri's path, then reloads the profile picture from that uri on the
 * UI thread.
 */
package com.login.fragment

import android.net.Uri
import com.config.R
import com.login.util.LoginUtil

suspend fun LoginUserDataFragment.copyAndShowImage(
    uriFilePath: String?,
    uri: Uri
) = copyFile(uriFilePath!!, uri.path!!).also {
    activity?.runOnUiThread {
        LoginUtil.loadUserImage(
            uri.toString(),
            ivProfilePic,
            R.drawable.lib_login_ic_profile_thumbnail,
            false
        )
    }
}
