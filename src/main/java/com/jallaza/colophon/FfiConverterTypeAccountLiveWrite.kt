package com.jallaza.colophon

import java.nio.ByteBuffer

// Means the ffi converter FfiConverterTypeAccountLiveWrite is "responsible" for converting `AccountLiveWrite` to/from a handle to the actual `AccountLiveWrite`.
public object FfiConverterTypeAccountLiveWrite: FfiConverter<AccountLiveWrite, Long> {
     /**
      * Passes a cloned handle across, so the caller's own object keeps its handle.
      */
     override fun lower(value: AccountLiveWrite): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Wraps a handle received from the other side in a new AccountLiveWrite object.
     */
    override fun lift(value: Long): AccountLiveWrite {
        return AccountLiveWrite(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): AccountLiveWrite {
        // The Long in the byte buffer is the object's handle.
        return lift(buf.getLong())
    }

    /**
     * A handle is one Long, so eight bytes.
     */
    override fun allocationSize(value: AccountLiveWrite) = 8UL

    override fun write(value: AccountLiveWrite, buf: ByteBuffer) {
        // The Long in the byte buffer is the object's handle.
        buf.putLong(lower(value))
    }
}
