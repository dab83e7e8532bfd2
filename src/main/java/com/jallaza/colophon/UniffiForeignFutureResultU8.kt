/*
 * Mirrors a native struct holding an unsigned 8-bit return value in a signed Byte, so a native 255
 * reads here as -1.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

/**
 * Byte maps to a 8-bit native field, placed before the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureResultU8(
    @JvmField public var returnValue: Byte = 0,
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA pass the whole struct rather than a pointer to it.
     */
    public class UniffiByValue(
        returnValue: Byte = 0,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultU8(returnValue, callStatus), Structure.ByValue

    /**
     * Assigns both fields; callStatus then refers to the same object as other's instead of a copy.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureResultU8) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }
}
