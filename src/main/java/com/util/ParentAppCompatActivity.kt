/*
 * Base activity that sends back presses to OnBackPressedCustom, which subclasses can override and
 * which finishes by default. onCreate registers a dispatcher callback that calls it. The legacy
 * onBackPressed calls it directly only while no callback has been created; otherwise it defers to
 * the platform dispatch.
 */
package com.util

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

open class ParentAppCompatActivity : AppCompatActivity() {
    private var backPressedCallback: OnBackPressedCallback? = null

    private fun setupBackPressHandling() {
        try {
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    OnBackPressedCustom()
                }
            }
            // With this activity as lifecycle owner, the callback is active only while the
            // activity is at least started.
            onBackPressedDispatcher.addCallback(this, backPressedCallback!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun OnBackPressedCustom() {
        finish()
    }

    override fun onBackPressed() {
        if(backPressedCallback == null)
            OnBackPressedCustom()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBackPressHandling()
    }
}
