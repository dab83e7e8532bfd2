/*
 * Converts a SwiftCeremony to and from a ByteBuffer as nine positional fields: two ULongs, two
 * strings, four byte arrays and a boolean, each through its own converter. The read,
 * allocationSize and write methods walk the fields in the same order, since the buffer carries no
 * field names.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftCeremony: FfiConverterRustBuffer<SwiftCeremony> {
    override fun read(buf: ByteBuffer): SwiftCeremony {
        // The credential, oldSalt, newSalt and challenge fields are four consecutive byte arrays,
        // so a misordered read would assign the wrong bytes without any decoding error.
        return SwiftCeremony(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Total of each field's encoded size, which grows with the lengths of the strings and byte
     * arrays.
     */
    override fun allocationSize(value: SwiftCeremony) = (
            FfiConverterULong.allocationSize(value.request) +
            FfiConverterULong.allocationSize(value.oldSlot) +
            FfiConverterString.allocationSize(value.controller) +
            FfiConverterString.allocationSize(value.rp) +
            FfiConverterByteArray.allocationSize(value.credential) +
            FfiConverterByteArray.allocationSize(value.oldSalt) +
            FfiConverterByteArray.allocationSize(value.newSalt) +
            FfiConverterByteArray.allocationSize(value.challenge) +
            FfiConverterBoolean.allocationSize(value.userVerification)
    )

    override fun write(value: SwiftCeremony, buf: ByteBuffer) {
        FfiConverterULong.write(value.request, buf)
        FfiConverterULong.write(value.oldSlot, buf)
        FfiConverterString.write(value.controller, buf)
        FfiConverterString.write(value.rp, buf)
        FfiConverterByteArray.write(value.credential, buf)
        FfiConverterByteArray.write(value.oldSalt, buf)
        FfiConverterByteArray.write(value.newSalt, buf)
        FfiConverterByteArray.write(value.challenge, buf)
        FfiConverterBoolean.write(value.userVerification, buf)
    }
}
