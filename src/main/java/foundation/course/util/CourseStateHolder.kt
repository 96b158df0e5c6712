package foundation.course.util

/**
 * State of the main screen that outlives one activity: whether the disclaimer banner shows.
 */
class CourseStateHolder {
    @JvmField
    var showDisclaimerBanner: Boolean = false

    companion object {
        @JvmField
        var instance: CourseStateHolder? = null
    }
}
