package O

/**
 * DOM error whose type is picked by [i].
 */
public class d_2(i: Int) : e_2(
    when (i) {
        /**
         * Only codes 1 and 2 are named. Every other code maps to the data error type.
         */
        1 -> "androidx.credentials.TYPE_NETWORK_ERROR"
        2 -> "androidx.credentials.TYPE_READ_ONLY_ERROR"
        else -> "androidx.credentials.TYPE_DATA_ERROR"
    }
)
