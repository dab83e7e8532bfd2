/*
 * Serializes a Written as a sequence of Store values, a Changes value and an optional byte-array
 * artifact, each handed to its converter in one fixed order shared by read and write; its
 * allocation size is the sum of the three.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/** @suppress */
public object FfiConverterTypeWritten : FfiConverterRustBuffer<Written> {
  override fun read(buf: ByteBuffer): Written {
      return Written(
          FfiConverterSequenceTypeStore.read(buf),
          FfiConverterTypeChanges.read(buf),
          FfiConverterOptionalByteArray.read(buf),
      )
  }

  override fun allocationSize(value: Written) = (
      FfiConverterSequenceTypeStore.allocationSize(value.stores) +
      FfiConverterTypeChanges.allocationSize(value.changes) +
      FfiConverterOptionalByteArray.allocationSize(value.artifact)
  )

  override fun write(value: Written, buf: ByteBuffer) {
      FfiConverterSequenceTypeStore.write(value.stores, buf)
      FfiConverterTypeChanges.write(value.changes, buf)
      FfiConverterOptionalByteArray.write(value.artifact, buf)
  }


}
