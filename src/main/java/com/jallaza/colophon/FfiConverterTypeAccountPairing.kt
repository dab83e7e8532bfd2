package com.jallaza.colophon

import java.nio.ByteBuffer

// Means the ffi converter FfiConverterTypeAccountPairing is "responsible" for converting `AccountPairing` to/from a handle to the actual `AccountPairing`.
public object FfiConverterTypeAccountPairing: FfiConverter<AccountPairing, Long> {
     /**
      * Passes a cloned handle across, so the caller's object keeps its own handle.
      */
     override fun lower(value: AccountPairing): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Wraps a handle received from the other side in a new AccountPairing object.
     */
    override fun lift(value: Long): AccountPairing {
        return AccountPairing(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): AccountPairing {
        // The Long in the byte buffer is the object's handle.
        return lift(buf.getLong())
    }

    /**
     * A handle is one Long, so eight bytes.
     */
    override fun allocationSize(value: AccountPairing) = 8UL

    override fun write(value: AccountPairing, buf: ByteBuffer) {
        // The Long in the byte buffer is the object's handle.
        buf.putLong(lower(value))
    }
}
