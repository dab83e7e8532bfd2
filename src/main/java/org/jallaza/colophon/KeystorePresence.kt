/*
 * Holds the user-authentication policy for Keystore keys: a positive validity window in seconds
 * and a nonzero mix of only strong biometric and device credential.
 */
package org.jallaza.colophon

import android.security.keystore.KeyProperties

data class KeystorePresence(
    val validitySeconds: Int,
    val authenticationTypes: Int = KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL,
) {
    init {
        require(validitySeconds > 0) { "Presence window must be positive" }
        require(authenticationTypes != 0 && authenticationTypes and (KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL).inv() == 0) {
            "Unsupported authentication types"
        }
    }
}
