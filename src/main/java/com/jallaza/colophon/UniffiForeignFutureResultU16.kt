/*
 * Mirrors a native struct holding an unsigned 16-bit return value in a signed Short, then a call
 * status; a native 65535 reads here as -1.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureResultU16(
    @JvmField public var returnValue: Short = 0,
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * The by-value variant JNA uses when the struct is passed or returned directly.
     */
    public class UniffiByValue(
        returnValue: Short = 0,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultU16(returnValue, callStatus), Structure.ByValue

    /**
     * Copies both fields; callStatus becomes the same object as other's.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureResultU16) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }
}
