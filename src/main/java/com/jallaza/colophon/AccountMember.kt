/*
 * Holds one account member's record: id, label, kind with its raw text, optional grant, revocation
 * and expiry, write count, session and grantedBy list.
 */
package com.jallaza.colophon

data class AccountMember (
        val id: String,
        val label: String,
        val kind: AccountMemberKind,
        val kindRaw: String?,
        val grant: AccountGrant?,
        val since: ULong,
        val revokedAt: ULong?,
        val writes: ULong,
        val expiresMs: Long?,
        val provisional: Boolean,
        val home: Boolean,
        val session: ULong,
        val grantedBy: List<String>
)
{
    companion object
}
