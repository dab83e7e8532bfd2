/*
 * Lets JNA exchange a valueless result struct, either by value through UniffiByValue or by
 * reference through the base class.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

/**
 * A void result carries only the call status.
 */
@Structure.FieldOrder("callStatus")
public open class UniffiForeignFutureResultVoid(
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    public class UniffiByValue(
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultVoid(callStatus), Structure.ByValue

    /**
     * Shares other's status object rather than copying its code and error buffer.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureResultVoid) {
        callStatus = other.callStatus
    }
}
