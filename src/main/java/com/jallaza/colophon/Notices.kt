/*
 * Holds lists of pending items, activations, owed entries and controller names, plus two flags.
 */
package com.jallaza.colophon

public data class Notices (
    val pending: List<Pending>, 
    val activations: List<SeenActivation>, 
    val owed: List<Owed>, 
    val controllersWithoutSlot: List<kotlin.String>, 
    val vaultRetiring: kotlin.Boolean, 
    val noHome: kotlin.Boolean
) {

    companion object
}
