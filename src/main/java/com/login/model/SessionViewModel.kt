/*
 * Holds one flag recording whether the popup was already shown.
 */
package com.login.model

import androidx.lifecycle.ViewModel

class SessionViewModel : ViewModel() {
    var isPopupShown: Boolean = false
}
