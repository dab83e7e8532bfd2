/*
 * Mirrors a native result struct for JNA and passes it either by reference or, through
 * UniffiByValue, as the struct itself.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

/**
 * RustBuffer.ByValue maps to the native buffer struct, placed before the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureResultRustBuffer(
    @JvmField public var returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA copy the struct's bytes into the call instead of passing a
     * pointer.
     */
    public class UniffiByValue(
        returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultRustBuffer(returnValue, callStatus), Structure.ByValue

    /**
     * Copies field references only: afterwards both structures hold the same RustBuffer and status
     * objects, so both point at one native buffer.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureResultRustBuffer) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }
}
