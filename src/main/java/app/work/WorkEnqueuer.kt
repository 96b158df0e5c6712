/*
 * Contract for starting queued background work from a context, with a notification flag.
 */
package app.work

import android.content.Context

interface WorkEnqueuer {
    fun beginEnqueueingWork(context: Context, notification: Boolean)
}
