/*
 * Gives List<SwiftOmission> a length-prefixed encoding: write puts the count and then each
 * element, and read takes the count and rebuilds that many elements.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterSequenceTypeSwiftOmission: FfiConverterRustBuffer<List<SwiftOmission>> {
    override fun read(buf: ByteBuffer): List<SwiftOmission> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSwiftOmission.read(buf)
        }
    }

    override fun allocationSize(value: List<SwiftOmission>): ULong {
        val sizeForLength = 4UL
        // Each element's size comes from its own converter, and the results are summed.
        val sizeForItems = value.map { FfiConverterTypeSwiftOmission.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SwiftOmission>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSwiftOmission.write(it, buf)
        }
    }
}
