/*
 * Converts a RequestInfo to and from a ByteBuffer field by field: a raw byte array, the member and
 * label strings, an AccountMemberKind, an optional kindRaw string and a termsJson string. The
 * three methods share this order, and each field's own converter decides its encoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRequestInfo: FfiConverterRustBuffer<RequestInfo> {
    override fun read(buf: ByteBuffer): RequestInfo {
        return RequestInfo(
            raw = FfiConverterByteArray.read(buf),
            member = FfiConverterString.read(buf),
            label = FfiConverterString.read(buf),
            kind = FfiConverterTypeAccountMemberKind.read(buf),
            kindRaw = FfiConverterOptionalString.read(buf),
            termsJson = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: RequestInfo): ULong {
        return FfiConverterByteArray.allocationSize(value.raw) +
            FfiConverterString.allocationSize(value.member) +
            FfiConverterString.allocationSize(value.label) +
            FfiConverterTypeAccountMemberKind.allocationSize(value.kind) +
            FfiConverterOptionalString.allocationSize(value.kindRaw) +
            FfiConverterString.allocationSize(value.termsJson)
    }

    override fun write(value: RequestInfo, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.raw, buf)
        FfiConverterString.write(value.member, buf)
        FfiConverterString.write(value.label, buf)
        FfiConverterTypeAccountMemberKind.write(value.kind, buf)
        // kindRaw is the only field written with the optional-string converter; the other text
        // fields use the plain string converter.
        FfiConverterOptionalString.write(value.kindRaw, buf)
        FfiConverterString.write(value.termsJson, buf)
    }
}
