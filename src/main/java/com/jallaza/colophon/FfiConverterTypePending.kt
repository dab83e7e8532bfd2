/*
 * Converts a Pending record to and from a byte buffer as fourteen fields in fixed order: two
 * strings, a signer list, a signed and an unsigned 64-bit number, four optional values, four
 * string lists and a final boolean. read, allocationSize and write must keep the same order,
 * because no field names are written and each value is matched to its field only by position.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePending: FfiConverterRustBuffer<Pending> {
    override fun read(buf: ByteBuffer): Pending {
        // Each read lines up with a constructor parameter only by its place. dueMs and
        // vetoDeadlineMs share the optional Long converter, so a swap between them would go
        // unnoticed.
        return Pending(
            
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeSigner.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The total is the sum of all fourteen encoded sizes; leaving a field out here while keeping
     * it in write would size the buffer too small.
     */
    override fun allocationSize(value: Pending) = (
            FfiConverterString.allocationSize(value.`digest`) +
            FfiConverterString.allocationSize(value.`by`) +
            FfiConverterSequenceTypeSigner.allocationSize(value.`signers`) +
            FfiConverterLong.allocationSize(value.`issuedMs`) +
            FfiConverterULong.allocationSize(value.`anchorSeq`) +
            FfiConverterOptionalULong.allocationSize(value.`firstSeenSeq`) +
            FfiConverterOptionalLong.allocationSize(value.`dueMs`) +
            FfiConverterOptionalLong.allocationSize(value.`vetoDeadlineMs`) +
            FfiConverterOptionalBoolean.allocationSize(value.`fullSet`) +
            FfiConverterSequenceString.allocationSize(value.`components`) +
            FfiConverterSequenceString.allocationSize(value.`removes`) +
            FfiConverterSequenceString.allocationSize(value.`adds`) +
            FfiConverterSequenceString.allocationSize(value.`vetoes`) +
            FfiConverterBoolean.allocationSize(value.`vetoable`)
    )

    override fun write(value: Pending, buf: ByteBuffer) {
            FfiConverterString.write(value.`digest`, buf)
            FfiConverterString.write(value.`by`, buf)
            FfiConverterSequenceTypeSigner.write(value.`signers`, buf)
            FfiConverterLong.write(value.`issuedMs`, buf)
            FfiConverterULong.write(value.`anchorSeq`, buf)
            FfiConverterOptionalULong.write(value.`firstSeenSeq`, buf)
            FfiConverterOptionalLong.write(value.`dueMs`, buf)
            FfiConverterOptionalLong.write(value.`vetoDeadlineMs`, buf)
            FfiConverterOptionalBoolean.write(value.`fullSet`, buf)
            FfiConverterSequenceString.write(value.`components`, buf)
            // components, removes, adds and vetoes are all string lists, so reordering them here
            // or in read would decode cleanly but put each list in the wrong field.
            FfiConverterSequenceString.write(value.`removes`, buf)
            FfiConverterSequenceString.write(value.`adds`, buf)
            FfiConverterSequenceString.write(value.`vetoes`, buf)
            FfiConverterBoolean.write(value.`vetoable`, buf)
    }
}
