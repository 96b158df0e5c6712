package O

import androidx.credentials.exceptions.domerrors.DomError

/**
 * DOM error whose type is picked by [i].
 */
public class b_2(i: Int) : DomError(
    when (i) {
        /**
         * Only codes 1 to 3 are named. Every other code maps to the constraint error type.
         */
        1 -> "androidx.credentials.TYPE_INVALID_STATE_ERROR"
        2 -> "androidx.credentials.TYPE_OPT_OUT_ERROR"
        3 -> "androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR"
        else -> "androidx.credentials.TYPE_CONSTRAINT_ERROR"
    }
)
