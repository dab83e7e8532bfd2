/*
 * Reads and writes a CopyOutcome as three sequences in a row: namespaces, omitted and
 * blobsNotCopied, each handled by its own sequence converter. The sequences have no tag, so read
 * takes them in the same order write produces them.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeCopyOutcome: FfiConverterRustBuffer<CopyOutcome> {
    override fun read(buf: ByteBuffer): CopyOutcome {
        return CopyOutcome(
            FfiConverterSequenceTypeMigratedNamespace.read(buf),
            FfiConverterSequenceTypeOmitted.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: CopyOutcome) = (
            FfiConverterSequenceTypeMigratedNamespace.allocationSize(value.`namespaces`)
                    + FfiConverterSequenceTypeOmitted.allocationSize(value.`omitted`)
                    + FfiConverterSequenceString.allocationSize(value.`blobsNotCopied`)
            )

    override fun write(value: CopyOutcome, buf: ByteBuffer) {
        FfiConverterSequenceTypeMigratedNamespace.write(value.`namespaces`, buf)
        FfiConverterSequenceTypeOmitted.write(value.`omitted`, buf)
        FfiConverterSequenceString.write(value.`blobsNotCopied`, buf)
    }
}
