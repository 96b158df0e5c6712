/*
 * Implements both focus callbacks as empty bodies, so a subclass can override just one.
 */
package app.lifecycle.focus

@Suppress("EmptyMethod")
open class FocusListenerAdapter : FocusListener {
    override fun onFocus() {}
    override fun onUnfocused() {}
}
