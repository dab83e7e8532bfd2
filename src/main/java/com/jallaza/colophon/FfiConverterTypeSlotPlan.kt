/*
 * Reads and writes a SlotPlan as its list of controller strings followed by its label, and sizes
 * it as the sum of those two encodings. read and write must keep that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeSlotPlan: FfiConverterRustBuffer<SlotPlan> {
    override fun read(buf: ByteBuffer): SlotPlan {
        return SlotPlan(
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SlotPlan) = (
            FfiConverterSequenceString.allocationSize(value.`controllers`) +
            FfiConverterString.allocationSize(value.`label`)
    )

    override fun write(value: SlotPlan, buf: ByteBuffer) {
            FfiConverterSequenceString.write(value.`controllers`, buf)
            FfiConverterString.write(value.`label`, buf)
    }
}
