/*
 * Pairs an AgreementStep with the shared bytes; equality compares the array by reference.
 */
package com.jallaza.colophon

data class UnlockResult (
    val step: AgreementStep, 
    val shared: kotlin.ByteArray
) {
    
    companion object
}
