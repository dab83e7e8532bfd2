/*
 * Encodes each StepRole as a 4-byte int equal to its ordinal plus one, and decodes by subtracting
 * one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeStepRole: FfiConverterRustBuffer<StepRole> {
    override fun read(buf: ByteBuffer): StepRole {
        return try {
            // An int of 0 maps to index -1 and throws; inserting or reordering constants shifts
            // the wire values.
            StepRole.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: StepRole) = 4UL

    override fun write(value: StepRole, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
