package com.jallaza.colophon

/** What kind of check applies, and the WebAuthn signing mode. */
public data class WebauthnMode(
    val kind: CheckKind,
    val rule: AuthorityRuleKind,
    val verification: Boolean,
    val signController: Boolean,
    val origins: List<String>,
    val uvRequired: Boolean,
) {
    /**
     * Empty companion lets extension functions be called on WebauthnMode itself.
     */
    public companion object
}
