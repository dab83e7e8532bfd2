/*
 * Converts a Member to and from a byte buffer field by field: id and label as strings, the kind,
 * an optional grant, then since, an optional revokedAt and writes as unsigned longs. The argument
 * order in read is the constructor's positional order, and it must match the write order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeMember: FfiConverterRustBuffer<Member> {
    override fun read(buf: ByteBuffer): Member {
        return Member(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeMemberKind.read(buf),
            FfiConverterOptionalTypeGrant.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: Member) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.label) +
            FfiConverterTypeMemberKind.allocationSize(value.kind) +
            FfiConverterOptionalTypeGrant.allocationSize(value.grant) +
            FfiConverterULong.allocationSize(value.since) +
            FfiConverterOptionalULong.allocationSize(value.revokedAt) +
            FfiConverterULong.allocationSize(value.writes)
    )

    override fun write(value: Member, buf: ByteBuffer) {
            // id and label are both strings, so writing them in swapped order would still decode
            // without error, but into the wrong fields.
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.label, buf)
            FfiConverterTypeMemberKind.write(value.kind, buf)
            FfiConverterOptionalTypeGrant.write(value.grant, buf)
            FfiConverterULong.write(value.since, buf)
            FfiConverterOptionalULong.write(value.revokedAt, buf)
            FfiConverterULong.write(value.writes, buf)
    }
}
