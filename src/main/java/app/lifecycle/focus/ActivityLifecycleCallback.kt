package app.lifecycle.focus

import android.app.Activity

/**
 * Told when an activity becomes available to work with and when one stops.
 */
interface ActivityLifecycleCallback {
    fun onActivityAvailable(activity: Activity)

    fun onActivityStopped(activity: Activity)
}
