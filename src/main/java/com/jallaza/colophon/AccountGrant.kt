/*
 * Bundles granted namespaces, access kinds, an optional expiry and write budget, and an import
 * flag.
 */
package com.jallaza.colophon

data class AccountGrant (
    val namespaces: List<kotlin.String>,
    val access: List<AccessKind>,
    val expires: kotlin.String?,
    val writeBudget: ULong?,
    val `import`: Boolean
) {
    companion object
}
