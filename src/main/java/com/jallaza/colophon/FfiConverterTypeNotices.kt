/*
 * Converts a Notices record to and from a byte buffer by handing each field to its own converter
 * in a fixed order: three typed sequences, a string sequence, then two booleans. read consumes the
 * fields in the order write emits them, and allocationSize sums the per-field sizes so the buffer
 * can be sized before write runs.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeNotices: FfiConverterRustBuffer<Notices> {
    override fun read(buf: ByteBuffer): Notices {
        // Arguments are positional, so this order must match write exactly; swapping two sequence
        // reads would misread every later byte.
        return Notices(
            FfiConverterSequenceTypePending.read(buf),
            FfiConverterSequenceTypeSeenActivation.read(buf),
            FfiConverterSequenceTypeOwed.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: Notices) = (
            FfiConverterSequenceTypePending.allocationSize(value.pending) +
            FfiConverterSequenceTypeSeenActivation.allocationSize(value.activations) +
            FfiConverterSequenceTypeOwed.allocationSize(value.owed) +
            FfiConverterSequenceString.allocationSize(value.controllersWithoutSlot) +
            FfiConverterBoolean.allocationSize(value.vaultRetiring) +
            FfiConverterBoolean.allocationSize(value.noHome)
    )

    override fun write(value: Notices, buf: ByteBuffer) {
        FfiConverterSequenceTypePending.write(value.pending, buf)
        FfiConverterSequenceTypeSeenActivation.write(value.activations, buf)
        FfiConverterSequenceTypeOwed.write(value.owed, buf)
        FfiConverterSequenceString.write(value.controllersWithoutSlot, buf)
        FfiConverterBoolean.write(value.vaultRetiring, buf)
        FfiConverterBoolean.write(value.noHome, buf)
    }
}
