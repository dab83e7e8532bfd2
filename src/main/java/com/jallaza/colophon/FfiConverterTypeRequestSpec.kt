/*
 * Converts a RequestSpec to and from a ByteBuffer as ten fields in a fixed order: the account
 * string, the signing and agreement byte arrays, label, an AccountMemberKind, the termsJson and
 * created strings, the optional custody and operator strings, and a list of endpoint strings.
 * read, allocationSize and write list the fields in this same order. The buffer holds no field
 * names, so a swap in one method shifts every later field.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRequestSpec: FfiConverterRustBuffer<RequestSpec> {
    override fun read(buf: ByteBuffer): RequestSpec {
        return RequestSpec(
            account = FfiConverterString.read(buf),
            signing = FfiConverterByteArray.read(buf),
            agreement = FfiConverterByteArray.read(buf),
            label = FfiConverterString.read(buf),
            kind = FfiConverterTypeAccountMemberKind.read(buf),
            termsJson = FfiConverterString.read(buf),
            created = FfiConverterString.read(buf),
            custody = FfiConverterOptionalString.read(buf),
            operator = FfiConverterOptionalString.read(buf),
            endpoints = FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: RequestSpec): ULong {
        return FfiConverterString.allocationSize(value.account) +
            FfiConverterByteArray.allocationSize(value.signing) +
            FfiConverterByteArray.allocationSize(value.agreement) +
            FfiConverterString.allocationSize(value.label) +
            FfiConverterTypeAccountMemberKind.allocationSize(value.kind) +
            FfiConverterString.allocationSize(value.termsJson) +
            FfiConverterString.allocationSize(value.created) +
            FfiConverterOptionalString.allocationSize(value.custody) +
            FfiConverterOptionalString.allocationSize(value.operator) +
            FfiConverterSequenceString.allocationSize(value.endpoints)
    }

    override fun write(value: RequestSpec, buf: ByteBuffer) {
        FfiConverterString.write(value.account, buf)
        // signing and agreement share a type and sit side by side, so swapping their order here
        // would still compile but would exchange their contents on the other side.
        FfiConverterByteArray.write(value.signing, buf)
        FfiConverterByteArray.write(value.agreement, buf)
        FfiConverterString.write(value.label, buf)
        FfiConverterTypeAccountMemberKind.write(value.kind, buf)
        FfiConverterString.write(value.termsJson, buf)
        FfiConverterString.write(value.created, buf)
        FfiConverterOptionalString.write(value.custody, buf)
        FfiConverterOptionalString.write(value.operator, buf)
        FfiConverterSequenceString.write(value.endpoints, buf)
    }
}
