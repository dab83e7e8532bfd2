/*
 * Lays out, as a JNA structure, the native callback table for a Swift translator: free, clone,
 * then translate. uniffiSetValue copies the three references from another table.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "translate")
open class UniffiVTableCallbackInterfaceSwiftTranslator(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var translate: UniffiCallbackInterfaceSwiftTranslatorMethod0? = null,
) : Structure() {
    // Copies every callback pointer from another vtable into this one.
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceSwiftTranslator) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        translate = other.translate
    }

    /**
     * Structure.ByValue makes JNA pass these three pointers inline as a struct value wherever this
     * subclass is a parameter or field type.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        translate: UniffiCallbackInterfaceSwiftTranslatorMethod0? = null,
    ) : UniffiVTableCallbackInterfaceSwiftTranslator(uniffiFree, uniffiClone, translate,), Structure.ByValue
}
