package com.payment.util

/**
 * Implementers need only onSuccessCallback; failures default to printing the stack trace.
 */
interface ResultCallback<T> {
    fun onSuccessCallback(result: T)
    fun onFailureCallback(error: Exception) {
        error.printStackTrace()
    }
}
