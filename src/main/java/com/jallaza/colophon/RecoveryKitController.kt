package com.jallaza.colophon

/**
 * The recovery-kit controller of a new library: its public keys and label.
 */
data class RecoveryKitController(
    val keys: PublicKeys,
    val label: String,
) {
    companion object
}
