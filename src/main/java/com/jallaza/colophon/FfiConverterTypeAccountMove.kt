package com.jallaza.colophon

import java.nio.ByteBuffer

// Means the ffi converter FfiConverterTypeAccountMove is "responsible" for converting `AccountMove` to/from a handle to the actual `AccountMove`.
public object FfiConverterTypeAccountMove: FfiConverter<AccountMove, Long> {
     /**
      * Passes a cloned handle across, so the caller's object keeps its own handle.
      */
     override fun lower(value: AccountMove): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Wraps a handle received from the other side in a new AccountMove object.
     */
    override fun lift(value: Long): AccountMove {
        return AccountMove(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): AccountMove {
        // The Long in the byte buffer is the object's handle.
        return lift(buf.getLong())
    }

    /**
     * A handle is one Long, so eight bytes.
     */
    override fun allocationSize(value: AccountMove) = 8UL

    override fun write(value: AccountMove, buf: ByteBuffer) {
        // The Long in the byte buffer is the object's handle.
        buf.putLong(lower(value))
    }
}
