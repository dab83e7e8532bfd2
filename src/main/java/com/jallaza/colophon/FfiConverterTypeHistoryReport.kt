/*
 * Converts a HistoryReport between its Kotlin form and a byte buffer, one field at a time in a
 * fixed order. Plain fields (code, kind, seq, rollback, branch, conflicts) and optional ones
 * (reason, detail, account, heldUntilMs) each go through a converter of the matching shape. kind
 * and conflicts use their own type converters. read, allocationSize and write must keep the same
 * ten-step order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryReport: FfiConverterRustBuffer<HistoryReport> {
    override fun read(buf: ByteBuffer): HistoryReport {
        // The ten positional arguments follow the constructor's parameter order. seq is read with
        // the unsigned converter and heldUntilMs with the optional signed one, so these two slots
        // cannot be swapped even though both hold numbers.
        return HistoryReport(
            FfiConverterString.read(buf),
            FfiConverterTypeStatusKind.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeConflict.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    override fun allocationSize(value: HistoryReport) = (
            FfiConverterString.allocationSize(value.`code`) +
            FfiConverterTypeStatusKind.allocationSize(value.`kind`) +
            FfiConverterOptionalString.allocationSize(value.`reason`) +
            FfiConverterULong.allocationSize(value.`seq`) +
            FfiConverterOptionalString.allocationSize(value.`detail`) +
            FfiConverterBoolean.allocationSize(value.`rollback`) +
            FfiConverterOptionalString.allocationSize(value.`account`) +
            FfiConverterSequenceString.allocationSize(value.`branch`) +
            FfiConverterSequenceTypeConflict.allocationSize(value.`conflicts`) +
            FfiConverterOptionalLong.allocationSize(value.`heldUntilMs`)
    )

    /**
     * write mirrors read step for step, so bytes written here decode back into the same field
     * values.
     */
    override fun write(value: HistoryReport, buf: ByteBuffer) {
            FfiConverterString.write(value.`code`, buf)
            FfiConverterTypeStatusKind.write(value.`kind`, buf)
            FfiConverterOptionalString.write(value.`reason`, buf)
            FfiConverterULong.write(value.`seq`, buf)
            FfiConverterOptionalString.write(value.`detail`, buf)
            FfiConverterBoolean.write(value.`rollback`, buf)
            FfiConverterOptionalString.write(value.`account`, buf)
            FfiConverterSequenceString.write(value.`branch`, buf)
            FfiConverterSequenceTypeConflict.write(value.`conflicts`, buf)
            FfiConverterOptionalLong.write(value.`heldUntilMs`, buf)
    }
}
