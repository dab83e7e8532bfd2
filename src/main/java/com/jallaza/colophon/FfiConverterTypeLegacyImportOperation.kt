/*
 * Converts a LegacyImportOperation, the widest record here with thirteen fields, to and from
 * buffer bytes. Each field is passed to the converter for its type. read, allocationSize and write
 * walk the fields in the same order, so the sum from allocationSize equals what write puts in the
 * buffer and read can rebuild the record positionally.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLegacyImportOperation : FfiConverterRustBuffer<LegacyImportOperation> {
    override fun read(buf: ByteBuffer): LegacyImportOperation {
        // Six String fields come first with no marker between them. A positional slip among
        // sourceLibrary, authorId, authorLabel, operationId, signedBodyDigest and kind would not
        // fail; it would silently assign the wrong values.
        return LegacyImportOperation(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: LegacyImportOperation) = (
            FfiConverterString.allocationSize(value.`sourceLibrary`) +
            FfiConverterString.allocationSize(value.`authorId`) +
            FfiConverterString.allocationSize(value.`authorLabel`) +
            FfiConverterString.allocationSize(value.`operationId`) +
            FfiConverterString.allocationSize(value.`signedBodyDigest`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterULong.allocationSize(value.`version`) +
            FfiConverterByteArray.allocationSize(value.`payloadJson`) +
            FfiConverterULong.allocationSize(value.`admittedOrder`) +
            FfiConverterByteArray.allocationSize(value.`claimedDateJson`) +
            FfiConverterString.allocationSize(value.`admission`) +
            FfiConverterString.allocationSize(value.`outcome`) +
            FfiConverterByteArray.allocationSize(value.`contextJson`)
    )

    override fun write(value: LegacyImportOperation, buf: ByteBuffer) {
            FfiConverterString.write(value.`sourceLibrary`, buf)
            FfiConverterString.write(value.`authorId`, buf)
            FfiConverterString.write(value.`authorLabel`, buf)
            FfiConverterString.write(value.`operationId`, buf)
            FfiConverterString.write(value.`signedBodyDigest`, buf)
            FfiConverterString.write(value.`kind`, buf)
            // version and admittedOrder are both ULong and are separated by the payload byte
            // array. read relies on this exact interleaving to tell them apart.
            FfiConverterULong.write(value.`version`, buf)
            FfiConverterByteArray.write(value.`payloadJson`, buf)
            FfiConverterULong.write(value.`admittedOrder`, buf)
            FfiConverterByteArray.write(value.`claimedDateJson`, buf)
            FfiConverterString.write(value.`admission`, buf)
            FfiConverterString.write(value.`outcome`, buf)
            FfiConverterByteArray.write(value.`contextJson`, buf)
    }
}
