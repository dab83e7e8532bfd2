package com.jallaza.colophon

/**
 * The choices for a successor reference set. [authorityOrigins] gives each disclosure its own
 * authority disclosures.
 *
 * Every successor set is authored with its [agreements]; there is no default-empty path.
 *
 * The set name ([label]) and [policyJson] are free text and are not validated as secret-free.
 */
public data class SwiftSuccessorParams(
    val label: String,
    val namespaces: List<String>,
    val includeStewards: Boolean,
    val authorityOrigins: List<OriginsFor>,
    val agreements: List<AgreementFor>,
    val threshold: ULong?,
    val recoverThreshold: ULong?,
    val addThreshold: ULong?,
    val countByHolders: Boolean,
    val policyJson: String,
    val signers: List<String>,
    val handover: List<String>,
    val issuedMs: Long,
    /** The authority objects from earlier attempts. */
    val earlierAttempts: List<AuthorityObjects>,
) {
    /**
     * An empty companion still gives extension functions a receiver reachable through the type
     * name itself.
     */
    public companion object
}
