package O

import androidx.credentials.exceptions.domerrors.DomError

/**
 * DOM error whose type is picked by [i].
 */
public class d_2(i: Int) : DomError(
    when (i) {
        /**
         * Only codes 1 and 2 are named. Every other code maps to the data error type.
         */
        1 -> "androidx.credentials.TYPE_NETWORK_ERROR"
        2 -> "androidx.credentials.TYPE_READ_ONLY_ERROR"
        else -> "androidx.credentials.TYPE_DATA_ERROR"
    }
)
