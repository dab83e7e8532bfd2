/*
 * Passes a CombinedSlotAction across the boundary as a single long handle rather than its fields,
 * either directly through lift and lower or as eight bytes in a buffer through read and write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCombinedSlotAction: FfiConverter<CombinedSlotAction, Long> {
    override fun lift(value: Long): CombinedSlotAction {
        return CombinedSlotAction(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): CombinedSlotAction {
        return lift(buf.getLong())
    }

    override fun lower(value: CombinedSlotAction): Long {
        return value.uniffiCloneHandle()
    }

    override fun allocationSize(value: CombinedSlotAction) = 8UL

    override fun write(value: CombinedSlotAction, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
