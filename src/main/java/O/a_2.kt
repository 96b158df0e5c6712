package O

import androidx.credentials.exceptions.domerrors.DomError

/**
 * DOM error whose type is picked by [i].
 */
public class a_2(i: Int) : DomError(
    when (i) {
        /**
         * Only codes 1 to 3 are named. Every other code maps to the abort error type.
         */
        1 -> "androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR"
        2 -> "androidx.credentials.TYPE_OPERATION_ERROR"
        3 -> "androidx.credentials.TYPE_VERSION_ERROR"
        else -> "androidx.credentials.TYPE_ABORT_ERROR"
    }
)
