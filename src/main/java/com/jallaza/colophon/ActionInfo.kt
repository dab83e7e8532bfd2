package com.jallaza.colophon

/**
 * What an account action will do: its name, the rekeying it owes and the heads it builds on.
 */
data class ActionInfo(
    val name: String,
    val rekeyOwed: Boolean,
    val owedNamespaces: List<String>,
    val walkIncomplete: Boolean,
    val kept: List<String>,
    val heads: List<HeadRef>,
) {
    companion object
}
