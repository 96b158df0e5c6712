/*
 * Implements both lifecycle callbacks as empty bodies, so subclasses override only what they need.
 */
package app.lifecycle.focus

import android.app.Activity

open class ActivityLifecycleListener2 : ActivityLifecycleCallback {
    override fun onActivityAvailable(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
