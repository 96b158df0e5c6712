package function

import kotlin.Function

/**
 * A function that takes 1 argument.
 */
public interface Function1<in P1, out R> : Function<R> {
    /** Invokes the function with the specified argument. */
    public operator fun invoke(arg1: P1): R
}
