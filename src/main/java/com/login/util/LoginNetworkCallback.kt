/*
 * Receives a call's result; onError only prints the stack trace unless overridden.
 */
package com.login.util

interface LoginNetworkCallback<T> {
    fun onSuccess(value: T)
    fun onError(error: Exception) {
        error.printStackTrace()
    }

}
