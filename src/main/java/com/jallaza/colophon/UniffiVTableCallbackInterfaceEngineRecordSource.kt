/*
 * Lays out, as a JNA structure, the native callback table for an engine record source: free,
 * clone, then read, in that fixed order. uniffiSetValue copies the three references from another
 * table, and the by-value subclass passes the table's contents rather than a pointer.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "read")
open class UniffiVTableCallbackInterfaceEngineRecordSource(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var read: UniffiCallbackInterfaceEngineRecordSourceMethod0? = null,
) : Structure() {
    // Copies every callback pointer from another vtable into this one.
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceEngineRecordSource) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        read = other.read
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        read: UniffiCallbackInterfaceEngineRecordSourceMethod0? = null,
    ) : UniffiVTableCallbackInterfaceEngineRecordSource(uniffiFree, uniffiClone, read,), Structure.ByValue
}
