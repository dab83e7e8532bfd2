/*
 * Names the five roles a controller can hold, including UNKNOWN.
 */
package com.jallaza.colophon

public enum class ControllerRole {
    APPROVE, CONTROL, RECOVER, SIGN, UNKNOWN;

    companion object
}
