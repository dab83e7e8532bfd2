package com.jallaza.colophon.session

import com.jallaza.colophon.UnlockKind

/** An unlock secret and its kind; [toString] never shows the secret. */
class HostUnlockSecret(
    val kind: UnlockKind,
    val secret: SecretBytes,
) {
    /**
     * The kind is hidden here too, not only the secret.
     */
    override fun toString() = "HostUnlockSecret(redacted)"
}
