package com.jallaza.colophon

/** Verification progress: how much has been checked and how much remains. */
public data class VerifyProgress(
    val checked: ULong,
    val remaining: ULong,
) {
    /**
     * Both counts are unsigned, so neither can ever be negative.
     */
    public companion object
}
