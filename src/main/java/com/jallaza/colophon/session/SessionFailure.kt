package com.jallaza.colophon.session

/** The stable request-level result of a user session operation. */
sealed class SessionFailure {
    /** The platform key surface refused to produce material. */
    data class KeysUnavailable(val detail: String) : SessionFailure()
    data class Other(val detail: String) : SessionFailure()

    /**
     * KeysUnavailable appends its detail after fixed unlock guidance; Other uses its detail alone
     * as the message.
     */
    val message: String get() = when (this) {
        is KeysUnavailable ->
            "Your identity keys are unavailable. Unlock this device or restore key access, then retry. $detail"
        is Other -> detail
    }
}
