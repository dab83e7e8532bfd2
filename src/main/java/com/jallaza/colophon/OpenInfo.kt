/*
 * Pairs an OpenMode with a reason string that may be null.
 */
package com.jallaza.colophon

public data class OpenInfo (
    val mode: OpenMode, 
    val reason: kotlin.String?
) {

    companion object
}
