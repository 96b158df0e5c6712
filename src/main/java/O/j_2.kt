package O

import androidx.credentials.exceptions.domerrors.DomError

/**
 * DOM error whose type is picked by [i].
 */
public class j_2(i: Int) : DomError(
    when (i) {
        /**
         * Only codes 1 and 2 are named. Every other code maps to the invalid modification type.
         */
        1 -> "androidx.credentials.TYPE_NOT_SUPPORTED_ERROR"
        2 -> "androidx.credentials.TYPE_UNKNOWN_ERROR"
        else -> "androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR"
    }
)
