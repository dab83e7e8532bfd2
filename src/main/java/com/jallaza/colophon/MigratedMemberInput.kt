package com.jallaza.colophon

/** One member converted to a migration member input; `dropped` is
 *  set for members that are omitted. */
public data class MigratedMemberInput(
    val id: String, 
    val label: String, 
    val kind: AccountMemberKind, 
    val dropped: String?
) {
    
    /**
     * Empty companion; extension functions declared on it are called through the type.
     */
    public companion object
}
