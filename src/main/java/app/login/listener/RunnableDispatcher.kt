/*
 * Wraps one deferred call in a Runnable. Kind chooses the call, target is the receiver and
 * argument is its input. Kinds 1 and 2 run a call and route either its return value or its thrown
 * Exception into a TaskCompletionSource. That way, anyone waiting on the source's task sees both
 * outcomes. Kind 5 runs a wrapped runnable and then advances a serial executor. Any kind other
 * than 0 to 5 delivers a video id to every listener of a player bridge.
 */
package app.login.listener

import android.app.job.JobParameters
import app.player.PlayerBridge
import app.theme.ThemeSettings
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.pelvivik.util.PDFTaskRunner

class RunnableDispatcher(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?
) : Runnable {

    // The kind selects which deferred call this runnable performs.
    override fun run() {
        when (kind) {
            0 -> {
                // Reading the static field triggers class initialization.
                val jobInfoSchedulerService = JobInfoSchedulerService.a
                // Passing false to jobFinished means the finished job is not rescheduled.
                val jobParameters = argument as JobParameters?
                (target as JobInfoSchedulerService?)!!.jobFinished(jobParameters, false)
            }
            1 -> {
                val task = argument as TaskCompletionSource<Any>?
                // Reading the static field triggers class initialization.
                val messagingStaticField = FirebaseMessaging.l
                val callable = target as FirebaseMessaging
                // Only Exception is caught. An Error escapes run and leaves the source incomplete.
                try {
                    task!!.setResult(callable.a())
                } catch (e: Exception) {
                    task!!.setException(e)
                }
            }
            2 -> {
                val task = argument as TaskCompletionSource<Any>?
                val callable = target as com.google.firebase.messaging.o_2
                try {
                    task!!.setResult(callable.b())
                } catch (e: Exception) {
                    task!!.setException(e)
                }
            }
            // Kind 3 only forwards target and argument to the channel helper.
            3 -> kotlinx.coroutines.channels.i.c(
                target as kotlinx.coroutines.channels.n_2,
                argument as com.google.firebase.remoteconfig.a_2?
            )
            4 -> PDFTaskRunner.deliverResult(
                target as PDFTaskRunner.Callback?,
                argument
            )
            5 -> {
                val newThread = argument as Runnable?
                val serialExecutor = target as ThemeSettings.SerialExecutor
                // The finally block makes scheduleNext run even when the wrapped task throws, so
                // one failing task cannot stall the queue behind it.
                try {
                    newThread!!.run()
                } finally {
                    serialExecutor.scheduleNext()
                }
            }
            else -> {
                val playerBridge = target as PlayerBridge?
                val jaVideoId = argument as String?
                val bridgeCallback = playerBridge!!.callback
                // The id is force-unwrapped inside the loop. So a null id throws only when at
                // least one listener exists, and with zero listeners it passes silently.
                for (listener in bridgeCallback.getListeners()) {
                    listener.onVideoId(bridgeCallback.getInstance(), jaVideoId!!)
                }
            }
        }
    }
}
