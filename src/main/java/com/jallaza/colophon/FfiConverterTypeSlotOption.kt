/*
 * Converts a SlotOption to and from bytes as its index, label, session and revision, followed by
 * its sequence of SlotInput values, each through its own converter. All three methods must keep
 * this field order, because the buffer holds the values back to back with no names or separators.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeSlotOption: FfiConverterRustBuffer<SlotOption> {
    override fun read(buf: ByteBuffer): SlotOption {
        return SlotOption(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceTypeSlotInput.read(buf),
        )
    }

    override fun allocationSize(value: SlotOption) = (
            FfiConverterULong.allocationSize(value.`index`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterULong.allocationSize(value.`session`) +
            FfiConverterULong.allocationSize(value.`revision`) +
            FfiConverterSequenceTypeSlotInput.allocationSize(value.`inputs`)
    )

    override fun write(value: SlotOption, buf: ByteBuffer) {
            FfiConverterULong.write(value.`index`, buf)
            FfiConverterString.write(value.`label`, buf)
            FfiConverterULong.write(value.`session`, buf)
            FfiConverterULong.write(value.`revision`, buf)
            FfiConverterSequenceTypeSlotInput.write(value.`inputs`, buf)
    }
}
