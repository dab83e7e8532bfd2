/*
 * Converts an UnlockInput to and from a ByteBuffer. The kind goes first through the UnlockKind
 * converter, then controller as a string, then enc and salt as byte arrays.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeUnlockInput: FfiConverterRustBuffer<UnlockInput> {
    /**
     * enc and salt share one converter, so only their order in read and write keeps them from
     * being swapped.
     */
    override fun read(buf: ByteBuffer): UnlockInput {
        return UnlockInput(
            FfiConverterTypeUnlockKind.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: UnlockInput) = (
            FfiConverterTypeUnlockKind.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`controller`) +
            FfiConverterByteArray.allocationSize(value.`enc`) +
            FfiConverterByteArray.allocationSize(value.`salt`)
    )

    override fun write(value: UnlockInput, buf: ByteBuffer) {
            FfiConverterTypeUnlockKind.write(value.`kind`, buf)
            FfiConverterString.write(value.`controller`, buf)
            FfiConverterByteArray.write(value.`enc`, buf)
            FfiConverterByteArray.write(value.`salt`, buf)
    }
}
