/*
 * Converts a MigratedMemberInput to and from a byte buffer as id and label strings, an
 * AccountMemberKind, and an optional dropped string, in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeMigratedMemberInput: FfiConverterRustBuffer<MigratedMemberInput> {
    override fun read(buf: ByteBuffer): MigratedMemberInput {
        return MigratedMemberInput(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeAccountMemberKind.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: MigratedMemberInput) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.label) +
            FfiConverterTypeAccountMemberKind.allocationSize(value.kind) +
            FfiConverterOptionalString.allocationSize(value.dropped)
    )

    override fun write(value: MigratedMemberInput, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.label, buf)
            // The kind is written with the AccountMemberKind converter, not the MemberKind one, so
            // read and allocationSize must use that same converter.
            FfiConverterTypeAccountMemberKind.write(value.kind, buf)
            FfiConverterOptionalString.write(value.dropped, buf)
    }
}
