/*
 * Serializes SwiftMemberInfo as the strings id and label, then an optional role string, then two
 * booleans, revoked and budget. read, allocationSize and write all follow that same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftMemberInfo: FfiConverterRustBuffer<SwiftMemberInfo> {
    override fun read(buf: ByteBuffer): SwiftMemberInfo {
        return SwiftMemberInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: SwiftMemberInfo) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterOptionalString.allocationSize(value.`role`) +
            FfiConverterBoolean.allocationSize(value.`revoked`) +
            FfiConverterBoolean.allocationSize(value.`budget`)
    )

    override fun write(value: SwiftMemberInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`label`, buf)
            // role alone uses the optional string converter, so its encoding differs from that of
            // id and label, and it must stay third in read and write alike.
            FfiConverterOptionalString.write(value.`role`, buf)
            // revoked and budget are both booleans, so keeping revoked first in every method is
            // the only thing that stops them from being exchanged.
            FfiConverterBoolean.write(value.`revoked`, buf)
            FfiConverterBoolean.write(value.`budget`, buf)
    }
}
