/*
 * Stores a MoveStage as a 4-byte Int equal to its ordinal plus one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeMoveStage: FfiConverterRustBuffer<MoveStage> {
    override fun read(buf: ByteBuffer): MoveStage {
        return try {
            // This reverses write. A wire value of 1 gives the first stage, and 0 or any value
            // past the last stage is rethrown as a RuntimeException.
            MoveStage.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: MoveStage) = 4UL

    override fun write(value: MoveStage, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
