/*
 * Converts the eight-field HistoryReadSpec to and from a byte buffer. The fields are strings, an
 * unsigned sequence number and two byte arrays. Their order (account, asOfSeq, asOfDigest,
 * signing, audience, path, requestId, created) is the layout and must be the same in read,
 * allocationSize and write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryReadSpec: FfiConverterRustBuffer<HistoryReadSpec> {
    override fun read(buf: ByteBuffer): HistoryReadSpec {
        // Arguments are positional, so each read must match the constructor parameter in the same
        // slot; a read moved by one slot would decode every later field with the wrong converter.
        return HistoryReadSpec(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * A new field has to be added here as well as in read and write, at the same position.
     */
    override fun allocationSize(value: HistoryReadSpec) = (
            FfiConverterString.allocationSize(value.`account`) +
            FfiConverterULong.allocationSize(value.`asOfSeq`) +
            FfiConverterString.allocationSize(value.`asOfDigest`) +
            FfiConverterByteArray.allocationSize(value.`signing`) +
            FfiConverterString.allocationSize(value.`audience`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterByteArray.allocationSize(value.`requestId`) +
            FfiConverterString.allocationSize(value.`created`)
    )

    override fun write(value: HistoryReadSpec, buf: ByteBuffer) {
            FfiConverterString.write(value.`account`, buf)
            FfiConverterULong.write(value.`asOfSeq`, buf)
            FfiConverterString.write(value.`asOfDigest`, buf)
            FfiConverterByteArray.write(value.`signing`, buf)
            FfiConverterString.write(value.`audience`, buf)
            FfiConverterString.write(value.`path`, buf)
            FfiConverterByteArray.write(value.`requestId`, buf)
            FfiConverterString.write(value.`created`, buf)
    }
}
