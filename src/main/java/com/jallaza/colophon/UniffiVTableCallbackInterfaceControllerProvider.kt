/*
 * Describes, as a JNA structure, a native table of callback pointers for the controller provider:
 * free and clone first, then descriptor, form, sign, agree and assert. Native code reads the
 * fields in the order set by the field-order annotation, so the Kotlin callbacks must be placed in
 * these fields before the structure reaches native memory. The by-value subclass lets the same
 * layout be passed by its contents rather than by pointer.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

/**
 * This order is the memory layout, so reordering or renaming a field changes which callback native
 * code calls.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "descriptor", "form", "sign", "agree", "assert")
open class UniffiVTableCallbackInterfaceControllerProvider(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var descriptor: UniffiCallbackInterfaceControllerProviderMethod0? = null,
    @JvmField internal var form: UniffiCallbackInterfaceControllerProviderMethod1? = null,
    @JvmField internal var sign: UniffiCallbackInterfaceControllerProviderMethod2? = null,
    @JvmField internal var agree: UniffiCallbackInterfaceControllerProviderMethod3? = null,
    @JvmField internal var `assert`: UniffiCallbackInterfaceControllerProviderMethod4? = null,
) : Structure() {
    // Copies every callback pointer from another vtable into this one.
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceControllerProvider) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        descriptor = other.descriptor
        form = other.form
        sign = other.sign
        agree = other.agree
        `assert` = other.`assert`
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        descriptor: UniffiCallbackInterfaceControllerProviderMethod0? = null,
        form: UniffiCallbackInterfaceControllerProviderMethod1? = null,
        sign: UniffiCallbackInterfaceControllerProviderMethod2? = null,
        agree: UniffiCallbackInterfaceControllerProviderMethod3? = null,
        `assert`: UniffiCallbackInterfaceControllerProviderMethod4? = null,
    ) : UniffiVTableCallbackInterfaceControllerProvider(uniffiFree, uniffiClone, descriptor, form, sign, agree, `assert`,), Structure.ByValue
}
