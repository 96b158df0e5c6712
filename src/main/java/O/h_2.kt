package O

import androidx.credentials.exceptions.domerrors.DomError

/**
 * DOM error whose type is picked by [i].
 */
public class h_2(i: Int) : DomError(
    when (i) {
        /**
         * Only codes 1 and 2 are named. Every other code maps to the in-use attribute type.
         */
        1 -> "androidx.credentials.TYPE_NOT_FOUND_ERROR"
        2 -> "androidx.credentials.TYPE_TIMEOUT_ERROR"
        else -> "androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR"
    }
)
