/*
 * Reads a typed Serializable extra from an Intent on any API level, using the class-checked getter
 * from Android 13 onward.
 */
@file:JvmName("BaseFunUtilKt")

package com.login.util

import android.content.Intent
import android.os.Build
import java.io.Serializable

inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(key: String): T? =
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> this.getSerializableExtra(key, T::class.java)
        else -> this.getSerializableExtra(key) as? T
    }
