/*
 * Lays out, as a JNA structure, the native callback table for a key provider: free and clone, then
 * signingPublicKey, agreementPublicKey, sign and agree. The field-order annotation fixes the slot
 * each callback occupies, so native code finds each method by position. uniffiSetValue copies all
 * six references from another table, and the by-value subclass hands the contents to native calls
 * instead of an address.
 */
package com.jallaza.colophon

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "signingPublicKey", "agreementPublicKey", "sign", "agree")
open class UniffiVTableCallbackInterfaceKeyProvider(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var signingPublicKey: UniffiCallbackInterfaceKeyProviderMethod0? = null,
    @JvmField internal var agreementPublicKey: UniffiCallbackInterfaceKeyProviderMethod1? = null,
    @JvmField internal var sign: UniffiCallbackInterfaceKeyProviderMethod2? = null,
    @JvmField internal var agree: UniffiCallbackInterfaceKeyProviderMethod3? = null,
) : Structure() {
    // Copies every callback pointer from another vtable into this one.
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceKeyProvider) {
        // Assigns references only, so both tables then share the same callback objects.
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        signingPublicKey = other.signingPublicKey
        agreementPublicKey = other.agreementPublicKey
        sign = other.sign
        agree = other.agree
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        signingPublicKey: UniffiCallbackInterfaceKeyProviderMethod0? = null,
        agreementPublicKey: UniffiCallbackInterfaceKeyProviderMethod1? = null,
        sign: UniffiCallbackInterfaceKeyProviderMethod2? = null,
        agree: UniffiCallbackInterfaceKeyProviderMethod3? = null,
    ) : UniffiVTableCallbackInterfaceKeyProvider(uniffiFree, uniffiClone, signingPublicKey, agreementPublicKey, sign, agree,), Structure.ByValue
}
