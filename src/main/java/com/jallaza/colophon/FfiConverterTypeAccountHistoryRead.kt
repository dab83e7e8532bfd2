package com.jallaza.colophon

import java.nio.ByteBuffer

// Means the ffi converter FfiConverterTypeAccountHistoryRead is "responsible" for converting `AccountHistoryRead` to/from a handle to the actual `AccountHistoryRead`.
public object FfiConverterTypeAccountHistoryRead: FfiConverter<AccountHistoryRead, Long> {
     /**
      * Passes a cloned handle across, so the caller's own object keeps its handle.
      */
     override fun lower(value: AccountHistoryRead): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Wraps a handle received from the other side in a new AccountHistoryRead object.
     */
    override fun lift(value: Long): AccountHistoryRead {
        return AccountHistoryRead(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): AccountHistoryRead {
        // The Long in the byte buffer is the object's handle.
        return lift(buf.getLong())
    }

    /**
     * A handle is one Long, so eight bytes.
     */
    override fun allocationSize(value: AccountHistoryRead) = 8UL

    override fun write(value: AccountHistoryRead, buf: ByteBuffer) {
        // The Long in the byte buffer is the object's handle.
        buf.putLong(lower(value))
    }
}
