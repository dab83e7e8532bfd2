/*
 * Converts a SlotInfo record to and from a flat byte buffer by passing each of its five fields, in
 * declaration order, to that field's own converter. read, write and allocationSize must list the
 * fields in the same order, because the buffer holds values back to back with no names. A
 * reordered line would shift every later value.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeSlotInfo: FfiConverterRustBuffer<SlotInfo> {
    override fun read(buf: ByteBuffer): SlotInfo {
        return SlotInfo(
            FfiConverterULong.read(buf),
            FfiConverterTypeSlotKind.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeSlotController.read(buf),
        )
    }

    /**
     * Sums the five fields' encoded sizes, so a buffer can be sized before write fills it.
     */
    override fun allocationSize(value: SlotInfo) = (
            FfiConverterULong.allocationSize(value.`index`) +
            FfiConverterTypeSlotKind.allocationSize(value.`kind`) +
            FfiConverterOptionalString.allocationSize(value.`kindRaw`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterSequenceTypeSlotController.allocationSize(value.`controllers`)
    )

    override fun write(value: SlotInfo, buf: ByteBuffer) {
            FfiConverterULong.write(value.`index`, buf)
            FfiConverterTypeSlotKind.write(value.`kind`, buf)
            FfiConverterOptionalString.write(value.`kindRaw`, buf)
            FfiConverterString.write(value.`label`, buf)
            FfiConverterSequenceTypeSlotController.write(value.`controllers`, buf)
    }
}
