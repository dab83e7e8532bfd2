/*
 * Serializes NamespaceView field by field: the namespace string, then the admitted operation
 * views, then the held and refused rejection lists, then the state bytes. read, write and
 * allocationSize must keep this exact order. The buffer carries no field tags, so a mismatch would
 * shift every later field.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeNamespaceView: FfiConverterRustBuffer<NamespaceView> {
    override fun read(buf: ByteBuffer): NamespaceView {
        return NamespaceView(
            namespace= FfiConverterString.read(buf),
            admitted= FfiConverterSequenceTypeOperationView.read(buf),
            held= FfiConverterSequenceTypeRejection.read(buf),
            refused= FfiConverterSequenceTypeRejection.read(buf),
            state= FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: NamespaceView) = (
            FfiConverterString.allocationSize(value.namespace)
                    + FfiConverterSequenceTypeOperationView.allocationSize(value.admitted)
                    + FfiConverterSequenceTypeRejection.allocationSize(value.held)
                    + FfiConverterSequenceTypeRejection.allocationSize(value.refused)
                    + FfiConverterByteArray.allocationSize(value.state)
            )

    override fun write(value: NamespaceView, buf: ByteBuffer) {
        FfiConverterString.write(value.namespace, buf)
        FfiConverterSequenceTypeOperationView.write(value.admitted, buf)
        FfiConverterSequenceTypeRejection.write(value.held, buf)
        FfiConverterSequenceTypeRejection.write(value.refused, buf)
        FfiConverterByteArray.write(value.state, buf)
    }
}
