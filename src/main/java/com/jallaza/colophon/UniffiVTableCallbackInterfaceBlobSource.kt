package com.jallaza.colophon

import com.sun.jna.Structure

/**
 * Slot order must match the native vtable: free, clone, then read.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "read")
open class UniffiVTableCallbackInterfaceBlobSource(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var read: UniffiCallbackInterfaceBlobSourceMethod0? = null,
) : Structure() {
    // Copies every callback pointer from another vtable into this one.
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceBlobSource) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        // A new vtable field must also be copied here, or it keeps its old value.
        read = other.read
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        read: UniffiCallbackInterfaceBlobSourceMethod0? = null,
    ) : UniffiVTableCallbackInterfaceBlobSource(uniffiFree, uniffiClone, read,), Structure.ByValue
}
