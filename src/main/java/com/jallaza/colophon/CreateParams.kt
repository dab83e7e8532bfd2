/*
 * Immutable value holder for creation inputs; thresholds may be null, and equality, copy and
 * destructuring come from the data class.
 */
package com.jallaza.colophon

data class CreateParams(
    val label: String,
    val namespaces: List<String>,
    val controllers: List<ControllerSpec>,
    val slots: List<SlotPlan>,
    val threshold: ULong?,
    val recoverThreshold: ULong?,
    val addThreshold: ULong?,
    val countByHolders: Boolean,
    val policyJson: String,
    val signers: List<String>,
    val rekeySigners: List<String>,
) {
    /**
     * Empty companion, so extensions can be declared on CreateParams.Companion.
     */
    companion object
}
