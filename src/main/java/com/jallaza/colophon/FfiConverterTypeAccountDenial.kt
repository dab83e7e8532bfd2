/*
 * Serializes an AccountDenial into a shared buffer as its reason enum, then the optional raw
 * reason string, then the detail string, and allocationSize sums the same three parts so callers
 * can size the buffer before write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountDenial: FfiConverterRustBuffer<AccountDenial> {
    override fun read(`buffer`: ByteBuffer): AccountDenial {
        return AccountDenial(
            FfiConverterTypeAccountDenialReason.read(`buffer`),
            FfiConverterOptionalString.read(`buffer`),
            FfiConverterString.read(`buffer`),
        )
    }

    override fun allocationSize(`denial`: AccountDenial): ULong = (
            FfiConverterTypeAccountDenialReason.allocationSize(`denial`.`reason`) +
            FfiConverterOptionalString.allocationSize(`denial`.`reasonRaw`) +
            FfiConverterString.allocationSize(`denial`.`detail`)
    )

    /**
     * Writes must follow read's field order exactly, or decoding misaligns every later field.
     */
    override fun write(`denial`: AccountDenial, `buffer`: ByteBuffer) {
        FfiConverterTypeAccountDenialReason.write(`denial`.`reason`, `buffer`)
        FfiConverterOptionalString.write(`denial`.`reasonRaw`, `buffer`)
        FfiConverterString.write(`denial`.`detail`, `buffer`)
    }
}
