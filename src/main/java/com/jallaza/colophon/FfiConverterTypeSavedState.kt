/*
 * Converts a SavedState to and from a ByteBuffer by handing its three fields, verifier, checkpoint
 * and parts, to the byte-array and saved-part-sequence converters in that fixed order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSavedState: FfiConverterRustBuffer<SavedState> {
    override fun read(buf: ByteBuffer): SavedState {
        return SavedState(
                FfiConverterByteArray.read(buf),
                FfiConverterByteArray.read(buf),
                FfiConverterSequenceTypeSavedPart.read(buf),
        )
    }

    override fun allocationSize(value: SavedState) = run {
                FfiConverterByteArray.allocationSize(value.verifier) +
                FfiConverterByteArray.allocationSize(value.checkpoint) +
                FfiConverterSequenceTypeSavedPart.allocationSize(value.parts)
    }

    /**
     * Fields are written in the same order read consumes them; verifier and checkpoint share a
     * type, so swapping them on one side only would decode without error into the wrong fields.
     */
    override fun write(value: SavedState, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.verifier, buf)
            FfiConverterByteArray.write(value.checkpoint, buf)
            FfiConverterSequenceTypeSavedPart.write(value.parts, buf)
    }
}
