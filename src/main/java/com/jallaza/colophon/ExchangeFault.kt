package com.jallaza.colophon

/**
 * A fault reported by an exchange with a home; the optional fields are set where they apply.
 */
data class ExchangeFault(
    val kind: ExchangeFaultKind,
    val home: String,
    val path: String?,
    val feed: String?,
    val code: String?,
    val what: String?,
    val why: String?,
    val purpose: String?,
    val audience: String?,
    val endpoints: List<String>,
    /** The HTTP status, if a response was received. */
    val status: UInt?,
) {
    companion object
}
