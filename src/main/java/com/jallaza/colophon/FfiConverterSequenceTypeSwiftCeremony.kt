/*
 * Serializes a List<SwiftCeremony> as an Int length followed by its elements, delegating each to
 * FfiConverterTypeSwiftCeremony, and allocationSize totals 4 bytes plus the elements' sizes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSwiftCeremony: FfiConverterRustBuffer<List<SwiftCeremony>> {
    override fun read(buf: ByteBuffer): List<SwiftCeremony> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSwiftCeremony.read(buf)
        }
    }

    override fun allocationSize(value: List<SwiftCeremony>): ULong {
        val sizeForLength = 4UL
        // Three elements of 5 bytes each make 15 here, so the total is 19.
        val sizeForItems = value.map { FfiConverterTypeSwiftCeremony.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SwiftCeremony>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSwiftCeremony.write(it, buf)
        }
    }
}
