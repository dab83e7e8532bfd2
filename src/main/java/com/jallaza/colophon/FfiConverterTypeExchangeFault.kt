/*
 * Converts an ExchangeFault, a record of eleven fields, to and from a ByteBuffer. The fields are a
 * kind enum, a required home string, seven optional strings, a list of endpoint strings and an
 * optional status number. The three methods walk the fields in one fixed order, so any change to
 * the record must be made in all three.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeExchangeFault : FfiConverterRustBuffer<ExchangeFault> {
    override fun read(buf: ByteBuffer): ExchangeFault {
        // The arguments are positional, so seven consecutive FfiConverterOptionalString reads map
        // to path, feed, code, what, why, purpose and audience purely by position. Because these
        // share one type, reordering them would shuffle values without a compile error.
        return ExchangeFault(
            FfiConverterTypeExchangeFaultKind.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterOptionalUInt.read(buf),
        )
    }

    /**
     * Eleven terms, one per field, summed in the same sequence that write uses.
     */
    override fun allocationSize(value: ExchangeFault): ULong {
        return (
            FfiConverterTypeExchangeFaultKind.allocationSize(value.kind) +
            FfiConverterString.allocationSize(value.home) +
            FfiConverterOptionalString.allocationSize(value.path) +
            FfiConverterOptionalString.allocationSize(value.feed) +
            FfiConverterOptionalString.allocationSize(value.code) +
            FfiConverterOptionalString.allocationSize(value.what) +
            FfiConverterOptionalString.allocationSize(value.why) +
            FfiConverterOptionalString.allocationSize(value.purpose) +
            FfiConverterOptionalString.allocationSize(value.audience) +
            FfiConverterSequenceString.allocationSize(value.endpoints) +
            FfiConverterOptionalUInt.allocationSize(value.status)
        )
    }

    /**
     * This write order is the byte layout that read consumes. A field added here must be added at
     * the same position in read and in allocationSize.
     */
    override fun write(value: ExchangeFault, buf: ByteBuffer) {
        FfiConverterTypeExchangeFaultKind.write(value.kind, buf)
        FfiConverterString.write(value.home, buf)
        FfiConverterOptionalString.write(value.path, buf)
        FfiConverterOptionalString.write(value.feed, buf)
        FfiConverterOptionalString.write(value.code, buf)
        FfiConverterOptionalString.write(value.what, buf)
        FfiConverterOptionalString.write(value.why, buf)
        FfiConverterOptionalString.write(value.purpose, buf)
        FfiConverterOptionalString.write(value.audience, buf)
        FfiConverterSequenceString.write(value.endpoints, buf)
        FfiConverterOptionalUInt.write(value.status, buf)
    }
}
