package com.jallaza.colophon.session

/**
 * An epoch and the shared secret that goes with it, for one namespace.
 * [toString] never shows them.
 */
class HostEpochAnswer(
    val namespace: String,
    val epoch: ULong,
    val shared: SecretBytes,
) {
    /**
     * This override hides the namespace and epoch as well as the shared secret.
     */
    override fun toString() = "HostEpochAnswer(redacted)"
}
