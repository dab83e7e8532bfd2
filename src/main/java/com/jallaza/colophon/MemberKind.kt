/*
 * Names the four kinds a Member can be, held in its kind field.
 */
package com.jallaza.colophon

public enum class MemberKind {
    DEVICE,
    APP,
    AGENT,
    SERVER;

    public companion object
}
