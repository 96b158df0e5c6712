package O

import androidx.credentials.exceptions.domerrors.DomError

/**
 * DOM error whose type is picked by [i].
 */
public class g_2(i: Int) : DomError(
    when (i) {
        /**
         * Only codes 1 and 2 are named. Every other code maps to the hierarchy request type.
         */
        1 -> "androidx.credentials.TYPE_NOT_ALLOWED_ERROR"
        2 -> "androidx.credentials.TYPE_SYNTAX_ERROR"
        else -> "androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR"
    }
)
