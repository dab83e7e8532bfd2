/*
 * Exposes one signing step of an account write, with its state path and generation.
 */
package com.jallaza.colophon

interface AccountLiveWriteInterface {
    fun step(): AccountSigningStep
    fun statePath(): String
    fun generation(): ULong
}
