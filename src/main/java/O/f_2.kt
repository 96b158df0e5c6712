package O

import androidx.credentials.exceptions.domerrors.DomError

/**
 * DOM error whose type is picked by [i].
 */
public class f_2(i: Int) : DomError(
    when (i) {
        /**
         * Only codes 1 and 2 are named. Every other code maps to the encoding error type.
         */
        1 -> "androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR"
        2 -> "androidx.credentials.TYPE_SECURITY_ERROR"
        else -> "androidx.credentials.TYPE_ENCODING_ERROR"
    }
)
