package com.jallaza.colophon

/** The outcome of reading one namespace. */
public sealed class ViewOutcome {
    /** The namespace view that was read. */
    public data class Success(
        val value: NamespaceView,
    ) : ViewOutcome() {public companion object}

    /** The refusal. */
    public data class Failure(
        val denial: Denial,
    ) : ViewOutcome() {public companion object}

    /**
     * Being sealed, a `when` over Success and Failure alone is exhaustive.
     */
    public companion object
}
