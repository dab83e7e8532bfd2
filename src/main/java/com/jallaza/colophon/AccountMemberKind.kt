package com.jallaza.colophon

enum class AccountMemberKind {
    DEVICE,
    APP,
    AGENT,
    SERVER,
    /**
     * `kind_raw` carries the authored label.
     */
    UNKNOWN;
    /**
     * Empty companion object lets extensions attach to AccountMemberKind.Companion.
     */
    companion object
}
