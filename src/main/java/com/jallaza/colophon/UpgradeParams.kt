package com.jallaza.colophon

/**
 * The upgrade policy of a store: the policy document, the threshold for
 * additions, how signers are counted, when it was issued and by whom.
 */
public data class UpgradeParams(
    val policyJson: String,
    val addThreshold: ULong,
    val countBy: CountBy,
    val issuedMs: Long,
    val signers: List<String>,
) {
    /**
     * Empty companion lets extension functions be called on UpgradeParams itself.
     */
    public companion object
}
