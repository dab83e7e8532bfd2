/*
 * A value that pairs a ULong seq with two strings, first and second.
 */
package com.jallaza.colophon

public data class ForkCandidate (
    
    public val  seq: kotlin.ULong
    ,
    public val  first: kotlin.String
    ,
    public val  second: kotlin.String
) {
    public companion object
}
