/*
 * Reads and writes List<SignatureResult> in a count-prefixed layout, delegating each element to
 * FfiConverterTypeSignatureResult so the list and element encodings stay consistent.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSignatureResult: FfiConverterRustBuffer<List<SignatureResult>> {
    override fun read(buf: ByteBuffer): List<SignatureResult> {
        val len = buf.getInt()
        // List(len) calls the element reader len times, so a count of 0 returns an empty list and
        // reads nothing further.
        return List(len) {
            FfiConverterTypeSignatureResult.read(buf)
        }
    }

    override fun allocationSize(value: List<SignatureResult>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSignatureResult.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SignatureResult>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSignatureResult.write(it, buf)
        }
    }
}
