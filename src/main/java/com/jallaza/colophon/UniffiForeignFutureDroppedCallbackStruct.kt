/*
 * Mirrors a native struct of a handle then a nullable callback for JNA.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

@Structure.FieldOrder("handle", "free")
public open class UniffiForeignFutureDroppedCallbackStruct(
    @JvmField public var handle: Long = 0.toLong(),
    @JvmField public var free: UniffiForeignFutureDroppedCallback? = null,
) : Structure() {
    /**
     * Variant JNA passes by value rather than by pointer.
     */
    public class UniffiByValue(
        handle: Long = 0.toLong(),
        free: UniffiForeignFutureDroppedCallback? = null,
    ) : UniffiForeignFutureDroppedCallbackStruct(handle, free), Structure.ByValue

    /**
     * Copies both fields from another instance in place.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureDroppedCallbackStruct) {
        handle = other.handle
        free = other.free
    }
}
