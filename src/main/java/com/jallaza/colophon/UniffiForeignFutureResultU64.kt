/*
 * Mirrors a native struct holding an unsigned 64-bit return value in a signed Long, then a call
 * status; the largest unsigned value reads here as -1.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureResultU64(
    @JvmField public var returnValue: Long = 0,
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * The by-value variant JNA uses when the struct is passed or returned directly.
     */
    public class UniffiByValue(
        returnValue: Long = 0,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultU64(returnValue, callStatus), Structure.ByValue

    /**
     * Copies both fields; callStatus becomes the same object as other's.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureResultU64) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }
}
