package com.jallaza.colophon

/**
 * A source at [path] that failed, with [what] describing the fault.
 */
data class SourceFault(
    val path: String,
    val what: String
) {
    /**
     * Empty, so extensions can be declared on SourceFault.Companion.
     */
    companion object
}
