/*
 * Carries List<Signer> through a byte buffer as an Int length, then each Signer encoded by
 * FfiConverterTypeSigner, so read consumes what write emits.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSigner: FfiConverterRustBuffer<List<Signer>> {
    override fun read(buf: ByteBuffer): List<Signer> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSigner.read(buf)
        }
    }

    override fun allocationSize(value: List<Signer>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSigner.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Signer>, buf: ByteBuffer) {
        // The size goes in before any element so that read knows how many elements follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSigner.write(it, buf)
        }
    }
}
