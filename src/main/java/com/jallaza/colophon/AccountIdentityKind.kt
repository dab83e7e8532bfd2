/*
 * Names the two kinds an AccountIdentity can have: controller or member.
 */
package com.jallaza.colophon

enum class AccountIdentityKind {
    CONTROLLER,
    MEMBER;
    companion object
}
