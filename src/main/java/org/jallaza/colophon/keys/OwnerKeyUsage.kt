package org.jallaza.colophon.keys

/** What an owner key is generated for. */
enum class OwnerKeyUsage {
    SIGN,
    AGREE,
}
