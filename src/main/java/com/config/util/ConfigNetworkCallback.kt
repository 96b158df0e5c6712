/*
 * Result callback; errors by default only print their stack trace.
 */
package com.config.util

interface ConfigNetworkCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: Exception) {
        // Default implementation (optional)
        error.printStackTrace()
    }
}
