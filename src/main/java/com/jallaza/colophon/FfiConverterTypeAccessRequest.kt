/*
 * Serializes an AccessRequest field by field into a byte buffer, handing each field to its own
 * converter. The layout carries no tags or field names, so read, allocationSize and write must
 * walk the seven fields in the same order. Reordering any one of them breaks decoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccessRequest: FfiConverterRustBuffer<AccessRequest> {
    override fun read(buf: ByteBuffer): AccessRequest {
        return AccessRequest(
            id = FfiConverterString.read(buf),
            label = FfiConverterString.read(buf),
            kind = FfiConverterTypeMemberKind.read(buf),
            namespaces = FfiConverterSequenceString.read(buf),
            access = FfiConverterSequenceTypeAccess.read(buf),
            pairingCode = FfiConverterString.read(buf),
            record = FfiConverterByteArray.read(buf),
        )
    }

    /**
     * This is an upper bound rather than an exact size, because each string counts 4 bytes plus 3
     * bytes per UTF-16 code unit. An id of "ab" reserves 4 + 6 = 10 bytes.
     */
    override fun allocationSize(value: AccessRequest) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.label) +
            FfiConverterTypeMemberKind.allocationSize(value.kind) +
            FfiConverterSequenceString.allocationSize(value.namespaces) +
            FfiConverterSequenceTypeAccess.allocationSize(value.access) +
            FfiConverterString.allocationSize(value.pairingCode) +
            FfiConverterByteArray.allocationSize(value.record)
    )

    override fun write(value: AccessRequest, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.label, buf)
        FfiConverterTypeMemberKind.write(value.kind, buf)
        FfiConverterSequenceString.write(value.namespaces, buf)
        FfiConverterSequenceTypeAccess.write(value.access, buf)
        FfiConverterString.write(value.pairingCode, buf)
        FfiConverterByteArray.write(value.record, buf)
    }
}
