/*
 * Moves a SeenActivation through the buffer as five consecutive fields: seq as an unsigned long,
 * transition as a string, signers and components as string sequences, and receipted as a sequence
 * of Receipted values. read, write and allocationSize each walk the fields in that same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSeenActivation: FfiConverterRustBuffer<SeenActivation> {
    override fun read(buf: ByteBuffer): SeenActivation {
        return SeenActivation(
                FfiConverterULong.read(buf),
                FfiConverterString.read(buf),
                FfiConverterSequenceString.read(buf),
                FfiConverterSequenceString.read(buf),
                FfiConverterSequenceTypeReceipted.read(buf),
        )
    }

    override fun allocationSize(value: SeenActivation) = run {
                FfiConverterULong.allocationSize(value.seq) +
                FfiConverterString.allocationSize(value.transition) +
                FfiConverterSequenceString.allocationSize(value.signers) +
                FfiConverterSequenceString.allocationSize(value.components) +
                FfiConverterSequenceTypeReceipted.allocationSize(value.receipted)
    }

    override fun write(value: SeenActivation, buf: ByteBuffer) {
            FfiConverterULong.write(value.seq, buf)
            FfiConverterString.write(value.transition, buf)
            // Signers and components use the same converter, so swapping these two writes would
            // still decode, but into each other's fields.
            FfiConverterSequenceString.write(value.signers, buf)
            FfiConverterSequenceString.write(value.components, buf)
            FfiConverterSequenceTypeReceipted.write(value.receipted, buf)
    }
}
