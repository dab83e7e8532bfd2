package com.jallaza.colophon

/** One member; `writes` counts its writes. */
public data class Member(
    val id: String, 
    val label: String, 
    val kind: MemberKind, 
    /** Who granted it, if anyone. */
    val grant: Grant?, 
    val since: ULong, 
    /** `null` while active. */
    val revokedAt: ULong?, 
    val writes: ULong
) {
    
    /**
     * Empty target for extension functions called on Member, not on instances.
     */
    public companion object
}
