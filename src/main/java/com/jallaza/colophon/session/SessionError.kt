package com.jallaza.colophon.session

/** Failures that carry a stable user message. */
sealed class SessionError(message: String) : Exception(message) {
    /** The library changed while this action was open. */
    class StaleRevision : SessionError(
        "The library changed while this action was open. Review the current values and try again.",
    )

    /** The library is not ready to be used. */
    class NotReady : SessionError("The library is not ready. Restore access and retry.")

    /**
     * The message gives no reason for the rejection; any detail has to travel separately from this
     * error.
     */
    class InvalidCommand : SessionError("This command is invalid.")

    /** The account currently carries no home. */
    class NoHome : SessionError(
        "This account has no home. Without one there is no witness of time or order for your " +
            "changes; add a home before relying on it.",
    )

    /** An action needs the account owner's key. */
    class OwnerRequired : SessionError("This step needs the account owner's key.")

    /** The current library or member changed after an edit session opened. */
    class DestinationChanged : SessionError(
        "The selected library or member changed. Start this action again.",
    )

    /**
     * Per its message, a home reached over anything other than HTTPS is reported as not used.
     */
    class InsecureHome : SessionError(
        "A home must be reached over HTTPS. This one is not, so it was not used.",
    )
}
