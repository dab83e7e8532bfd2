/*
 * Converts an AccountMember record to and from a byte buffer by handing each of its thirteen
 * fields to a per-type converter. read, write and allocationSize walk the fields in the same fixed
 * order, from id and label through grantedBy. allocationSize must equal what write emits so the
 * buffer holds exactly the record. The optional grant nests a whole grant encoding inside the
 * member.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountMember: FfiConverterRustBuffer<AccountMember> {
    override fun read(buf: ByteBuffer): AccountMember {
        // The two leading strings are id then label. Because both are strings, swapping them here
        // or in write would not fail; it would just exchange the values.
        return AccountMember(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeAccountMemberKind.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeAccountGrant.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * A field added here also needs adding to read and write at the same position, or the sizes
     * and offsets stop matching.
     */
    override fun allocationSize(value: AccountMember) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterTypeAccountMemberKind.allocationSize(value.`kind`) +
            FfiConverterOptionalString.allocationSize(value.`kindRaw`) +
            FfiConverterOptionalTypeAccountGrant.allocationSize(value.`grant`) +
            FfiConverterULong.allocationSize(value.`since`) +
            FfiConverterOptionalULong.allocationSize(value.`revokedAt`) +
            FfiConverterULong.allocationSize(value.`writes`) +
            FfiConverterOptionalLong.allocationSize(value.`expiresMs`) +
            FfiConverterBoolean.allocationSize(value.`provisional`) +
            FfiConverterBoolean.allocationSize(value.`home`) +
            FfiConverterULong.allocationSize(value.`session`) +
            FfiConverterSequenceString.allocationSize(value.`grantedBy`)
    )

    override fun write(value: AccountMember, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`label`, buf)
            FfiConverterTypeAccountMemberKind.write(value.`kind`, buf)
            FfiConverterOptionalString.write(value.`kindRaw`, buf)
            FfiConverterOptionalTypeAccountGrant.write(value.`grant`, buf)
            FfiConverterULong.write(value.`since`, buf)
            FfiConverterOptionalULong.write(value.`revokedAt`, buf)
            FfiConverterULong.write(value.`writes`, buf)
            FfiConverterOptionalLong.write(value.`expiresMs`, buf)
            // The two booleans, provisional then home, are written in the same order that read
            // consumes them.
            FfiConverterBoolean.write(value.`provisional`, buf)
            FfiConverterBoolean.write(value.`home`, buf)
            FfiConverterULong.write(value.`session`, buf)
            FfiConverterSequenceString.write(value.`grantedBy`, buf)
    }
}
