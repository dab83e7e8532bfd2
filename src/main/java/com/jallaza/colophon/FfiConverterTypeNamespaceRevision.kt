/*
 * Encodes NamespaceRevision as its namespace string followed by its ULong revision, and decodes in
 * the same order. allocationSize adds both field sizes so the buffer can be sized before write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeNamespaceRevision: FfiConverterRustBuffer<NamespaceRevision> {
    override fun read(buf: ByteBuffer): NamespaceRevision {
        return NamespaceRevision(
            namespace= FfiConverterString.read(buf),
            revision= FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: NamespaceRevision) = (
            FfiConverterString.allocationSize(value.namespace)
                    + FfiConverterULong.allocationSize(value.revision)
            )

    /**
     * The field order here must match read, because the buffer holds no field markers.
     */
    override fun write(value: NamespaceRevision, buf: ByteBuffer) {
        FfiConverterString.write(value.namespace, buf)
        FfiConverterULong.write(value.revision, buf)
    }
}
