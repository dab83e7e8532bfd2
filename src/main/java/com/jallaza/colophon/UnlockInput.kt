/*
 * Holds an UnlockKind, a controller string, and the enc and salt byte arrays.
 */
package com.jallaza.colophon

data class UnlockInput (
    val kind: UnlockKind, 
    val controller: kotlin.String, 
    val enc: kotlin.ByteArray, 
    val salt: kotlin.ByteArray
) {
    
    companion object
}
