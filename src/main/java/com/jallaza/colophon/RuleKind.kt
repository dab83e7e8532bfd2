package com.jallaza.colophon

/**
 * Whether a rule is a control rule or a recovery rule.
 */
enum class RuleKind {
    /**
     * Declaration order fixes the ordinals: CONTROL is 0 and RECOVERY is 1.
     */
    CONTROL,
    RECOVERY;
    companion object
}
