package app.coroutine.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.i

/**
 * Starts coroutines by resuming their intercepted continuation with [Unit].
 */
object ContinuationHelper {

    /**
     * Resumes the intercepted [continuation] with [Unit].
     * If that throws, [receiver] is resumed with the exception and the exception is rethrown.
     */
    @JvmStatic
    fun startCoroutine(
        continuation: Continuation<Unit>,
        receiver: kotlinx.coroutines.a_2<*>,
    ) {
        // If this call throws, receiver is resumed with the exception before it is rethrown, so
        // both the waiting continuation and this caller see the failure.
        try {
            i.b(Result.success(Unit), continuation.intercepted())
        } catch (e: Throwable) {
            receiver.resumeWithException(e)
            throw e
        }
    }

    /**
     * Creates a coroutine from [function] with [receiver] and [completion] and resumes its
     * intercepted continuation with [Unit].
     * If that throws, [completion] is resumed with the exception and the exception is rethrown.
     */
    @JvmStatic
    fun <R, T> startCoroutineWithReceiver(
        function: suspend (R) -> T,
        receiver: R,
        completion: Continuation<T>,
    ) {
        try {
            i.a(Result.success(Unit), function.createCoroutineUnintercepted(receiver, completion).intercepted())
        } catch (e: Throwable) {
            // Completion learns of the failure first; the rethrow still hands it to the
            // synchronous caller.
            completion.resumeWithException(e)
            throw e
        }
    }
}
