/*
 * Wraps broadcast receiver registration so callers need no version check. On Android 13 (API 33)
 * and later, the overloads that take a flag are used, and earlier releases fall back to the calls
 * without one. The first and third variants always pass RECEIVER_EXPORTED on API 33 and later.
 */
package com.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler

/**
 * From Android 13 the receiver is registered as exported (broadcasts come from Play services);
 * older releases use the plain platform call.
 */
fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    } else {
        registerReceiver(receiver, filter)
    }
}

fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter,
    flags: Int
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Below API 33 the flags are dropped, because the older call takes none.
        registerReceiver(receiver, filter, flags)
    } else {
        registerReceiver(receiver, filter)
    }
}

fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter,
    broadcastPermission: String? = null,
    scheduler: Handler? = null
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The permission and handler pass through unchanged; null for either keeps the platform
        // defaults.
        registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_EXPORTED)
    } else {
        registerReceiver(receiver, filter, broadcastPermission, scheduler)
    }
}
