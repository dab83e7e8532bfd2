/*
 * Lays out, as a JNA structure, the native callback table for a host source: free and clone, then
 * read and readBlob. Any field left null is written as a null pointer.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "read", "readBlob")
open class UniffiVTableCallbackInterfaceHostSource(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var read: UniffiCallbackInterfaceHostSourceMethod0? = null,
    @JvmField internal var readBlob: UniffiCallbackInterfaceHostSourceMethod1? = null,
) : Structure() {
    // Copies every callback pointer from another vtable into this one.
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceHostSource) {
        // Only the Kotlin fields change here; JNA copies them into native memory when the
        // structure is next written, such as before a native call.
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        read = other.read
        readBlob = other.readBlob
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        read: UniffiCallbackInterfaceHostSourceMethod0? = null,
        readBlob: UniffiCallbackInterfaceHostSourceMethod1? = null,
    ) : UniffiVTableCallbackInterfaceHostSource(uniffiFree, uniffiClone, read, readBlob,), Structure.ByValue
}
