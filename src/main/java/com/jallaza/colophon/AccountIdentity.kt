/*
 * Pairs an account identity kind with its string id.
 */
package com.jallaza.colophon

data class AccountIdentity (
        val kind: AccountIdentityKind,
        val id: String
)
{
    companion object
}
