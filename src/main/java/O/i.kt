package O

import androidx.credentials.exceptions.domerrors.DomError

/**
 * DOM error whose type is picked by [i].
 */
public class i(i: Int) : DomError(
    when (i) {
        /**
         * Only codes 1 and 2 are named. Every other code maps to the invalid character type.
         */
        1 -> "androidx.credentials.TYPE_NOT_READABLE_ERROR"
        2 -> "androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR"
        else -> "androidx.credentials.TYPE_INVALID_CHARACTER_ERROR"
    }
)
