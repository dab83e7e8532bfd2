package org.jallaza.colophon.keys

/** Where owner keys are kept; [AndroidOwnerKeyStore] on a device. */
interface OwnerKeyStore {
    val apiLevel: Int

    fun delete(alias: String)

    /** Null when [alias] is absent. */
    fun load(alias: String): StoredOwnerKey?

    fun generate(
        alias: String,
        usage: OwnerKeyUsage,
        requireStrongBox: Boolean,
        presence: OwnerPresence,
    ): StoredOwnerKey
}
