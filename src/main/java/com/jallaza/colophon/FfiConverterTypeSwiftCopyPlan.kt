/*
 * Converts SwiftCopyPlan objects to and from a Long handle; write stores the result of lower as
 * eight bytes, and read lifts the eight bytes it takes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftCopyPlan: FfiConverter<SwiftCopyPlan, Long> {

    /**
     * uniffiCloneHandle is called on every lowering, so writing the same object twice calls it
     * twice.
     */
    override fun lower(value: SwiftCopyPlan): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): SwiftCopyPlan {
        return SwiftCopyPlan(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SwiftCopyPlan {
        // The object is passed as its raw handle.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SwiftCopyPlan) = 8uL

    override fun write(value: SwiftCopyPlan, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
