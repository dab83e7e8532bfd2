package com.jallaza.colophon

import java.nio.ByteBuffer

// A map is a 4-byte count, then each key followed by its value.
public object FfiConverterMapStringByteArray: FfiConverterRustBuffer<Map<String, ByteArray>> {
    override fun read(buf: ByteBuffer): Map<String, ByteArray> {
        val len = buf.getInt()
        return buildMap<String, ByteArray>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterByteArray.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, ByteArray>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterByteArray.allocationSize(v)
        }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(value: Map<String, ByteArray>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The entries are written in the map's own iteration order.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterByteArray.write(v, buf)
        }
    }
}
