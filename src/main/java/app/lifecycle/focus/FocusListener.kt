/*
 * Declares a pair of callbacks, one for gaining focus and one for losing it.
 */
package app.lifecycle.focus

interface FocusListener {
    fun onFocus()

    fun onUnfocused()
}
