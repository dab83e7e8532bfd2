/*
 * Converts a list of ForkCandidate values to and from a buffer as a 4-byte count, then each
 * element encoded by FfiConverterTypeForkCandidate.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeForkCandidate: FfiConverterRustBuffer<List<ForkCandidate>> {
    override fun read(buf: ByteBuffer): List<ForkCandidate> {
        val len = buf.getInt()
        // Each read advances buf, so the elements come back in the order that write put them in.
        return List(len) {
            FfiConverterTypeForkCandidate.read(buf)
        }
    }

    override fun allocationSize(value: List<ForkCandidate>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeForkCandidate.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ForkCandidate>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeForkCandidate.write(it, buf)
        }
    }
}
