/*
 * Lists the nine kinds an authority rule can take, as a plain enum.
 */
package com.jallaza.colophon

/** An authority rule kind. */
enum class AuthorityRuleKind {
    CONTROL,
    RECOVERY,
    KEYRING_ENTRY,
    TRANSITION,
    VETO,
    HANDOVER,
    SINGLE,
    SUSPEND,
    POSSESSION;

    companion object
}
