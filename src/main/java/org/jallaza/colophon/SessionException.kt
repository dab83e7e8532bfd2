/*
 * Lists the failures a session reports to callers, each with a fixed user-facing message. Because
 * the class is sealed, a when over its cases can be exhaustive.
 */
package org.jallaza.colophon

sealed class SessionException(message: String) : Exception(message) {
    /**
     * This is a class, not an object, so each throw creates a new instance and equality is by
     * reference.
     */
    class NotReady : SessionException("The library is not ready. Restore access and retry.")
    data object StaleRevision : SessionException(
        "The library changed while this action was open. Review the current values and try again.",
    )

    data object DestinationChanged : SessionException(
        "The selected library or member changed. Start this action again.",
    )

    data object InvalidCommand : SessionException(
        "This command or extension envelope is invalid.",
    )

    data object PublicationUncertain : SessionException(
        "Publication needs review. Refresh and inspect the ledger before retrying this action.",
    )
}
