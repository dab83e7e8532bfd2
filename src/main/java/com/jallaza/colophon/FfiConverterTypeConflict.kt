/*
 * Reads and writes a Conflict as its seq, standing and losing fields back to back. There is no tag
 * or length prefix of its own, so read must take the fields in exactly the order write emits them.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeConflict: FfiConverterRustBuffer<Conflict> {
    override fun read(buf: ByteBuffer): Conflict {
        return Conflict(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: Conflict) = (
            FfiConverterULong.allocationSize(value.`seq`)
                    + FfiConverterString.allocationSize(value.`standing`)
                    + FfiConverterSequenceString.allocationSize(value.`losing`)
            )

    override fun write(value: Conflict, buf: ByteBuffer) {
        FfiConverterULong.write(value.`seq`, buf)
        FfiConverterString.write(value.`standing`, buf)
        FfiConverterSequenceString.write(value.`losing`, buf)
    }
}
