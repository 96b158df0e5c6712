/*
 * Generic result callback whose error handler prints the stack trace by default.
 */
package com.payment.util

interface ResultCallback2<T> {
    fun onSuccess(result: T)
    fun onError(e: Exception) {
        e.printStackTrace()
    }
}
