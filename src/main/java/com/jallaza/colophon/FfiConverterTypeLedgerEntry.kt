/*
 * Converts a LedgerEntry to and from its flat byte form in a RustBuffer by handing each of its ten
 * fields, in a fixed order, to the converter for that field's type. allocationSize gives the byte
 * count a write will need, so a buffer can be sized before write fills it. read then takes the
 * same fields back in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLedgerEntry : FfiConverterRustBuffer<LedgerEntry> {
    override fun read(buf: ByteBuffer): LedgerEntry {
        // Constructor arguments are positional, so this sequence must match both LedgerEntry's
        // parameter order and the order write emits. Swapping two String fields such as actor and
        // actorLabel would still decode without error, but with the values crossed.
        return LedgerEntry(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeLedgerEvent.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeOrigin.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Must cover exactly the fields write emits, or a buffer sized from this sum would be too
     * small or left with unused bytes.
     */
    override fun allocationSize(value: LedgerEntry) = (
            FfiConverterULong.allocationSize(value.`sequence`) +
            FfiConverterString.allocationSize(value.`at`) +
            FfiConverterString.allocationSize(value.`actor`) +
            FfiConverterString.allocationSize(value.`actorLabel`) +
            FfiConverterTypeLedgerEvent.allocationSize(value.`event`) +
            FfiConverterOptionalString.allocationSize(value.`subject`) +
            FfiConverterOptionalString.allocationSize(value.`namespace`) +
            FfiConverterOptionalString.allocationSize(value.`kind`) +
            FfiConverterOptionalTypeOrigin.allocationSize(value.`origin`) +
            FfiConverterString.allocationSize(value.`text`)
    )

    override fun write(value: LedgerEntry, buf: ByteBuffer) {
            FfiConverterULong.write(value.`sequence`, buf)
            FfiConverterString.write(value.`at`, buf)
            FfiConverterString.write(value.`actor`, buf)
            FfiConverterString.write(value.`actorLabel`, buf)
            FfiConverterTypeLedgerEvent.write(value.`event`, buf)
            FfiConverterOptionalString.write(value.`subject`, buf)
            FfiConverterOptionalString.write(value.`namespace`, buf)
            FfiConverterOptionalString.write(value.`kind`, buf)
            FfiConverterOptionalTypeOrigin.write(value.`origin`, buf)
            FfiConverterString.write(value.`text`, buf)
    }
}
