package org.jallaza.colophon.keys

import android.security.keystore.KeyProperties

/** The user authentication an owner key requires: how long it lasts and which kinds count. */
data class OwnerPresence(
    val validitySeconds: Int = 30,
    val authenticationTypes: Int = KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL,
)
