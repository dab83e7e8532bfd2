package com.jallaza.colophon

/**
 * Options for creating a library: the member's and controller's keys, the vault seed, the labels and the
 * namespaces to create, plus an optional recovery kit and import details.
 */
data class CreateLibraryOptions(
    val member: PublicKeys,
    val controller: PublicKeys,
    val vaultSeed: ByteArray,
    val label: String,
    val ownerLabel: String,
    val namespaces: List<String>,
    val recovery: RecoveryKitController?,
    val importedFrom: String?,
    val importExpires: String?,
) {
    /**
     * Empty, so extensions can be declared on it. The generated equals and hashCode compare
     * vaultSeed by reference, not content.
     */
    companion object
}
