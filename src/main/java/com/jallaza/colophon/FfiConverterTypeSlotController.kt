/*
 * Serializes a SlotController as id then label, both strings, and reads them back in the same
 * order; allocationSize is the sum of the two string sizes, matching what write appends.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSlotController: FfiConverterRustBuffer<SlotController> {
    override fun read(buf: ByteBuffer): SlotController {
        return SlotController(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SlotController) = run {
                FfiConverterString.allocationSize(value.id) +
                FfiConverterString.allocationSize(value.label)
    }

    override fun write(value: SlotController, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.label, buf)
    }
}
