/*
 * Pairs a source digest with a reason string; neither may be null.
 */
package com.jallaza.colophon

public data class Omitted (
    val sourceDigest: kotlin.String, 
    val reason: kotlin.String
) {

    companion object
}
