/*
 * Carries the status and message of a user-deletion response.
 */
package com.login.model

import android.text.TextUtils

data class LIBLoginUserDelete(
    val status: String,
    val message: String
){
    fun isUserDeleted(): Boolean{
        if(!TextUtils.isEmpty(status)){
            // Case is ignored, so "SUCCESS" also counts; any other or empty status gives false.
            if(status.lowercase().equals("success")){
                return true
            }
        }
        return  false
    }
}
