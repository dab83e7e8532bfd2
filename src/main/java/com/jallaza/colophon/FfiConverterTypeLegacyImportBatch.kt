/*
 * Converts a LegacyImportBatch, which is a command list, three byte arrays and a Boolean flag,
 * field by field through the shared converters. allocationSize sums the same five fields that
 * write emits, and read takes them back in that order to build the batch positionally.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLegacyImportBatch : FfiConverterRustBuffer<LegacyImportBatch> {
    override fun read(buf: ByteBuffer): LegacyImportBatch {
        // The three ByteArray fields share one converter and one type, so only their position
        // tells evidenceJson, stateJson and blobsJson apart; keep this order in step with write.
        return LegacyImportBatch(
            FfiConverterSequenceTypeLegacyImportCommand.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: LegacyImportBatch) = (
            FfiConverterSequenceTypeLegacyImportCommand.allocationSize(value.`commands`) +
            FfiConverterByteArray.allocationSize(value.`evidenceJson`) +
            FfiConverterByteArray.allocationSize(value.`stateJson`) +
            FfiConverterByteArray.allocationSize(value.`blobsJson`) +
            FfiConverterBoolean.allocationSize(value.`publicationBarrier`)
    )

    override fun write(value: LegacyImportBatch, buf: ByteBuffer) {
            FfiConverterSequenceTypeLegacyImportCommand.write(value.`commands`, buf)
            FfiConverterByteArray.write(value.`evidenceJson`, buf)
            FfiConverterByteArray.write(value.`stateJson`, buf)
            FfiConverterByteArray.write(value.`blobsJson`, buf)
            FfiConverterBoolean.write(value.`publicationBarrier`, buf)
    }
}
