/*
 * Pairs an UnlockKind with its secret bytes; equality compares the array by reference.
 */
package com.jallaza.colophon

data class UnlockSecret (
    val kind: UnlockKind, 
    val secret: kotlin.ByteArray
) {
    
    companion object
}
