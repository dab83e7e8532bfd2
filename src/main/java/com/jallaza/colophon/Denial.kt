package com.jallaza.colophon

/** A denial returned as data: why the read was denied, plus a detail text. */
public data class Denial(
    public val reason: DenialReason,
    public val detail: String,
) {
    /**
     * The empty companion object lets extension functions be declared on Denial.Companion.
     */
    public companion object
}
